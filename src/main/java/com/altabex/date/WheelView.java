package com.altabex.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.altabex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text items, inflated from XML. The item under the centre band is the current item; the
 * user drags or flings the wheel up and down to change it. Changing listeners hear every change of
 * the current item, scrolling listeners the start and the end of a touch scroll.
 */
public class WheelView extends View {
	/** 字体大小(像素), 由调用者按屏幕宽度设置 */
	public int TEXT_SIZE = 24;
	/** 显示的条数 */
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	// Pixels the items are moved down from their resting place; kept within half an item.
	private int scrollingOffset;
	private boolean scrolling, touching;
	private float lastY;
	private int lastScrollY;
	private VelocityTracker velocity;
	private Scroller scroller;
	private Drawable centerDrawable;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * A current item beyond the new adapter's end moves to its last item (for example day 31 when
	 * the month becomes February).
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (currentItem >= adapter.getItemsCount()) {
			int old = currentItem;
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
			if (currentItem != old) {
				for (OnWheelChangedListener l : changingListeners) {
					l.onChanged(this, old, currentItem);
				}
			}
		}
		scrollingOffset = 0;
		invalidate();
	}

	/** 显示在当前项右边的单位, 如"年" */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/** 是否可循环滑动: the last item is followed by the first */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items wraps on a cyclic wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemHeight() {
		return TEXT_SIZE * 2;
	}

	/** Text of the item at index, wrapped on a cyclic wheel; null outside a plain one. */
	private String itemText(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (cyclic) {
			index = (index % count + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = itemHeight();
		int center = getHeight() / 2;
		centerDrawable.setBounds(0, center - h / 2, getWidth(), center + h / 2);
		centerDrawable.draw(canvas);
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = itemText(currentItem + i);
			if (text != null) {
				paint.setColor(i == 0 ? 0xFF000000 : 0xFF888888);
				canvas.drawText(text, getWidth() / 2f, center + i * h + scrollingOffset + TEXT_SIZE / 3f, paint);
			}
		}
		String current = itemText(currentItem);
		if (label != null && current != null) {
			paint.setColor(0xFF000000);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, getWidth() / 2f + paint.measureText(current) / 2 + 4, center + TEXT_SIZE / 3f, paint);
		}
	}

	/**
	 * Moves the items by delta pixels; every half item passed changes the current item. A plain
	 * wheel stops at its first and last item.
	 */
	private void doScroll(int delta) {
		int h = itemHeight();
		int count = adapter.getItemsCount();
		scrollingOffset += delta;
		while (scrollingOffset > h / 2 && (cyclic || currentItem > 0)) {
			scrollingOffset -= h;
			setCurrentItem(currentItem - 1);
		}
		while (scrollingOffset < -h / 2 && (cyclic || currentItem < count - 1)) {
			scrollingOffset += h;
			setCurrentItem(currentItem + 1);
		}
		scrollingOffset = Math.max(-h / 2, Math.min(h / 2, scrollingOffset));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			scroller.forceFinished(true);
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (event.getY() - lastY);
			lastY += dy;
			doScroll(dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			velocity.computeCurrentVelocity(1000);
			int vy = (int) velocity.getYVelocity();
			velocity.recycle();
			velocity = null;
			lastScrollY = 0;
			scroller.fling(0, 0, 0, vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			invalidate();
			break;
		}
		return true;
	}

	/** Runs the fling, then moves the nearest item back under the centre band. */
	@Override
	public void computeScroll() {
		if (!scrolling || touching) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			postInvalidateOnAnimation();
		} else if (scrollingOffset != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -scrollingOffset, 200);
			postInvalidateOnAnimation();
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
		}
	}
}
