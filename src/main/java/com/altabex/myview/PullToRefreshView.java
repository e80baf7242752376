/*
 * Adds pull-down-to-refresh and pull-up-to-load around the one scrolling child given in XML, a
 * ScrollView or an AdapterView. The header is added in the constructor, the XML child follows it,
 * and the footer is added after inflation. onLayout gives the content the whole area, with the
 * header just above it and the footer just below, and dragging scrolls this view itself to show
 * them. mState drives the touch handling. IDLE becomes PULL_DOWN or PULL_UP when a drag passes the
 * touch slop at the matching edge of the content. Releasing past the header or footer height
 * enters a refreshing state and calls the listener, and only onHeaderRefreshComplete or
 * onFooterRefreshComplete returns the view to IDLE.
 */
package com.altabex.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altabex.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载的容器：XML里放一个ScrollView或AdapterView作内容；
 * 刷新头在内容上方，加载尾在内容下方，拉动时整体滚动把它们露出来
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * In either refreshing state startPull returns false, so drags are neither intercepted nor
	 * scrolled until a complete method resets the view.
	 */
	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, HEADER_REFRESHING = 3, FOOTER_REFRESHING = 4;
	private View mHeaderView, mFooterView, mContent;
	private View mHeaderImage, mHeaderProgress, mFooterImage, mFooterProgress;
	private TextView mHeaderText, mHeaderUpdated, mFooterText;
	private int mState = IDLE;
	/**
	 * Raw screen Y of the last point used. Raw coordinates don't shift when this view scrolls
	 * under the finger.
	 */
	private float mLastY;
	private int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImage = mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdated = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImage = mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgress = mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		addView(mHeaderView);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// XML中的内容紧跟在刷新头之后
		mContent = getChildAt(1);
		addView(mFooterView);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The content is measured again at exactly this view's size, whatever LinearLayout gave
		// it, so it matches the bounds set in onLayout.
		mContent.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	/** 内容占满自身，刷新头在上边界外，加载尾在下边界外 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		// The negative top keeps the header above the visible area until getScrollY() goes
		// negative.
		mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
		mContent.layout(0, 0, width, height);
		mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
	}

	private boolean contentAtTop() {
		if (mContent instanceof ScrollView) {
			return mContent.getScrollY() == 0;
		}
		AdapterView<?> list = (AdapterView<?>) mContent;
		// An AdapterView counts as at the top when it is empty, or when its first item is visible
		// and not pushed above the top padding.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean contentAtBottom() {
		if (mContent instanceof ScrollView) {
			View child = ((ScrollView) mContent).getChildAt(0);
			// At the bottom once scrollY plus the visible height reaches the child's height: for
			// example a 1500 px child, a 600 px view and scrollY 900.
			return child == null || child.getMeasuredHeight() <= mContent.getScrollY() + mContent.getHeight();
		}
		AdapterView<?> list = (AdapterView<?>) mContent;
		return list.getChildCount() == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight());
	}

	/** 判断这次移动是否开始拉动 */
	private boolean startPull(float deltaY) {
		// Small moves, and moves while a pull or refresh is already under way, leave the state
		// alone. The return value says whether a pull is in progress.
		if (mState != IDLE || Math.abs(deltaY) < mTouchSlop) {
			return mState == PULL_DOWN || mState == PULL_UP;
		}
		// A downward drag counts only at the content's top, and an upward drag only at its bottom.
		// Otherwise the state stays IDLE and the content keeps the gesture.
		if (deltaY > 0 && contentAtTop()) {
			mState = PULL_DOWN;
		} else if (deltaY < 0 && contentAtBottom()) {
			mState = PULL_UP;
		}
		return mState != IDLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true takes the rest of the gesture away from the content, so onTouchEvent
			// receives the moves that follow.
			return startPull(e.getRawY() - mLastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = e.getRawY() - mLastY;
			if (!startPull(deltaY)) {
				break;
			}
			mLastY = e.getRawY();
			// deltaY is measured since the last handled move, and only half of it is scrolled to
			// give resistance: a 40 px drag down from scrollY 0 gives -20.
			int scroll = getScrollY() - (int) (deltaY / 2);
			if (mState == PULL_DOWN) {
				// Clamped so a pull-down never scrolls past 0 toward the footer.
				scrollTo(0, Math.min(0, scroll));
				// Ready once the whole header is visible. The arrow then turns 180 degrees and the
				// label switches to the release text.
				boolean ready = -getScrollY() >= mHeaderView.getHeight();
				mHeaderText.setText(ready ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
				mHeaderImage.setRotation(ready ? 180 : 0);
			} else {
				scrollTo(0, Math.max(0, scroll));
				boolean ready = getScrollY() >= mFooterView.getHeight();
				mFooterText.setText(ready ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
				mFooterImage.setRotation(ready ? 180 : 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Released past the header, the view stays scrolled to show exactly the header while
			// refreshing. Released short of it, the view springs back to 0 and returns to IDLE.
			if (mState == PULL_DOWN && -getScrollY() >= mHeaderView.getHeight()) {
				mState = HEADER_REFRESHING;
				scrollTo(0, -mHeaderView.getHeight());
				showLoading(mHeaderImage, mHeaderProgress, mHeaderText, R.string.pull_to_refresh_refreshing_label);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (mState == PULL_UP && getScrollY() >= mFooterView.getHeight()) {
				mState = FOOTER_REFRESHING;
				scrollTo(0, mFooterView.getHeight());
				showLoading(mFooterImage, mFooterProgress, mFooterText, R.string.pull_to_refresh_footer_refreshing_label);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else if (mState == PULL_DOWN || mState == PULL_UP) {
				mState = IDLE;
				scrollTo(0, 0);
			}
			break;
		}
		// Always consumes the event, so this view keeps receiving the gesture once it has the down
		// event.
		return true;
	}

	private void showLoading(View image, View progress, TextView text, int label) {
		image.setVisibility(View.GONE);
		image.setRotation(0);
		progress.setVisibility(View.VISIBLE);
		text.setText(label);
	}

	/**
	 * Restores both the header and the footer, so either complete method leaves the whole view in
	 * its starting state.
	 */
	private void reset() {
		mState = IDLE;
		scrollTo(0, 0);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		mFooterImage.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText(R.string.pull_to_refresh_footer_pull_label);
	}

	public void onHeaderRefreshComplete() {
		reset();
		// Only a header refresh records the time, formatted as hours:minutes in the default
		// locale.
		mHeaderUpdated.setText("最后更新：" + new SimpleDateFormat("HH:mm").format(new Date()));
	}

	public void onFooterRefreshComplete() {
		reset();
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
