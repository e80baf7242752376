/*
 * ListView with a pull-down refresh header, a footer that loads more when pulled up or tapped, and
 * optional swipe menus on rows. Each gesture starts in touchDown. startSwipe then locks it as
 * horizontal, which scrolls the touched MenuRow sideways, or as vertical, which stretches the
 * header's height or the footer's bottom margin while normal list scrolling also runs. Releasing
 * past 60dp of header or 50dp of footer pull calls onRefresh or onLoadMore, and mPullRefreshing or
 * mPullLoading block repeats until stopRefresh or stopLoadMore. Every adapter passed to setAdapter
 * is wrapped in MenuAdapter, which boxes rows in MenuRow once a SwipeMenuCreator is set.
 */
package com.altabex.myListview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.altabex.app.R;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的ListView；设置SwipeMenuCreator后每行可左滑露出菜单。
 * 顶部始终有一个刷新头(不能刷新时高度为0)，所以行数据要经parent.getAdapter().getItem(position)取。
 */
public class SwipeMenuListView extends ListView {
	private static final float OFFSET_RADIO = 1.8f; // 手指移动距离与头/尾拉出距离之比
	private static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_LOADING = 2;

	private View mHeaderContent, mHeaderArrow, mHeaderProgress, mFooterContent, mFooterProgress;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	/**
	 * mHeaderHeight is both the header pull that arms a refresh and the height held while
	 * refreshing; mLoadMoreDelta is the footer pull that starts a load.
	 */
	private int mHeaderHeight, mLoadMoreDelta, mTouchSlop;
	private boolean mEnablePullRefresh = true, mEnablePullLoad, mPullRefreshing, mPullLoading;
	private IXListViewListener mListener;
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	/**
	 * mDownX and mDownY are view coordinates of the press and decide swiping; mLastY is raw screen
	 * Y and drives the pull deltas.
	 */
	private float mDownX, mDownY, mLastY;
	private boolean mSwiping, mVertical;
	private int mStartScroll;
	/**
	 * mStartScroll is the touched row's scrollX at the press, so an open row can be dragged shut;
	 * mOpenRow is the one row left open.
	 */
	private MenuRow mTouchRow, mOpenRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		mLoadMoreDelta = (int) (50 * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added as a non-selectable header, so it takes list position 0 and shifts every row
		// position passed to item listeners by one.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The list then wraps the MenuAdapter again for its header and footer, so getAdapter never
		// returns the object passed in.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterState(STATE_NORMAL);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		mMenuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/** 刷新中收回到刷新头的高度，否则收起 */
	public void resetHeaderHeight() {
		if (headerHeight() > 0) {
			setHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			// The flag is cleared before resetHeaderHeight, so the header closes to 0 and
			// setHeaderHeight returns it to the normal state.
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		// Set before the listener runs, so a footer tap or pull during the load is ignored until
		// stopLoadMore.
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int headerHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
		// During a refresh the loading state is kept; otherwise the hint turns to ready once the
		// header passes mHeaderHeight, e.g. 61dp of header is ready and 60dp is not.
		if (!mPullRefreshing) {
			setHeaderState(lp.height > mHeaderHeight ? STATE_READY : STATE_NORMAL);
		}
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_NORMAL ? R.string.xlistview_header_hint_normal
				: state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_loading);
	}

	private int footerMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
		if (!mPullLoading) {
			setFooterState(lp.bottomMargin > mLoadMoreDelta ? STATE_READY : STATE_NORMAL);
		}
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	/**
	 * Called for the same DOWN from both onInterceptTouchEvent and onTouchEvent; the second run
	 * finds the same row and recomputes the same values.
	 */
	private void touchDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mLastY = ev.getRawY();
		mSwiping = false;
		mVertical = false;
		// pointToPosition gives -1 off any row, which makes getChildAt return null; the header and
		// footer are not MenuRow, so touches there leave mTouchRow null and cannot swipe.
		View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
		mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
		if (mOpenRow != null && mOpenRow != mTouchRow) {
			mOpenRow.scrollTo(0, 0);
			mOpenRow = null;
		}
		if (mTouchRow != null) {
			mStartScroll = mTouchRow.getScrollX();
		}
	}

