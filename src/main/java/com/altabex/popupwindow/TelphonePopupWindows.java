/*
 * Opens a centred full-screen popup that shows a phone number with cancel and call buttons.
 * Confirming starts a call to that number and then closes the popup. callTelephone stores the
 * activity and the popup in fields that the click listeners read later, so each call replaces
 * both.
 */
package com.altabex.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altabex.app.R;

/**
 * 拨打电话的popupWindow
 */
public class TelphonePopupWindows {
	PopupWindow popup = null;
	Activity activity;
	public void callTelephone(Activity context, String telephone) {
		this.activity = context;
		View contentView = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.myteam_calltelephone, null);
		popup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		TextView editPhone = (TextView) contentView.findViewById(R.id.match_callphone_num);
		// The same string is later appended to "tel:" to form the call URI; for example, 123 gives
		// tel:123.
		editPhone.setText(telephone);
		TextView cancelBtn = (TextView) contentView.findViewById(R.id.match_callphone_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		TextView confirm= (TextView) contentView.findViewById(R.id.match_callphone);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntentDial = new Intent();
				// ACTION_CALL places the call directly without the dialer step, which on Android
				// requires the CALL_PHONE permission.
				myIntentDial.setAction("android.intent.action.CALL");
				myIntentDial.setData(Uri.parse("tel:" + telephone));
				activity.startActivity(myIntentDial);
				popup.dismiss();
			}
		});
	}
}
