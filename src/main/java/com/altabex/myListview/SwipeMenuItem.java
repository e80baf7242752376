/*
 * Settings read directly by MenuRow through package fields: background 0 means no background,
 * titleSize 0 keeps the TextView default, and width is the button width in pixels.
 */
package com.altabex.myListview;

import android.content.Context;

/**
 * 菜单中的一项：背景、宽度(px)、文字
 */
public class SwipeMenuItem {
	Context context;
	int background;
	int width;
	String title;
	int titleSize;
	/**
	 * Always applied as an ARGB color, so leaving it at 0 gives fully transparent text.
	 */
	int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** 背景资源id（颜色或图片） */
	public void setBackground(int resId) {
		background = resId;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** 单位sp */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
