/*
 * Stand-in for the request base type of the WeChat SDK (old package com.tencent.mm.sdk), which is not on
 * Maven Central under this package: what IWXAPI.sendReq takes.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
