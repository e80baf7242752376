/*
 * Stand-in for com.tencent.tauth.Tencent of the Tencent QQ Open SDK (QQ sign-in and share), which is not on
 * Maven Central. No QQ client or QQ server here: it signs in the QQ user that the start or a test has set
 * with setUser (none set: the user cancels), and keeps every share in SHARES, answered as done.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
	/** The QQ user who signs in: openid, nickname, gender, picture URL; null = none. */
	private static String[] user;
	/** Shares sent: the caller's Bundle plus "share_to" = "qq" or "qzone". */
	public static final List<Bundle> SHARES = new ArrayList<Bundle>();
	private QQToken token;

	public static void setUser(String openId, String nickname, String gender, String pictureUrl) {
		user = openId == null ? null : new String[] { openId, nickname, gender, pictureUrl };
	}

	/** The signed-in user's profile as UserInfo answers it, or null. */
	public static JSONObject profile(QQToken token) {
		if (user == null || token == null || !user[0].equals(token.getOpenId())) {
			return null;
		}
		try {
			return new JSONObject().put("ret", 0).put("nickname", user[1]).put("gender", user[2])
					.put("figureurl_qq_2", user[3]);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return token != null;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		if (user == null) {
			listener.onCancel();
			return;
		}
		token = new QQToken(user[0]);
		try {
			listener.onComplete(new JSONObject().put("ret", 0).put("openid", user[0]));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public QQToken getQQToken() {
		return token;
	}

	public String getOpenId() {
		return token == null ? null : token.getOpenId();
	}

	/** Sign-in answers at once, so nothing waits for an activity result. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void logout(Context context) {
		token = null;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share("qq", params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share("qzone", params, listener);
	}

	private void share(String to, Bundle params, IUiListener listener) {
		Bundle kept = new Bundle(params);
		kept.putString("share_to", to);
		SHARES.add(kept);
		try {
			listener.onComplete(new JSONObject().put("ret", 0));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
