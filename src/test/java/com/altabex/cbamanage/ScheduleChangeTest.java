/*
 * Drives the schedule-change screen of a running league through LeagueRun's seeding helpers. The
 * maps that fixture returns are the rows the screen updates, so each test reads its results
 * straight from them after an upload. Each test opens the screen from the league menu, edits
 * through views or popups, and then checks the toast, the stored rows and the list rows.
 */
package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.altabex.app.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing a running league's schedule: time and place of an unplayed match, and a match added to a custom group. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleChangeTest extends LeagueRun {

	@Test
	public void anUnplayedMatchGetsANewTimeAndPlace() {
		running(1);
		Map<String, Object> vs = fixture(1, day(1));
		// A second fixture, dated yesterday and with vs_plan_state 1, is a control: after the
		// upload its site must still hold the seeded 中心球场.
		Map<String, Object> played = fixture(1, day(-1));
		played.put("vs_plan_state", 1);
		ChangeScheduleActivity change = open(menu(), R.id.change_schedule, ChangeScheduleActivity.class);
		assertEquals("A组", ((TextView) change.findViewById(R.id.group_select_btn)).getText().toString());
		assertEquals("第1轮(共1轮)", ((TextView) change.findViewById(R.id.schedute_Order)).getText().toString());
		// listed waits for two rows, and the match text sits in the second one.
		ListView list = LeagueRun.listed(change, R.id.home_paddingleft_collect, 2);
		assertTrue(Organiser.rows(list).get(1).startsWith("红队 0 : 0 蓝队"));

		// The day picked is three days ahead at hour 15, so the stored date must have day(3)'s
		// date part and end in " 15:00"; anything between those two parts is not checked.
		pickDate(change, R.id.team_time, 3, 15);
		((TextView) change.findViewById(R.id.team_site)).setText("体育馆");
		tap(change, R.id.button_cpmplete);
		assertTrue(toastShows("亲，上传成功！"));
		assertTrue(String.valueOf(vs.get("vs_plan_date")).endsWith(" 15:00"));
		assertEquals(day(3).substring(0, 10), String.valueOf(vs.get("vs_plan_date")).substring(0, 10));
		assertEquals("体育馆", vs.get("vs_plan_site"));
		assertEquals("中心球场", played.get("vs_plan_site"));

		// A date two days back is refused with a popup instead of being stored.
		pickDate(change, R.id.team_time, -2, 10);
		assertTrue(popupShows("报名时间不能小于当前时间"));
	}

	@Test
	public void aReusedRowLeavesTheOtherMatchsPlace() {
		running(1);
		Map<String, Object> first = fixture(1, day(1));
		// Only the second match gets 体育馆, so the two rows differ in place before the screen opens.
		fixture(1, day(2)).put("vs_plan_site", "体育馆");
		ChangeScheduleActivity change = open(menu(), R.id.change_schedule, ChangeScheduleActivity.class);
		ListView list = LeagueRun.listed(change, R.id.home_paddingleft_collect, 2);
		// Row 1's view is rebound by reused; the first match must still upload its own 中心球场 rather
		// than the site of the other row.
		reused(list, 1);
		tap(change, R.id.button_cpmplete);
		assertTrue(toastShows("亲，上传成功！"));
		assertEquals("中心球场", first.get("vs_plan_site"));
	}

	@Test
	public void aMatchIsAddedToACustomGroupWithTheTwoLevelTeamPicker() throws Exception {
		// No fixture is seeded here, so the only vs_plan rows are the ones the screen itself
		// creates.
		running(2);
		ChangeScheduleActivity change = open(menu(), R.id.change_schedule, ChangeScheduleActivity.class);
		// rightbutton opens the add-match popup, and settle lets its data arrive before the
		// pickers are used.
		tap(change, R.id.rightbutton);
		View add = popup();
		settle();
		pickTeam(add, R.id.team_one_spinner, 0);
		pickTeam(add, R.id.team_two_spinner, 1);
		assertEquals(Arrays.asList("红队", "蓝队"), Arrays.asList(text(add, R.id.team_one_spinner), text(add, R.id.team_two_spinner)));
		((TextView) add.findViewById(R.id.group_place)).setText("体育馆");
		add.findViewById(R.id.schedule_confirm).performClick();
		assertTrue(toastShows("新增成功！"));
		// the group's round-robin match (made when the screen opened the group) and the added one
		Map<String, Object> vs = backend.table("vs_plan").get(1);
		// Index 1 of vs_plan is the added match: it is in the group, in round 1, with the typed
		// site and state 0.
		assertEquals(Arrays.asList(group.get("packet_id"), 1, "体育馆", 0), Arrays.asList(vs.get("packet_id"), vs.get("vs_plan_lun"), vs.get("vs_plan_site"), vs.get("vs_plan_state")));
		// matche_maem rows 2 and 3 tie the new match to the two teams' apply ids in picker order,
		// red first and blue second.
		assertEquals(Arrays.asList(red.get("apply_id"), blue.get("apply_id")), Arrays.asList(backend.table("matche_maem").get(2).get("apply_id"), backend.table("matche_maem").get(3).get("apply_id")));
		assertEquals("红队 VS 蓝队 体育馆", Organiser.listed((ListView) change.findViewById(R.id.home_paddingleft_collect), 2).get(1));
	}

	/** Opens the team picker of this field, turns the team wheel to this team of the first group, and closes it. */
	static void pickTeam(View form, int field, int team) throws Exception {
		form.findViewById(field).performClick();
		View picker = popup();
		NumberPicker teams = (NumberPicker) picker.findViewById(R.id.id_city);
		// NumberPicker's private setValueInternal is called by reflection with notify set to true,
		// so the wheel's change listener fires as it would on a real scroll; the public setValue
		// does not notify.
		java.lang.reflect.Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		scroll.setAccessible(true);
		scroll.invoke(teams, team, true);
		// Dismissing the latest popup window closes the picker, and the caller then reads the
		// chosen team from the field's text.
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		settle();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
