/*
 * Process-wide cache built eagerly as a singleton; get and put synchronize on that one instance,
 * so every thread shares one SoftValueMap keyed by URL.
 */
package com.altabex.image;

import android.graphics.Bitmap;

import com.altabex.util.SoftValueMap;

/**
 * 图片的内存缓存，以图片的地址为键；内存紧张时图片可被回收
 */
public class ImageCache {
	private static ImageCache instance = new ImageCache();
	private SoftValueMap<String, Bitmap> cache = new SoftValueMap<String, Bitmap>();

	private ImageCache() {
	}

	public static ImageCache getInstance() {
		return instance;
	}

	// 没有缓存或已被回收时返回null
	public synchronized Bitmap get(String url) {
		return cache.get(url);
	}

	public synchronized void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
