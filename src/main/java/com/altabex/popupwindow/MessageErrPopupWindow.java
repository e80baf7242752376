/*
 * Shows full-screen, centered message popups over an activity in three forms. One is an error
 * notice closed by a single button, one is a notice closed by tapping a layout area, and one is a
 * yes/no prompt that signals a Handler on yes. Each call builds a new popup and stores it in
 * popup, replacing the earlier reference.
 */
package com.altabex.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.altabex.app.R;

public class MessageErrPopupWindow {
	 PopupWindow popup=null;
	 Activity activity=null;
	public MessageErrPopupWindow(Activity activity) {
		super();
		this.activity = activity;
	}
	//alert失败提示消息
	public void setErrorMessage(String messages){
		View root= LayoutInflater.from(activity).inflate(R.layout.comment_massage_err, null);
		popup=new PopupWindow(root, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(root, Gravity.CENTER, 0, 0);
		TextView message=(TextView) root.findViewById(R.id.message_err);
		message.setText(messages);
		TextView cancelBtn=(TextView) root.findViewById(R.id.message_confirm);
		// shown pins the popup this call created, so if a later call replaces the popup field,
		// this button still closes its own popup.
		final PopupWindow shown = popup;
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shown.dismiss();
			}
		});
	}
	//提示消息的对话框
	public void setToastMassage(String messages){
		View root= LayoutInflater.from(activity).inflate(R.layout.comment_message, null);
		popup=new PopupWindow(root, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(root, Gravity.CENTER, 0, 0);
		// The whole LinearLayout is the tap target that closes this notice.
		LinearLayout linear=(LinearLayout) root.findViewById(R.id.message_confirm);
		TextView message=(TextView) root.findViewById(R.id.message_toast);
		message.setText(messages);
		final PopupWindow shown = popup;
		linear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shown.dismiss();
			}
		});
		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				shown.dismiss();
			}
		});
	}
	//提示取消信息的对话框
	public void setCancelMassage(String messages, final Handler handler){
		View root= LayoutInflater.from(activity).inflate(R.layout.lspan, null);
		popup=new PopupWindow(root, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(root, Gravity.CENTER, 0, 0);
		TextView txtCancel=(TextView) root.findViewById(R.id.dialog_no);
		TextView txtConfirm=(TextView) root.findViewById(R.id.dialog_ok);
		TextView message=(TextView) root.findViewById(R.id.message_err);
		message.setText(messages);
		final PopupWindow shown = popup;
		txtCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shown.dismiss();
			}
		});
		txtConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler receives an empty message with what 110 before the popup closes; the
				// cancel button sends nothing.
				handler.sendEmptyMessage(110);
				shown.dismiss();
			}
		});
	}
}
