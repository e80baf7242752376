/*
 * Stand-in for com.tencent.connect.UserInfo of the Tencent QQ Open SDK: answers the signed-in QQ user's profile
 * (nickname, gender, figureurl_qq_2) from what was set with Tencent.setUser.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
	private QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		JSONObject profile = Tencent.profile(token);
		if (profile == null) {
			listener.onError(new UiError("not signed in"));
		} else {
			listener.onComplete(profile);
		}
	}
}
