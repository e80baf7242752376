/*
 * Stand-in for the QQ token of the Tencent QQ Open SDK (what Tencent.getQQToken gives after sign-in).
 */
package com.tencent.connect;

public class QQToken {
	private String openId;

	public QQToken(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
