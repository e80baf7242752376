/*
 * Logs a member in through the login screen and walks the home page: the saved city label, the
 * update dialog, the open-match badge, the paged news list, the grid and the bottom tabs. A second
 * test logs in a member with no region and expects the profile screen to start while the home page
 * finishes. The fragment in R.id.home is read through the fragment manager, and the banner is
 * found by walking the view tree for its text.
 */
package com.altabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.home.activity.MenuActivity;
import com.altabex.home.fragment.ConsultationFragment;
import com.altabex.home.fragment.IndexFragment;
import com.altabex.home.fragment.MatchFragment;
import com.altabex.home.fragment.MyteamFragment;
import com.altabex.more.activity.MyinfoActivity;
import com.altabex.net.UpdateService;
import com.altabex.sportcba.activity.CBAActivity;
import com.zenvorio.baby.ActivityJury;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home page (J9): city, tabs, grid, news list, match badge, update offer; a member without a profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HomeScreens {
	@Test
	public void homePage() throws Exception {
		// The city is stored in the esport preferences before login so the home page can show it
		// in its right-hand title text.
		RuntimeEnvironment.getApplication().getSharedPreferences("esport", Context.MODE_PRIVATE).edit().putString("citys", "深圳市").commit();
		Map<String, Object> v = vip("张三", "深圳南山");
		match(team("猛虎队", v), "周末友谊赛", 10);
		news(16, "新闻", null);
		MenuActivity home = home(v, 2);

		assertEquals("深圳市", ((TextView) home.findViewById(R.id.righttext)).getText().toString());
		// the update is offered above the app's versionCode 1; 确定 starts the download
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("检查到新版本", shadowOf(update).getTitle().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(UpdateService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
		// one open match: the badge on the match tab shows 1
		TextView badge = (TextView) ((ViewGroup) home.findViewById(R.id.match_num).getParent()).getChildAt(1);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		// the news list: page 0 has 15 rows, newest first; "查看更多" appends page 1; pulling down reloads page 0
		ListView list = (ListView) home.findViewById(R.id.index_listview_collect);
		assertEquals(15, rows(list, R.id.info_title).size());
		// Order follows insertion, not information_date: 新闻16 is dated 2016-03-08 (16 % 9 + 1 =
		// 8), yet 新闻8, dated 2016-03-09, comes later.
		assertEquals("新闻16", rows(list, R.id.info_title).get(0));
		loadMore(list);
		// Subtracting 2 leaves out the header and footer counted by the adapter, so 16 means the
		// leftover item was appended and 15 means the pull reloaded page 0 alone.
		assertEquals(16, list.getAdapter().getCount() - 2);
		drag(list, 300);
		assertEquals(15, list.getAdapter().getCount() - 2);
		// a row opens its detail
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("新闻16", ((Map<?, ?>) nextStarted(home).getSerializableExtra("info")).get("information_title"));

		// the grid: news, matches, my teams in R.id.home, the league hub as a fast entry
		Class<?>[] opens = { ConsultationFragment.class, MatchFragment.class, MyteamFragment.class };
		// Each pass first goes back with lefttext to IndexFragment, where the grid lives; rows
		// then lays the grid out so getChildAt(i) returns a real cell to click.
		for (int i = 0; i < opens.length; i++) {
			tap(home, R.id.lefttext);
			settle();
			assertTrue(shown(home) instanceof IndexFragment);
			GridView grid = (GridView) home.findViewById(R.id.home_gridview_menu);
			rows(grid, R.id.gridview_menu_text);
			grid.performItemClick(grid.getChildAt(i), i, i);
			settle();
			assertTrue(opens[i].isInstance(shown(home)));
		}
		// After the match fragment has been shown, the badge is hidden.
		assertEquals(View.GONE, badge.getVisibility());
		tap(home, R.id.lefttext);
		settle();
		GridView grid = (GridView) home.findViewById(R.id.home_gridview_menu);
		rows(grid, R.id.gridview_menu_text);
		// Cell 3 is not checked; cell 4 starts an activity instead of swapping a fragment, so its
		// intent is read.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		Intent cba = nextStarted(home);
		assertEquals(CBAActivity.class.getName(), cba.getComponent().getClassName());
		assertEquals(3, cba.getIntExtra("com.altabex.cbaType", 0));
		// the football-baby vote banner
		findByText(home.findViewById(R.id.home), "足球宝贝评选").performClick();
		assertEquals(ActivityJury.class.getName(), nextStarted(home).getComponent().getClassName());

		// the bottom tabs
		tap(home, R.id.layout_consultation);
		settle();
		assertTrue(shown(home) instanceof ConsultationFragment);
		assertEquals("韵动资讯", ((TextView) home.findViewById(R.id.textname)).getText().toString());
		tap(home, R.id.layout_myteam);
		settle();
		assertTrue(shown(home) instanceof MyteamFragment);
	}

	@Test
	public void memberWithoutProfileFillsItInFirst() throws Exception {
		// A null region makes this member one without a profile, and version 0 keeps the update
		// dialog from showing.
		MenuActivity home = home(vip("李四", null), 0);
		Intent next = nextStarted(home);
		assertEquals(MyinfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("loginType", 0));
		assertTrue(home.isFinishing());
	}

	/**
	 * Returns the fragment now in the R.id.home container, which both the grid and the bottom tabs
	 * replace.
	 */
	static android.app.Fragment shown(MenuActivity home) {
		return home.getFragmentManager().findFragmentById(R.id.home);
	}

	/**
	 * Searches depth first, checking a view before its children and the children in index order;
	 * returns the first TextView whose whole text equals the string, or null if none does.
	 */
	static View findByText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findByText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
