package com.altabex.upload.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选图或拍照，再裁剪成width×height；结果以Message what=1发给handler，
 * Bundle里"data"是本地文件路径，"Uri"是它的Uri
 */
public class PhotoAndSystemImage {
	// 相册、拍照、裁剪的请求码（调用者只转交10、20、30、40、50）
	private static final int GALLERY = 10;
	private static final int CAMERA = 20;
	private static final int CROP = 30;

	private Activity activity;
	private Handler handler;
	private int width;
	private int height;
	private int type;
	private File cameraFile;
	private File cropFile;

	public PhotoAndSystemImage(Activity activity, Handler handler, int width, int height, int type) {
		this.activity = activity;
		this.handler = handler;
		this.width = width;
		this.height = height;
		this.type = type;
	}

	// 打开手机相册
	public void openLocalImage() throws IOException {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, GALLERY);
	}

	// 拍照，照片存到cameraFile
	public void dispatchTakePictureIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			cameraFile = newFile("camera");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		} catch (IOException e) {
			e.printStackTrace();
		}
		activity.startActivityForResult(intent, CAMERA);
	}

	public void getResult(int requestCode, int resultCode, Intent data) throws IOException {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == GALLERY && data != null && data.getData() != null) {
			startCrop(data.getData());
		} else if (requestCode == CAMERA) {
			if (cameraFile == null || cameraFile.length() == 0) {
				cameraFile = newFile("camera");
				save(data, cameraFile);
			}
			if (cameraFile.length() > 0) {
				startCrop(Uri.fromFile(cameraFile));
			}
		} else if (requestCode == CROP && cropFile != null) {
			// 裁剪结果写在cropFile里；没写时取返回的数据
			if (cropFile.length() == 0) {
				save(data, cropFile);
			}
			if (cropFile.length() > 0) {
				send();
			}
		}
	}

	private void startCrop(Uri uri) throws IOException {
		cropFile = newFile("crop" + type);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivityForResult(intent, CROP);
		} catch (ActivityNotFoundException e) {
			// 没有裁剪程序时直接用原图
			copy(activity.getContentResolver().openInputStream(uri), cropFile);
			send();
		}
	}

	private void send() {
		Message msg = handler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("data", cropFile.getAbsolutePath());
		bundle.putParcelable("Uri", Uri.fromFile(cropFile));
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	// 把返回的图片（Uri或Bitmap）存到file
	private void save(Intent data, File file) throws IOException {
		if (data == null) {
			return;
		}
		if (data.getData() != null) {
			copy(activity.getContentResolver().openInputStream(data.getData()), file);
		} else if (data.getParcelableExtra("data") instanceof Bitmap) {
			OutputStream out = new FileOutputStream(file);
			((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
	}

	private static void copy(InputStream in, File file) throws IOException {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	// 外部存储不可用时存在应用的files目录
	private File newFile(String name) throws IOException {
		File dir = activity.getExternalFilesDir(null);
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		return File.createTempFile(name + "_", ".jpg", dir);
	}
}
