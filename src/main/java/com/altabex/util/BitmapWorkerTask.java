/*
 * Loads images into ImageViews over HTTP, using a shared in-memory cache and tracking which task
 * belongs to which view. loadBitmap sets a cached bitmap directly; otherwise it builds a new task,
 * attaches it to the view through an AsyncDrawable placeholder and runs it, and the instance it is
 * called on supplies only the context and flag. In onPostExecute a task changes the view only if
 * the view's AsyncDrawable still points to it, so recycled list rows do not show a picture meant
 * for another row.
 */
package com.altabex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.altabex.app.R;
import com.altabex.image.AsyncDrawable;
import com.altabex.image.ImageCache;
import com.altabex.net.CustomHttpURLConnection;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class BitmapWorkerTask extends AsyncTask<String, Integer, Bitmap> {
	/**
	 * A weak reference keeps a pending download from holding the view in memory.
	 */
	private final WeakReference<ImageView> imageViewReference;
	private String data;
	private Context context;
	/**
	 * When flag is true, decoded bitmaps are not put in the cache.
	 */
	private boolean flag;

	public BitmapWorkerTask(Context context, ImageView imageView, boolean flag) {
		imageViewReference = new WeakReference<ImageView>(imageView);
		this.context = context;
		this.flag = flag;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		InputStream inputstream = null;
		Bitmap bitmap = null;
		inputstream = CustomHttpURLConnection
				.PostFromWebByHttpURLConnection(params[0], "");
		bitmap = BitmapFactory.decodeStream(inputstream);
		if (bitmap == null) {
			bitmap = null;
		} else {
			if (!flag) {
				// The cache key is the full URL, the same key loadBitmap looks up.
				ImageCache.getInstance().put(params[0], bitmap);
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// After cancellation or a failed decode, the default image is set, but only if the view is
		// still bound to this task.
		if (isCancelled() || bitmap == null) {
			final ImageView imageView = imageViewReference.get();
			if (imageView != null && this == getBitmapWorkerTask(imageView)) {
				imageView.setImageResource(R.drawable.defaut_image);
			}
			return;
		}

		if (imageViewReference != null && bitmap != null) {
			final ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
			// Change bitmap only if this process is still associated with it
			if (this == bitmapWorkerTask && imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	public void loadBitmap(String url, ImageView imageView) {
		Bitmap bitmap = ImageCache.getInstance().get(url);
		if (bitmap == null) {
			if (cancelPotentialWork(url, imageView)) {
				final BitmapWorkerTask task = new BitmapWorkerTask(context,
						imageView, flag);
				// data is set so that cancelPotentialWork can compare URLs when the same view is
				// asked to load again.
				task.data = url;
				final AsyncDrawable asyncDrawable = new AsyncDrawable(context
						.getResources(), bitmap, task);
				imageView.setImageDrawable(asyncDrawable);
				task.execute(url);
			}
		} else {
			imageView.setImageBitmap(bitmap);
		}

	}

	/**
	 * Returns false if the view is already loading this URL; otherwise it cancels any task for a
	 * different URL and returns true.
	 */
	public boolean cancelPotentialWork(String data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final String bitmapData = bitmapWorkerTask.data;
			if (bitmapData == null || !bitmapData.equals(data)) {
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

}
