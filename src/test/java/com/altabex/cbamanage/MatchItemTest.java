/*
 * Adds a match item, a named group with its own matches, from a running league's menu and checks
 * how it is stored. The first test walks the screen's refusals, an empty name and then a match
 * with no teams. It then fills one match and checks the new group and its fixture. The second test
 * adds three matches, each with its own place, deletes the first one and checks that the two
 * remaining places stay with their rows on screen and in the stored fixtures. Team pickers and
 * text reads come from ScheduleChangeTest's static helpers.
 */
package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.app.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A match item added to a running league: its name and its matches, each with date, teams and place. */
@RunWith(RobolectricTestRunner.class)
public class MatchItemTest extends LeagueRun {

	@Test
	public void aMatchItemIsSubmittedWithItsMatches() throws Exception {
		running(1);
		ScheduleAddItem item = open(menu(), R.id.game_addmatch_item, ScheduleAddItem.class);
		// Nothing is filled yet, so the empty name must be refused first.
		tap(item, R.id.item_confirm);
		assertTrue(popupShows("项目名称不能为空"));
		type(item, R.id.item_name, "决赛");
		// A match row is added but no team is picked, so the next confirm must complain about the
		// teams.
		tap(item, R.id.baby_add);
		tap(item, R.id.item_confirm);
		assertTrue(popupShows("请填写好比赛球队"));

		// The first match row is read at index 1, the same index the delete test uses for its
		// first remaining row.
		View match = ((ListView) item.findViewById(R.id.baby_list)).getChildAt(1);
		ScheduleChangeTest.pickTeam(match, R.id.team_one_spinner, 0);
		ScheduleChangeTest.pickTeam(match, R.id.team_two_spinner, 1);
		// Five days from today at hour 19, stored further down as that day's date followed by
		// 19:00.
		pickDate(item, R.id.group_date, 5, 19);
		((TextView) match.findViewById(R.id.group_place)).setText("体育馆");
		assertEquals(Arrays.asList("红队", "蓝队"), Arrays.asList(ScheduleChangeTest.text(match, R.id.team_one_spinner), ScheduleChangeTest.text(match, R.id.team_two_spinner)));
		tap(item, R.id.item_confirm);
		assertTrue(toastShows("提交成功"));
		assertTrue(item.isFinishing());

		// Row 0 is group A from running(1), so the item's group is the second packetteam row.
		Map<String, Object> g = backend.table("packetteam").get(1);
		Map<String, Object> vs = backend.table("vs_plan").get(0);
		// The item is stored with type 2, unlike the automatic type 1 of group A.
		assertEquals(Arrays.asList("决赛", 2), Arrays.asList(g.get("packet_name"), g.get("packet_type")));
		assertEquals(Arrays.asList(g.get("packet_id"), 1, "体育馆", day(5).substring(0, 10) + " 19:00"), Arrays.asList(vs.get("packet_id"), vs.get("vs_plan_lun"), vs.get("vs_plan_site"), vs.get("vs_plan_date")));
	}

	@Test
	public void placesStayWithTheirMatchesAfterADelete() throws Exception {
		running(1);
		ScheduleAddItem item = open(menu(), R.id.game_addmatch_item, ScheduleAddItem.class);
		type(item, R.id.item_name, "决赛");
		ListView list = (ListView) item.findViewById(R.id.baby_list);
		String[] places = { "一号场", "二号场", "三号场" };
		for (String place : places) {
			tap(item, R.id.baby_add);
			// Each new row is built before its place is set, and the newest match sits second from
			// the end of the list's children.
			settle();
			((TextView) list.getChildAt(list.getChildCount() - 2).findViewById(R.id.group_place)).setText(place);
		}
		((android.view.ViewGroup) ((android.view.ViewGroup) list.getChildAt(1)).getChildAt(1)).getChildAt(0).performClick();
		// The first match, the one at 一号场, has just been deleted, so its row must be gone before
		// teams are picked.
		settle();
		for (int i = 1; i <= 2; i++) {
			ScheduleChangeTest.pickTeam(list.getChildAt(i), R.id.team_one_spinner, 0);
			ScheduleChangeTest.pickTeam(list.getChildAt(i), R.id.team_two_spinner, 1);
		}
		// After the delete, rows 1 and 2 must keep the places that were typed into them, not shift
		// them up.
		assertEquals(Arrays.asList("二号场", "三号场"), Arrays.asList(ScheduleChangeTest.text(list.getChildAt(1), R.id.group_place), ScheduleChangeTest.text(list.getChildAt(2), R.id.group_place)));
		tap(item, R.id.item_confirm);
		assertTrue(toastShows("提交成功"));
		assertEquals(Arrays.asList("二号场", "三号场"), Arrays.asList(backend.table("vs_plan").get(0).get("vs_plan_site"), backend.table("vs_plan").get(1).get("vs_plan_site")));
	}
}
