/*
 * Builds a ProgressDialog with the given title and message that the back key can cancel; the
 * caller shows it and dismisses it.
 */
package com.altabex.popupwindow;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载数据时的等待框
 */
public class LoadProgressDialog {

	public static ProgressDialog loadDialog(String title, String message, Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		return dialog;
	}
}
