/*
 * Checks how results are entered for a running league with one group and two teams of two players
 * each. The first test reads the round header and the empty rows of a fixture from yesterday. It
 * types one player's figures and the score, and checks the stored score, the entries and the
 * player's running yellow count. The second test rebinds the list after typing and checks that the
 * typed figures are still sent. The third test gives a blue player a red card, opens the
 * suspension screen from his badge, tries to add the same later fixture twice, writes a note and
 * publishes. It then checks the stored suspension and the changed badge.
 */
package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.app.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Results of a running league: the organiser enters a match's figures and score, and suspends a carded player. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest extends LeagueRun {

	@Test
	public void aMatchsFiguresAndScoreAreEntered() {
		running(1);
		Map<String, Object> vs = fixture(1, day(-1));
		ResultStatisticsActivity result = enter(menu());
		// The only fixture is round 1, so the header reads round 1 of 1 in total.
		assertEquals("第1轮(共1轮)", ((TextView) rounds.findViewById(R.id.schedute_Order)).getText().toString());
		// A row shows the name, the shirt number (player_sum is i+8, so 9 and 10) and zeros for
		// the figures before any are typed.
		assertEquals(Arrays.asList("红1 9 0 0 0 0 0 停赛", "红2 10 0 0 0 0 0 停赛"), Organiser.rows((ListView) result.findViewById(R.id.team_a)));
		// The values are goals, assists, red and yellow: here 2 goals and 1 yellow for 红1, and the
		// score is 2-0.
		figures(result, R.id.team_a, 0, "2", "0", "0", "1");
		type(result, R.id.score1, "2");
		type(result, R.id.score2, "0");
		tap(result, R.id.button_result);
		assertTrue(toastShows("亲，上传成功！"));
		assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
		assertEquals(1, vs.get("vs_plan_state"));
		assertEquals(Arrays.asList(2, 0), Arrays.asList(backend.table("matche_maem").get(0).get("matche_maem_score"), backend.table("matche_maem").get(1).get("matche_maem_score")));
		// The first enter row belongs to 红1, so it holds 2 goals and 1 yellow.
		assertEquals(Arrays.asList(2, 1), Arrays.asList(backend.table("enter").get(0).get("enter_goal"), backend.table("enter").get(0).get("enter_yellow")));
		// 红1 started with 0 yellows, so the career total becomes 1.
		assertEquals(1, players.get(0).get("player_yellow"));
	}

	@Test
	public void typedFiguresSurviveARelayoutOfTheList() {
		running(1);
		fixture(1, day(-1));
		ResultStatisticsActivity result = enter(menu());
		figures(result, R.id.team_a, 0, "2", "1", "0", "0");
		ListView team = (ListView) result.findViewById(R.id.team_a);
		((android.widget.BaseAdapter) team.getAdapter()).notifyDataSetChanged();
		settle();
		tap(result, R.id.button_result);
		assertTrue(toastShows("亲，上传成功！"));
		// The 2 goals and 1 assist typed before the rebind must still reach the stored entry.
		assertEquals(Arrays.asList(2, 1), Arrays.asList(backend.table("enter").get(0).get("enter_goal"), backend.table("enter").get(0).get("enter_AST")));
	}

	@Test
	public void aPlayerWithARedCardIsSuspendedForALaterMatch() {
		running(1);
		fixture(1, day(-1));
		// A second fixture in 6 days gives the suspension screen a later match to choose.
		Map<String, Object> next = fixture(2, day(6));
		ResultStatisticsActivity result = enter(menu());
		// Row 1 of team_b is 蓝2, and one red card must show his suspend badge.
		View badge = figures(result, R.id.team_b, 1, "0", "0", "1", "0").findViewById(R.id.suspending);
		assertEquals(View.VISIBLE, badge.getVisibility());
		badge.performClick();
		IntentForResult asked = shadowOf(result).getNextStartedActivityForResult();
		SuspensionPlayerActivity suspend = start(SuspensionPlayerActivity.class, new Intent(asked.intent));
		// 蓝2 is the second blue player, so his shirt number is 10.
		assertEquals("蓝2(10号)", ((TextView) suspend.findViewById(R.id.player_info_name)).getText().toString());

		// The last row of the suspension list opens the match picker. The same later match is
		// picked twice, so the second pick must be refused as a duplicate.
		for (int i = 0; i < 2; i++) {
			ListView list = (ListView) suspend.findViewById(R.id.listView_Suspension);
			list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
			IntentForResult pick = shadowOf(suspend).getNextStartedActivityForResult();
			AddSuspensionActivity matches = start(AddSuspensionActivity.class, new Intent(pick.intent));
			ListView later = LeagueRun.listed(matches, R.id.listView, 1);
			// The only match offered is the later fixture, shown with its stored date.
			assertEquals(next.get("vs_plan_date"), ((TextView) later.getAdapter().getView(0, null, later).findViewById(R.id.team_time)).getText().toString());
			Organiser.row(later, 0);
			shadowOf(suspend).receiveResult(pick.intent, shadowOf(matches).getResultCode(), shadowOf(matches).getResultIntent());
		}
		assertTrue(toastShows("添加的停赛记录相同"));
		ListView list = (ListView) suspend.findViewById(R.id.listView_Suspension);
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(Organiser.texts(row).startsWith("红队 VS 蓝队 停赛说明"));
		// Tapping the note opens the explanation field that is filled on the next line.
		row.findViewById(R.id.note).performClick();
		((TextView) row.findViewById(R.id.edit_sus)).setText("红牌停赛");
		tap(suspend, R.id.button_publish);
		assertTrue(toastShows("停赛记录上传成功"));
		Map<String, Object> stored = backend.table("suspended").get(0);
		// players.get(3) is 蓝2, the fourth player that running() inserted, and the record keeps
		// the typed explanation.
		assertEquals(Arrays.asList(players.get(3).get("crew_playerid"), 2, "红牌停赛"), Arrays.asList(stored.get("crew_playerid"), stored.get("vs_plan_id"), stored.get("suspended_explain")));
		shadowOf(result).receiveResult(asked.intent, shadowOf(suspend).getResultCode(), shadowOf(suspend).getResultIntent());
		// Once the suspension result is handed back, the badge reads as suspended.
		assertEquals("已被停赛", ((TextView) badge).getText().toString());
	}
}
