/*
 * Shows an alert with the given title and message and one button that only closes it. Note that
 * message comes before title in the arguments.
 */
package com.altabex.thirdpartylogin.qq;

import android.app.AlertDialog;
import android.content.Context;

/**
 * QQ分享等操作的结果提示
 */
public class QQUtil {
	public static void showResultDialog(Context context, String message, String title) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNegativeButton("知道了", null).create().show();
	}
}
