/*
 * Checks that the today's-matches screen lists only the fixture dated today, and that tapping it
 * starts a screen listing each side's players with their numbers.
 */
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

/** Today's matches of a running league and the line-ups of each side. */
@RunWith(RobolectricTestRunner.class)
public class TodayMatchesTest extends LeagueRun {

	@Test
	public void todaysMatchShowsBothLineUps() {
		running(1);
		fixture(1, day(0));
		// A second fixture, dated tomorrow, is seeded so that the one-row list shows only today's
		// match is kept.
		fixture(2, day(1));
		GameValidateActivity today = open(menu(), R.id.game_validate, GameValidateActivity.class);
		ListView matches = LeagueRun.listed(today, R.id.home_paddingleft_collect, 1);
		assertTrue(Organiser.rows(matches).get(0).startsWith("红队 VS 蓝队 " + day(0).substring(5)));
		row(matches, 0);
		// The line-up screen is started with the intent the row tap produced, so it shows that
		// match's two teams.
		MatchTeamActivity sides = start(MatchTeamActivity.class, nextStarted(today));
		assertEquals("红队", ((TextView) sides.findViewById(R.id.textViewa)).getText().toString());
		assertEquals(Arrays.asList("红1(9号) 440101", "红2(10号) 440102"), Organiser.listed((ListView) sides.findViewById(R.id.listview_a), 2));
		assertEquals(Arrays.asList("蓝1(9号) 440101", "蓝2(10号) 440102"), Organiser.listed((ListView) sides.findViewById(R.id.listview_b), 2));
	}
}
