/*
 * Shows a small rounded text label over one corner of another view. The constructor puts the
 * target in a new FrameLayout that takes the target's place, index and layout params in its
 * parent, then adds the target to fill it and the badge on top of it. The badge stays GONE until
 * show or toggle. show rebuilds the badge's layout params from the current position, so
 * setBadgePosition only takes effect at the next show.
 */
package com.altabex.myview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：盖在目标控件一角的小圆块文字(如未读数)，创建后先隐藏，show/toggle后显示。
 * 目标控件会被放进一个同尺寸的FrameLayout，角标与它叠在一起
 */
public class BadgeView extends TextView {
	private int position = 2;
	private GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, View target) {
		super(context);
		// Padding and corner radius are given in dp and scaled by screen density, so 5 dp becomes
		// 10 px at density 2.
		float density = getResources().getDisplayMetrics().density;
		setGravity(Gravity.CENTER);
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		background.setCornerRadius(8 * density);
		setBackground(background);
		setVisibility(View.GONE);
		// 目标还没找到(null)或未加入界面时角标不挂到任何地方
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			// The target has to leave its parent before the container can take it, so its index
			// and layout params are read first and the container gets the same slot and size.
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			parent.addView(container, index, lp);
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Added after the target, so the FrameLayout draws the badge on top of it.
			container.addView(this);
		}
	}

	/** 1 左上角，2 右上角 */
	public void setBadgePosition(int position) {
		this.position = position;
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		invalidate();
	}

	public void show() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | (position == 1 ? Gravity.LEFT : Gravity.RIGHT));
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void toggle() {
		if (getVisibility() == View.VISIBLE) {
			hide();
		} else {
			show();
		}
	}
}
