/*
 * Seeds one played fixture and one future fixture, then reads the scorer, points and fair-play
 * tables that the running league's menu opens. It also reads the good-team table from the
 * finished-league menu. Every expected row is derived from the single stored result.
 */
package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.altabex.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tables of a league follow from its entered results: top scorers, points, fair play. */
@RunWith(RobolectricTestRunner.class)
public class LeagueTablesTest extends LeagueRun {

	@Test
	public void scorersPointsAndFairPlayFollowFromTheResults() {
		running(1);
		// Red wins 3-1. The figures come in fours of player, goals, yellows and reds: 红1 scores 2,
		// 红2 scores 1 with a yellow, and 蓝1 scores 1 with a red.
		result(fixture(1, day(-2)), 3, 1, 0, 2, 0, 0, 1, 1, 1, 0, 2, 1, 0, 1);
		// This fixture lies in the future and has no result, so it must leave every table
		// unchanged.
		fixture(2, day(3));
		StartedContentActivity menu = menu();

		GoalRankActivity scorers = open(menu, R.id.goal_rank, GoalRankActivity.class);
		assertEquals(Arrays.asList("红1(9号) 红队 2", "红2(10号) 红队 1", "蓝1(9号) 蓝队 1"), Organiser.listed((ListView) scorers.findViewById(R.id.goalrank_listview), 3));

		ScoreRankActivity points = open(menu, R.id.score_rank, ScoreRankActivity.class);
		// For 红队 the row reads rank 1, played 1, won 1, drawn 0, lost 0, goals 3/1 and points 3,
		// which follows from the single 3-1 win.
		assertEquals(Arrays.asList("1 红队 1 1 0 0 3/1 3", "2 蓝队 1 0 0 1 1/3 0"), list(points));
		points.onBackPressed();
		assertTrue(points.isFinishing());

		StartedCultrueActivity fairPlay = open(menu, R.id.cultrue, StartedCultrueActivity.class);
		// The expected rows pair 99 with red's one yellow and 97 with blue's one red.
		assertEquals(Arrays.asList("1 红队 99 0 1", "2 蓝队 97 1 0"), list(fairPlay));

		// The state is changed in place so that the same league shows in the finished list for the
		// good-team table.
		league.put("competition_stateid", 4);
		GoodTeamActivity ended = open(finishedMenu(), R.id.good_team, GoodTeamActivity.class);
		assertEquals(Arrays.asList("1 红队 99 0 1", "2 蓝队 97 1 0"), Organiser.listed((ListView) ended.findViewById(R.id.goodteam_listview), 2));
	}

	/** The rows of the table that the screen's fragment shows. */
	static java.util.List<String> list(Activity a) {
		// Waits for two rows, one for each team.
		return Organiser.listed((ListView) a.findViewById(R.id.home_paddingleft_collect), 2);
	}
}
