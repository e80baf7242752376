/*
 * Placeholder bitmap drawable that also remembers the BitmapWorkerTask loading the real image; the
 * task is held weakly, so getBitmapWorkerTask returns null once it has been collected.
 */
package com.altabex.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.altabex.util.BitmapWorkerTask;

import java.lang.ref.WeakReference;

/**
 * 下载中的占位图，记住为这个ImageView加载图片的任务（弱引用）
 */
public class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

	public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	}

	public BitmapWorkerTask getBitmapWorkerTask() {
		return bitmapWorkerTaskReference.get();
	}
}
