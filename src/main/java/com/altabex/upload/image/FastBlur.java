/*
 * Blurs a bitmap by running a box blur three times in each direction. doBlur reads the pixels into
 * an array and calls blurRows back and forth between two buffers. Each call blurs rows and writes
 * the result transposed, so the second call of each pair handles columns and restores the original
 * orientation.
 */
package com.altabex.upload.image;

import android.graphics.Bitmap;

/**
 * 图片模糊：横竖各做三遍均值模糊，效果接近高斯模糊
 */
public class FastBlur {
	/**
	 * canReuseInBitmap为true且图片可改时直接改原图，否则改在副本上；返回模糊后的图片
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
				: sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		// A radius below 1 returns the bitmap unchanged, which may be the copy.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			blurRows(pix, tmp, w, h, radius);
			blurRows(tmp, pix, h, w, radius);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	// 每行做一遍均值模糊，结果转置写入out（再调用一次就是按列模糊并转回来）
	private static void blurRows(int[] in, int[] out, int w, int h, int r) {
		// The window is 2r+1 pixels wide, so r=2 averages 5 pixels. Positions beyond the edges use
		// the first or last pixel.
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, red = 0, g = 0, b = 0;
			for (int i = -r; i <= r; i++) {
				int p = in[row + Math.min(Math.max(i, 0), w - 1)];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				// Each channel sum is divided as an integer. The window then slides by one: it
				// adds the pixel at x+r+1, drops the one at x-r, and clamps both to the row.
				out[x * h + y] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | b / div;
				int p1 = in[row + Math.min(x + r + 1, w - 1)];
				int p0 = in[row + Math.max(x - r, 0)];
				a += (p1 >>> 24) - (p0 >>> 24);
				red += ((p1 >> 16) & 0xff) - ((p0 >> 16) & 0xff);
				g += ((p1 >> 8) & 0xff) - ((p0 >> 8) & 0xff);
				b += (p1 & 0xff) - (p0 & 0xff);
			}
		}
	}
}
