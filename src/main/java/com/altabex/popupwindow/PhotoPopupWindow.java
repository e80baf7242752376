/*
 * Offers a full-screen chooser that passes the user's pick to a PhotoAndSystemImage. One option
 * opens the local image picker, another starts a camera capture, and cancel only closes the
 * chooser. getPhotoPopup must run first because it creates photo, which getResult later forwards
 * the activity result to.
 */
package com.altabex.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.upload.image.PhotoAndSystemImage;

import java.io.IOException;

public class PhotoPopupWindow {
	Activity activity;
	PopupWindow popup=null;
	PhotoAndSystemImage photo;
	public void getPhotoPopup(Activity activity,Handler handler,int width,int height,int type){
		this.activity=activity;
		// A new helper is created on every call, carrying the handler, width, height and type
		// exactly as given.
		photo=new PhotoAndSystemImage(activity, handler,width,height,type);
		View root= LayoutInflater.from(activity).inflate(R.layout.ydteam_photo, null);
		popup=new PopupWindow(root, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(root, Gravity.FILL,0,0);
		Button cancelBtn=(Button) root.findViewById(R.id.ydfoot_photo_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		TextView camera_phone=(TextView) root.findViewById(R.id.ydteam_camera_camera);
		camera_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If an IOException is thrown, its stack trace is printed and the popup is still
				// dismissed.
				try {
					photo.openLocalImage();// 打开手机相册
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				popup.dismiss();
			}
		});
		// The ydteam_photo view starts the camera capture, while ydteam_camera_camera above opens
		// the local images.
		TextView camera_camera=(TextView) root.findViewById(R.id.ydteam_photo);
		camera_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 photo.dispatchTakePictureIntent();
				popup.dismiss();
			}
		});
	}
	/**
	 * Passes all three values to the helper, and photo stays null until getPhotoPopup has run on
	 * this instance.
	 */
	public void getResult(int requestCode, int resultCode, Intent data) throws IOException {
		photo.getResult(requestCode, resultCode, data);
	}
}
