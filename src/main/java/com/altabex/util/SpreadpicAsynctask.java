/*
 * Downloads one small image for the path given at construction and shows it in the ImageView
 * passed to execute. The view is stored during the background step and used only in onPostExecute,
 * and a null bitmap leaves the view unchanged.
 */
package com.altabex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.altabex.net.CustomHttpURLConnection;
import com.altabex.net.HttpRequestUtils;

import java.io.InputStream;

/*
 * 图片的异步请求
 */
public class SpreadpicAsynctask extends AsyncTask<ImageView, Integer, Bitmap> {

	private ImageView view;
	private Context context;
	private Bitmap bitmap;
	private String picPath;

	public SpreadpicAsynctask(String picPath, Context context) {
		this.picPath = picPath;
		this.context = context;
	}

	@Override
	protected Bitmap doInBackground(ImageView... params) {
		view = params[0];
		// A fixed 45 by 45 size query is added to the small-image URL.
		String url = HttpRequestUtils.load_image_small + picPath
				+ "&width=45&Height=45";
		try {
			InputStream inputstream = CustomHttpURLConnection
					.PostFromWebByHttpURLConnection(url, "");
			bitmap = BitmapFactory.decodeStream(inputstream);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
