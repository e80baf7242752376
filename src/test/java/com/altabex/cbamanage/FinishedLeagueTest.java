package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.altabex.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finished leagues: the organiser opens one, sees its teams and browses its results round by round. */
@RunWith(RobolectricTestRunner.class)
public class FinishedLeagueTest extends LeagueRun {

	@Test
	public void aFinishedLeaguesTeamsAndResultsAreBrowsed() {
		running(1);
		result(fixture(1, day(-2)), 2, 1, 0, 2, 1, 0, 2, 1, 0, 0);
		result(fixture(2, day(-1)), 0, 0, 0, 0, 1, 0);
		league.put("competition_stateid", 4);
		FinishContentActivity menu = finishedMenu();

		JoinTeamActivity teams = open(menu, R.id.join_team, JoinTeamActivity.class);
		assertEquals(Arrays.asList("红队", "蓝队"), Organiser.listed((ListView) teams.findViewById(R.id.apply_listview), 2));
		row((ListView) teams.findViewById(R.id.apply_listview), 1);
		VerifyTeamChangeActivity team = start(VerifyTeamChangeActivity.class, nextStarted(teams));
		assertEquals("蓝队", ((TextView) team.findViewById(R.id.team_name)).getText().toString());

		ResultContentActivity rounds = open(menu, R.id.browse_schedule, ResultContentActivity.class);
		assertEquals("第1轮(共2轮)", ((TextView) rounds.findViewById(R.id.schedute_Order)).getText().toString());
		ListView matches = LeagueRun.listed(rounds, R.id.home_paddingleft_collect, 1);
		assertTrue(Organiser.rows(matches).get(0).startsWith("红队 2 : 1 蓝队"));
		row(matches, 0);
		BrowseResultStatisticsActivity result = start(BrowseResultStatisticsActivity.class, nextStarted(rounds));
		// name, yellow, red, assists, goals of this match (红1 has two yellows in the season)
		assertEquals(Arrays.asList("红1 1 0 0 2", "红2 0 0 0 0"), Organiser.listed((ListView) result.findViewById(R.id.team_a), 2));
		assertEquals("蓝1 0 0 0 1", Organiser.listed((ListView) result.findViewById(R.id.listView1), 2).get(0));
	}
}