	/** 横向移动超过系统阈值且比纵向多时开始左滑菜单 */
	private boolean startSwipe(MotionEvent ev) {
		if (mSwiping) {
			return true;
		}
		// Example with a slop of 8px: dx 12 and dy 5 start a swipe; dx 5 and dy 12 lock the
		// gesture vertical; dx 6 and dy 6 decide nothing yet and are checked again on the next
		// move.
		float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
		if (mTouchRow == null || mVertical) {
			return false;
		}
		if (dy > mTouchSlop && dy >= dx) {
			mVertical = true;
			return false;
		}
		if (dx <= mTouchSlop) {
			return false;
		}
		mSwiping = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// 让ListView放弃这次按下(不再当作点击或长按)
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchDown(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			// Stealing the gesture here sends the following moves to onTouchEvent instead of the
			// row's child views.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (startSwipe(ev)) {
				// The row's scrollX follows the finger from where it started, clamped to the menu
				// width; with a 200px menu closed, an 80px drag left gives 80, and any drag right
				// stays at 0.
				int menuWidth = mTouchRow.menuView.getWidth();
				mTouchRow.scrollTo(Math.max(0, Math.min(menuWidth, mStartScroll + (int) (mDownX - ev.getX()))), 0);
				return true;
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Position 0 is the header, so pulling works only while it is visible, and it keeps
			// following once open even if the finger reverses; a 90px move adds 50px of height.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1 && (footerMargin() > 0 || deltaY < 0)) {
				setFooterMargin(footerMargin() - (int) (deltaY / OFFSET_RADIO));
			}
			// Breaking to super lets the list scroll normally while the header or footer
			// stretches.
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mSwiping) {
				mSwiping = false;
				int menuWidth = mTouchRow.menuView.getWidth();
				// Snaps to whichever end is nearer: with a 200px menu, 120 opens it fully and 80
				// closes it.
				boolean open = mTouchRow.getScrollX() > menuWidth / 2;
				mTouchRow.scrollTo(open ? menuWidth : 0, 0);
				mOpenRow = open ? mTouchRow : null;
				return true;
			}
			if (headerHeight() > 0) {
				// mPullRefreshing is set before resetHeaderHeight runs, so the header settles at
				// mHeaderHeight instead of closing.
				if (mEnablePullRefresh && !mPullRefreshing && headerHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (footerMargin() > 0) {
				// startLoadMore runs before the margin resets, so setFooterMargin(0) sees
				// mPullLoading and leaves the loading state in place.
				if (footerMargin() > mLoadMoreDelta) {
					startLoadMore();
				}
				setFooterMargin(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 包在用户适配器外面：有菜单时把每行放进MenuRow，其余全部转给用户适配器 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (mMenuCreator == null) {
				return mAdapter.getView(position, convertView, parent);
			}
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
			// The row's current content is handed back as convertView, so the user adapter
			// recycles its own views; view types pass through unchanged, so that content always
			// came from the same type.
			row.bind(mAdapter.getView(position, row.content, parent), position);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}

	/** 一行：左边是用户的行视图，右边紧挨着菜单；左滑就是把整行横向滚动 */
	private class MenuRow extends ViewGroup {
		View content;
		LinearLayout menuView;
		int position;

		/**
		 * The creator runs once for each new row view, not per position, so every row gets the
		 * same menu and rebinding never rebuilds it.
		 */
		MenuRow(Context context) {
			super(context);
			final SwipeMenu menu = new SwipeMenu(context);
			mMenuCreator.create(menu);
			menuView = new LinearLayout(context);
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				TextView title = new TextView(context);
				title.setGravity(Gravity.CENTER);
				if (item.background != 0) {
					title.setBackgroundResource(item.background);
				}
				title.setText(item.title);
				if (item.titleSize > 0) {
					title.setTextSize(item.titleSize);
				}
				title.setTextColor(item.titleColor);
				final int index = i;
				// The listener reads position when clicked, so it reports the row's latest bind,
				// and index is the item's order in the menu.
				title.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 返回false(或没有监听)时收起菜单
						boolean keep = mOnMenuItemClickListener != null
								&& mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						if (!keep) {
							scrollTo(0, 0);
						}
					}
				});
				menuView.addView(title, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		void bind(View view, int position) {
			this.position = position;
			scrollTo(0, 0);
			if (view != content) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				if (view.getLayoutParams() == null) {
					view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
				addView(view, 0);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// A fixed layout height is measured exactly; wrap_content and match_parent are
			// negative values and get an unspecified height.
			int h = content.getLayoutParams().height;
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					h > 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			content.layout(0, 0, width, content.getMeasuredHeight());
			// The menu lies past the right edge: a 1080px row with two 200px buttons puts it at
			// 1080 to 1480, fully shown at scrollX 400.
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), content.getMeasuredHeight());
		}
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public interface OnMenuItemClickListener {
		/**
		 * position is the index in the wrapped adapter and index is the item's menu order;
		 * returning true keeps the menu open.
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
