/*
 * Checks the two tabs of the schedule screen against rows seeded in the backend. Sixteen challenge
 * matches are created for the member's team. One vs_plan fixture is then tied to both teams, each
 * through a matches_apply row and a matche_maem row that carries a jersey colour. After signing in
 * as the team's member, the test checks the first tab's paging and first row, then switches tabs
 * and checks the fixture's date, team names and second shirt.
 */
package com.altabex.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.altabex.app.R;
import com.altabex.more.activity.MyteamScheduteActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My schedule (J20): the member's challenge fixtures, paged, and his league fixtures with the shirt colours. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends HomeScreens {
	@Test
	public void mySchedule() throws Exception {
		Map<String, Object> v = vip("张三", "深圳"), w = vip("李四", "深圳");
		Map<String, Object> t = team("猛虎队", v), o = team("飞鹰队", w);
		// Sixteen matches is one more than the first page shows, so exactly one row is left for
		// loadMore to bring in.
		for (int i = 1; i <= 16; i++) {
			match(t, "约战" + i, 10);
		}
		Map<String, Object> vs = backend.insert("vs_plan", "vs_plan_id", row("vs_plan_date", "2030-06-01 19:30:00", "vs_plan_site", "宝安体育场"));
		// Each pair is a team and the jersey colour stored on its matche_maem row; both rows point
		// at the same vs_plan_id, which makes the two teams one fixture.
		for (Object[] side : new Object[][] { { t, "红色" }, { o, "紫色" } }) {
			Map<String, Object> apply = backend.insert("matches_apply", "apply_id", row("teamid", ((Map<?, ?>) side[0]).get("teamid")));
			backend.insert("matche_maem", "matche_maem_id", row("apply_id", apply.get("apply_id"), "vs_plan_id", vs.get("vs_plan_id"), "matche_maem_Jersey", side[1]));
		}
		home(v, 0);
		MyteamScheduteActivity s = start(MyteamScheduteActivity.class, new Intent());
		ListView list = (ListView) s.findViewById(R.id.home_paddingleft_collect);
		// The adapter's count is two more than the number of match rows, so a count of 17 here
		// means 15 matches on the first page.
		assertEquals(15, list.getAdapter().getCount() - 2);
		assertEquals("猛虎队", rows(list, R.id.record_scoreone).get(0));
		assertEquals("对手队", rows(list, R.id.record_scoretwo).get(0));
		assertEquals("深圳湾体育场", rows(list, R.id.record_teamone).get(0));
		assertEquals("2030.05.01", rows(list, R.id.record_teamtwo).get(0));
		loadMore(list);
		assertEquals(16, list.getAdapter().getCount() - 2);

		tap(s, R.id.main_bg_buttontwo);
		settle();
		// vs_plan_date "2030-06-01 19:30:00" is shown as month-day and hour:minute, without the
		// year or the seconds.
		assertEquals(Arrays.asList("06-01 19:30"), rows(list, R.id.schedute_date));
		assertEquals(Arrays.asList("猛虎队"), rows(list, R.id.schedute_teamname_one));
		assertEquals(Arrays.asList("飞鹰队"), rows(list, R.id.schedute_teamname_two));
		// Child 0 is not a fixture row, so child 1 is the only fixture; its second shirt belongs
		// to 飞鹰队, whose jersey is 紫色, and must be drawn from volid_shirt.
		ImageView shirt = (ImageView) list.getChildAt(1).findViewById(R.id.schedule_color_two);
		assertEquals(R.drawable.volid_shirt, shadowOf(shirt.getDrawable()).getCreatedFromResId());
	}
}
