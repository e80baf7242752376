package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.altabex.app.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A league about to start: the organiser sets its groups, the teams of a group and the group's schedule. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends Organiser {

	ScheduleArrangeActivity arrange(String... passed) {
		Map<String, Object> league = league("城市联赛", 2);
		for (String team : passed) {
			applied(league, team, 1);
		}
		applied(league, "待审队", 0);
		league("乡村联赛", 2);
		StartingActivity list = open(firstPage(), R.id.starting, StartingActivity.class);
		ListView leagues = (ListView) list.findViewById(R.id.apply_listview);
		assertTrue(listed(leagues, 2).get(1).startsWith("城市联赛 " + day(1).substring(0, 10)));
		// a row reused for the next league shows that league and opens it
		View row = reused(leagues, 1);
		assertTrue(texts(row).startsWith("城市联赛"));
		row.findViewById(R.id.starting_button).performClick();
		return start(ScheduleArrangeActivity.class, nextStarted(list));
	}

	ScheduleGroupActivity group(ScheduleArrangeActivity arrange, int position) {
		row((ListView) arrange.findViewById(R.id.arrange_listview), position);
		return start(ScheduleGroupActivity.class, nextStarted(arrange));
	}

	@Test
	public void groupsAreDealtAndScheduled() {
		ScheduleArrangeActivity arrange = arrange("甲队", "乙队", "丙队", "丁队");
		type(arrange, R.id.arrage_num_group_edt, "2");
		tap(arrange, R.id.arrange_confirm);
		assertEquals(Arrays.asList("A组", "B组"), listed((ListView) arrange.findViewById(R.id.arrange_listview), 2));
		assertEquals(View.GONE, arrange.findViewById(R.id.arrange_confirm).getVisibility());

		ScheduleGroupActivity group = group(arrange, 0);
		assertEquals("A组团队", PublishLeagueTest.text(group, R.id.main_bg_buttonone));
		assertEquals(Arrays.asList("甲队 删除", "丙队 删除"), listed((ListView) group.findViewById(R.id.baby_list), 2));
		tap(group, R.id.main_bg_buttontwo);
		ListView matches = (ListView) group.findViewById(R.id.home_paddingleft_collect);
		assertEquals(Arrays.asList("甲队 VS 丙队"), listed(matches, 1));
		assertEquals("第1轮(共1轮)", PublishLeagueTest.text(group, R.id.schedute_Order));
		View match = matches.getAdapter().getView(matches.getHeaderViewsCount(), null, matches);
		((EditText) match.findViewById(R.id.group_place)).setText("中心球场");
		tap(group, R.id.confirm);
		assertTrue(toastShows("保存成功"));
		assertEquals("中心球场", backend.table("vs_plan").get(0).get("vs_plan_site"));
	}

	@Test
	public void groupCountFollowsTheTeamsAndManualGroupsTakeTeamsByHand() {
		ScheduleArrangeActivity arrange = arrange("甲队", "乙队", "丙队");
		type(arrange, R.id.arrage_num_group_edt, "0");
		tap(arrange, R.id.arrange_confirm);
		assertTrue(popupShows("分组不能为0"));
		type(arrange, R.id.arrage_num_group_edt, "2");
		tap(arrange, R.id.arrange_confirm);
		assertTrue(toastShows("设置分组数的两倍不能大团队数总数"));
		assertTrue(backend.table("packetteam").isEmpty());

		click(arrange, R.id.arrange_shoudong);
		type(arrange, R.id.arrage_num_group_edt, "1");
		tap(arrange, R.id.arrange_confirm);
		assertEquals(Arrays.asList("A组"), listed((ListView) arrange.findViewById(R.id.arrange_listview), 1));
		ScheduleGroupActivity group = group(arrange, 0);
		ListView teams = (ListView) group.findViewById(R.id.baby_list);
		assertEquals(0, listed(teams, 0).size());

		click(group, R.id.baby_add);
		waitFor(() -> popupShows("请选择球队"), 5000);
		ListView offered = (ListView) popup().findViewById(R.id.select_item);
		assertEquals(Arrays.asList("甲队", "乙队", "丙队"), rows(offered));
		offered.performItemClick(null, 1, 1);
		assertTrue(toastShows("操作成功"));
		assertEquals(Arrays.asList("乙队 删除"), listed(teams, 1));

		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup row = (ViewGroup) teams.getChildAt(teams.getHeaderViewsCount());
		swipeLeft(teams, row.getTop() + row.getHeight() / 2);
		org.robolectric.shadows.ShadowToast.reset();
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		assertTrue(toastShows("操作成功"));
		assertEquals(0, listed(teams, 0).size());
		assertTrue(backend.table("gp_apply").isEmpty());
	}

	@Test
	public void anEmptyGroupCountIsAskedForAgain() {
		ScheduleArrangeActivity arrange = arrange("甲队", "乙队", "丙队", "丁队");
		type(arrange, R.id.arrage_num_group_edt, "");
		tap(arrange, R.id.arrange_confirm);
		assertTrue(popupShows("请输入正确的分组数"));
		assertTrue(backend.table("packetteam").isEmpty());
	}

	static void swipeLeft(ListView list, float y) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 400 - 30 * i, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
