/*
 * Checks SwipeMenuListView with an AdapterBase of three team names. setUp puts the list on a bare
 * Activity and records refresh and loadMore callbacks in calls. drag() sends one down, ten evenly
 * spaced moves and one up, then runs the main looper. The first test checks that a tap and a
 * swipe-menu item each reach the right row object, past the list's header and menu wrappers. The
 * second test checks pull-down refresh, pull-up load and the footer.
 */
package com.altabex.myListview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list the app's screens share: row objects through its header and menu wrappers, swipe menus, pull gestures. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {
	private SwipeMenuListView list;
	private AdapterBase<String> adapter;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new SwipeMenuListView(activity, null);
		// Each row is a 60-pixel-high TextView, so a touch at top + 30 lands in the middle of a
		// row.
		adapter = new AdapterBase<String>() {
			@Override
			protected View getExView(int position, View convertView, ViewGroup parent) {
				TextView row = new TextView(parent.getContext());
				row.setHeight(60);
				row.setText(getList().get(position));
				return row;
			}

			@Override
			protected void onReachBottom() {
			}
		};
		list.setAdapter(adapter);
		list.setXListViewListener(new SwipeMenuListView.IXListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("loadMore");
			}
		});
		activity.setContentView(list);
		adapter.appendToList(Arrays.asList("甲队", "乙队", "丙队"));
		// a failed request hands null: the rows stay
		adapter.appendToList(null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The ten moves reach x + dx and y + dy in equal steps. Idling the looper afterwards runs any
	 * work the gesture posted before the test checks.
	 */
	private void drag(float x, float y, float dx, float dy) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tappedRowAndSwipedMenuGiveTheRowObject() {
		final List<Object> picked = new ArrayList<Object>();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				picked.add(parent.getAdapter().getItem(position));
			}
		});
		list.setMenuCreator(new SwipeMenuCreator() {
			public void create(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(list.getContext());
				item.setBackground(R.color.top_bg);
				item.setWidth(90);
				item.setTitle("删除");
				menu.addMenuItem(item);
			}
		});
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				picked.add(adapter.getList().get(position) + index);
				return false;
			}
		});
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		// With load-more off, the list has five children: header, three rows, footer.
		assertEquals(5, list.getChildCount()); // header, 3 rows, footer (load-more off)

		// tap the second row
		list.performItemClick(list.getChildAt(2), 2, 2);
		// swipe the second row left: its menu opens, and its item acts on that row
		ViewGroup row = (ViewGroup) list.getChildAt(2);
		// A 150-pixel swipe left on the second row opens its menu only as far as the item's width,
		// 90.
		drag(200, row.getTop() + 30, -150, 0);
		assertEquals(90, row.getScrollX());
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// The tap gives 乙队 through getItem at list position 2. The menu item gets adapter position
		// 1 and index 0, giving "乙队0".
		assertEquals(Arrays.asList("乙队", "乙队0"), picked);
		// After the item's listener returns false, the row scrolls back to 0.
		assertEquals(0, row.getScrollX());
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsMore() {
		list.setPullLoadEnable(true);
		shadowOf(Looper.getMainLooper()).idle();
		TextView footerHint = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		// Turning load-more on shows the footer hint 查看更多.
		assertEquals("查看更多", footerHint.getText().toString());

		// A 250-pixel pull down from the top gives exactly one refresh.
		drag(100, 100, 0, 250);
		assertEquals(Arrays.asList("refresh"), calls);
		// The header is reset and refresh stopped before the pull up, so the two gestures do not
		// overlap.
		list.resetHeaderHeight();
		list.stopRefresh();

		drag(100, 150, 0, -250);
		assertEquals(Arrays.asList("refresh", "loadMore"), calls);
		// While a load runs, the footer hides its hint.
		assertTrue(footerHint.getVisibility() != View.VISIBLE);
		// no second load while the first runs; after stopLoadMore a tap on the footer loads again
		drag(100, 150, 0, -250);
		list.stopLoadMore();
		((View) footerHint.getParent().getParent()).performClick();
		// The second pull up during the running load added nothing. After stopLoadMore, tapping
		// the footer view, the hint's grandparent, loads once more.
		assertEquals(Arrays.asList("refresh", "loadMore", "loadMore"), calls);
	}
}
