/*
 * Checks the guards around a running league's menu, using the league, teams and fixtures that
 * LeagueRun seeds in the backend. A league with no group sends both its schedule and its results
 * screens on to grouping, and each of them closes. An automatic group refuses an added fixture.
 * The results screen refuses a half-filled row, and it refuses a second submission once the
 * fixture is already marked done. A player's third yellow card shows the suspend badge, and a
 * suspension screen with no chosen match stores nothing.
 */
package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.altabex.app.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that running a league rests on: groups first, custom groups only, complete and single results, suspensions. */
@RunWith(RobolectricTestRunner.class)
public class LeagueRunChecksTest extends LeagueRun {

	@Test
	public void aLeagueWithoutGroupsIsSentToGrouping() {
		// Only the league is created, with no group, which is the state that sends both entries to
		// grouping.
		league = league("城市联赛", 4);
		StartedContentActivity menu = menu();
		for (int entry : new int[] { R.id.change_schedule, R.id.result_statistics }) {
			android.app.Activity screen = entry == R.id.change_schedule ? open(menu, entry, ChangeScheduleActivity.class) : open(menu, entry, ResultContentActivity.class);
			// The intent read here is the one that the opened screen started for itself, and it
			// must carry the league id as a string.
			Intent next = nextStarted(screen);
			assertEquals(ScheduleArrangeActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(String.valueOf(league.get("matches_id")), next.getStringExtra("matches_id"));
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void matchesAreAddedToCustomGroupsOnly() {
		// Type 1 makes the group automatic, so the add button on the schedule screen must refuse
		// and the single seeded fixture stays alone.
		running(1);
		fixture(1, day(1));
		ChangeScheduleActivity change = open(menu(), R.id.change_schedule, ChangeScheduleActivity.class);
		tap(change, R.id.rightbutton);
		assertTrue(toastShows("不是自定义分组不能增加赛程"));
		assertEquals(1, backend.table("vs_plan").size());
	}

	@Test
	public void resultsMustBeCompleteAndAreTakenOnce() {
		running(1);
		Map<String, Object> vs = fixture(1, day(-1));
		ResultStatisticsActivity result = enter(menu());
		// The first field of row 1 is left blank while the rest read 0, and that is enough to stop
		// the submission for the red team.
		figures(result, R.id.team_a, 1, "", "0", "0", "0");
		tap(result, R.id.button_result);
		assertTrue(toastShows("红队数据不完整"));

		figures(result, R.id.team_a, 1, "0", "0", "0", "0");
		// Setting the state behind the screen stands for another admin who submitted first. The
		// submit must then be refused, the screen must close and the stored score must stay 0.
		vs.put("vs_plan_state", 1);
		tap(result, R.id.button_result);
		assertTrue(toastShows("亲，其他管理员已经提交过了哦！"));
		assertTrue(result.isFinishing());
		assertEquals(0, backend.table("matche_maem").get(0).get("matche_maem_score"));
	}

	@Test
	public void aThirdYellowCardCallsForASuspensionAndAnEmptyOneIsNotSent() {
		running(1);
		fixture(1, day(-1));
		// The first player already has two yellows, so one more here makes three. The second
		// player has none, so his single yellow leaves the badge hidden.
		players.get(0).put("player_yellow", 2);
		ResultStatisticsActivity result = enter(menu());
		View second = figures(result, R.id.team_a, 1, "0", "0", "0", "1");
		assertEquals(View.INVISIBLE, second.findViewById(R.id.suspending).getVisibility());
		View third = figures(result, R.id.team_a, 0, "0", "0", "0", "1");
		assertEquals(View.VISIBLE, third.findViewById(R.id.suspending).getVisibility());

		// The suspension screen is opened without any match chosen, so publishing must report that
		// there is no record and write nothing.
		third.findViewById(R.id.suspending).performClick();
		SuspensionPlayerActivity suspend = start(SuspensionPlayerActivity.class, new Intent(shadowOf(result).getNextStartedActivityForResult().intent));
		tap(suspend, R.id.button_publish);
		assertTrue(toastShows("无停赛记录"));
		assertTrue(backend.table("suspended").isEmpty());
	}
}
