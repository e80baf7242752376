/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat SDK: the app's line to the WeChat client.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
