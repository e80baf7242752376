/*
 * Stand-in for com.tencent.tauth.UiError of the Tencent QQ Open SDK: the error a listener is told of.
 */
package com.tencent.tauth;

public class UiError {
	public String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
