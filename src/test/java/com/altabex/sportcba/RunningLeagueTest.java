/*
 * Checks the pages of ProceedActivity against a league built by hand: two teams in group A, a
 * played first round that ended 2:1 with a yellow card for the winner's scorer and a red for the
 * loser's, and an unplayed second round in which the red-carded player is suspended. open starts
 * the screen as a running (1) or finished (2) league, page switches tabs, and the tests look up
 * the texts a user would see with find and tapRow from LeagueScreens.
 */
package com.altabex.sportcba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.entitys.MatchesSon;
import com.altabex.sportcba.activity.ProceedActivity;
import com.altabex.sportcba.activity.SchedeteDetailActivity;
import com.altabex.stub.Backend;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A running or finished league's five pages, counted from one played fixture (2:1, a yellow and a red card). */
@RunWith(RobolectricTestRunner.class)
public class RunningLeagueTest extends LeagueScreens {
	private Map<String, Object> league;

	@org.junit.Before
	public void onePlayedFixture() {
		// Registration closed three days ago and the state stays 0, which makes this a running
		// league; the finished test sets its state to 4 instead.
		league = league("秋季进行杯", -10, -3, false);
		Object id = league.get("matches_id");
		Object group = backend.insert("packetteam", "packet_id", row("packet_name", "A组", "matches_id", id, "packet_type", 1)).get("packet_id");
		Object a = apply(team("飞虎队", 90).get("teamid"), id, 1).get("apply_id"), b = apply(team("猎豹队", 91).get("teamid"), id, 1).get("apply_id");
		// Puts the group on the first application the backend returns.
		backend.first("matches_apply", r -> true).put("packet_id", group);
		Object zhang = backend.insert("matche_crew", "crew_playerid", row("player_name", "张三", "player_sum", 9, "apply_id", a, "vip_id", 1, "player_state", 1)).get("crew_playerid");
		Object wang = backend.insert("matche_crew", "crew_playerid", row("player_name", "王五", "player_sum", 5, "apply_id", b, "vip_id", 2, "player_state", 1)).get("crew_playerid");
		Object next = null;
		// Round 1 is played (state 2) with a scoring 2 and b scoring 1. Round 2 is not played
		// (state 0), lists the sides the other way round, has 0 scores, and is kept in next for
		// the suspension.
		for (int lun = 1; lun <= 2; lun++) {
			Object vs = backend.insert("vs_plan", "vs_plan_id", row("matches_id", id, "packet_id", group, "vs_plan_lun", lun, "vs_plan_state", lun == 1 ? 2 : 0,
					"vs_plan_date", "2026-05-0" + lun + " 15:00", "vs_plan_site", "一号场")).get("vs_plan_id");
			Object ma = backend.insert("matche_maem", "matche_maem_id", row("vs_plan_id", vs, "apply_id", lun == 1 ? a : b, "matche_maem_score", lun == 1 ? 2 : 0)).get("matche_maem_id");
			Object mb = backend.insert("matche_maem", "matche_maem_id", row("vs_plan_id", vs, "apply_id", lun == 1 ? b : a, "matche_maem_score", lun == 1 ? 1 : 0)).get("matche_maem_id");
			if (lun == 1) {
				// a's scorer gets 2 goals and a yellow card, and b's gets 1 goal and a red card;
				// only round 1 has entries.
				backend.insert("enter", "enter_id", row("matche_maem_id", ma, "crew_playerid", zhang, "enter_goal", 2, "enter_AST", 0, "enter_yellow", 1, "enter_red", 0, "enter_state", 1));
				backend.insert("enter", "enter_id", row("matche_maem_id", mb, "crew_playerid", wang, "enter_goal", 1, "enter_AST", 0, "enter_yellow", 0, "enter_red", 1, "enter_state", 1));
			}
			next = vs;
		}
		// The red card's suspension applies to round 2, the last fixture inserted.
		backend.insert("suspended", "suspended_id", row("crew_playerid", wang, "vs_plan_id", next, "suspended_explain", "红牌停赛"));
	}

	private ProceedActivity open(int hisOrDo) {
		MatchesSon matches = Backend.JSON.convertValue(Backend.as(MatchesSon.class, league), MatchesSon.class);
		// hisOrDo selects the running (1) or history (2) view, as the title each test checks
		// shows.
		return start(ProceedActivity.class, new Intent().putExtra("com.altabex.entitys.matches", matches).putExtra("com.altabex.loginType", 5).putExtra("com.altabex.hisOrDo", hisOrDo));
	}

	private static View page(ProceedActivity league, int tab) {
		tap(league, tab);
		settle();
		return league.getWindow().getDecorView();
	}

	@Test
	public void aRunningLeagueShowsDetailScorersStandingsFixturesAndSuspensions() {
		ProceedActivity running = open(1);
		assertEquals("进行中联赛", ((TextView) running.findViewById(R.id.textname)).getText().toString());
		assertEquals("秋季进行杯", ((TextView) running.findViewById(R.id.match_theme_text)).getText().toString());
		View shown = page(running, R.id.cba_shooter);
		// The scorer is listed with his shirt number, player_sum 9.
		assertNotNull(find(shown, "张三(9)"));
		assertNotNull(find(shown, "猎豹队"));
		shown = page(running, R.id.cba_integral);
		assertNotNull(find(shown, "A组"));
		// a scored 2 and conceded 1 and b the reverse, which are expected as "2/1" and "1/2".
		assertNotNull(find(shown, "2/1"));
		assertNotNull(find(shown, "1/2"));
		shown = page(running, R.id.cba_schedute);
		// Two vs_plan rows give two rounds; the arrows page forward and back to round 1 before its
		// "2:1" row is tapped.
		assertNotNull(find(shown, "第1轮(共2轮)"));
		assertNotNull(find(shown, "比赛场地:一号场"));
		find(shown, "下一轮").performClick();
		settle();
		assertNotNull(find(shown, "第2轮(共2轮)"));
		find(shown, "上一轮").performClick();
		settle();
		// The tap starts the match detail, whose intent the test starts itself; both entered
		// players must be listed there.
		tapRow(shown, "2:1");
		Intent result = nextStarted(running);
		SchedeteDetailActivity match = start(SchedeteDetailActivity.class, result);
		assertEquals("比赛详情", ((TextView) match.findViewById(R.id.textname)).getText().toString());
		assertNotNull(find(match.getWindow().getDecorView(), "张三"));
		assertNotNull(find(match.getWindow().getDecorView(), "王五"));
		assertEquals("停赛公告", ((TextView) running.findViewById(R.id.cba_stopmatch)).getText().toString());
		shown = page(running, R.id.cba_stopmatch);
		// The suspension page shows the reason text and the suspended player with number 5.
		assertNotNull(find(shown, "停赛说明:红牌停赛"));
		assertNotNull(find(shown, "王五(5)"));
	}

	@Test
	public void aFinishedLeagueRanksItsTeamsByFairPlay() {
		// State 4 marks the league finished; with it the last tab, checked below, shows a
		// fair-play ranking rather than suspensions.
		league.put("competition_stateid", 4);
		ProceedActivity finished = open(2);
		assertEquals("历史联赛", ((TextView) finished.findViewById(R.id.textname)).getText().toString());
		View shown = page(finished, R.id.cba_stopmatch);
		assertNotNull(find(shown, "文明球队"));
		// 99 and 97 are the expected fair-play figures of the two teams, one having a yellow card
		// and the other a red.
		assertNotNull(find(shown, "99"));
		assertNotNull(find(shown, "97"));
	}
}
