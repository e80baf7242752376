/*
 * Checks how the organiser reviews applications. applicants seeds two leagues that are open for
 * registration and one announced league, with two teams applying to 城市联赛: 红队 is pending and 蓝队 is
 * already accepted. It opens the list of leagues and uses a recycled row to reach that league's
 * applicants. team opens one applicant's detail screen for a result and keeps the request so that
 * the test can hand the result back. Accepting a team updates its stored state and the list.
 * Refusing a team drops it from the list, and an accepted team shows no buttons.
 */
package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.altabex.app.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The organiser reviews the teams that applied to a league open for registration. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationsTest extends Organiser {
	Map<String, Object> red;

	VerifyTeamActivity applicants() {
		Map<String, Object> league = league("城市联赛", 1);
		// Stage 0 is announced and is not open for registration, so only the two stage 1 leagues
		// should be listed.
		league("预告的联赛", 0);
		red = applied(league, "红队", 0);
		applied(league, "蓝队", 1);
		league("乡村联赛", 1);
		ApplyTeamActivity list = open(firstPage(), R.id.apply_team, ApplyTeamActivity.class);
		ListView leagues = (ListView) list.findViewById(R.id.apply_listview);
		// Row 1 is expected to hold 城市联赛 with the verify label.
		assertEquals("城市联赛 " + list.getString(R.string.verify_apply_team), listed(leagues, 2).get(1));
		// a row reused for the next league shows that league and opens it
		View row = reused(leagues, 1);
		assertEquals("城市联赛 " + list.getString(R.string.verify_apply_team), texts(row));
		row.findViewById(R.id.notice_button).performClick();
		VerifyTeamActivity verify = start(VerifyTeamActivity.class, nextStarted(list));
		assertEquals(Arrays.asList("红队 待审核", "蓝队 审核通过"), listed((ListView) verify.findViewById(R.id.apply_listview), 2));
		return verify;
	}

	/**
	 * asked works as an out slot: the request that opened the detail screen is stored in it for
	 * the caller's receiveResult.
	 */
	VerifyTeamChangeActivity team(VerifyTeamActivity verify, int position, IntentForResult[] asked) {
		row((ListView) verify.findViewById(R.id.apply_listview), position);
		asked[0] = shadowOf(verify).getNextStartedActivityForResult();
		VerifyTeamChangeActivity team = start(VerifyTeamChangeActivity.class, new Intent(asked[0].intent));
		// Waits until the team's area is filled in, which shows that its details have loaded.
		waitFor(() -> PublishLeagueTest.text(team, R.id.team_area).length() > 0, 5000);
		return team;
	}

	@Test
	public void teamIsAccepted() {
		VerifyTeamActivity verify = applicants();
		IntentForResult[] asked = new IntentForResult[1];
		VerifyTeamChangeActivity team = team(verify, 0, asked);
		assertEquals("红队 天河区 红 13800000000", PublishLeagueTest.texts(team, R.id.team_name, R.id.team_area, R.id.team_color, R.id.team_tel));
		tap(team, R.id.button_agree);
		assertTrue(toastShows("球队已经接受！"));
		// The application row held in red must now read 1, the accepted state.
		assertEquals(1, red.get("apply_state"));
		// Hands the detail screen's result back to the list, which must then reload and show both
		// teams as accepted.
		shadowOf(verify).receiveResult(asked[0].intent, shadowOf(team).getResultCode(), shadowOf(team).getResultIntent());
		ListView list = (ListView) verify.findViewById(R.id.apply_listview);
		assertTrue(waitFor(() -> rows(list).equals(Arrays.asList("红队 审核通过", "蓝队 审核通过")), 5000));
	}

	@Test
	public void refusedTeamLeavesTheListAndAcceptedOneCannotBeChanged() {
		VerifyTeamActivity verify = applicants();
		IntentForResult[] asked = new IntentForResult[1];
		VerifyTeamChangeActivity accepted = team(verify, 1, asked);
		// Both decision buttons are hidden for 蓝队, which was already accepted.
		assertEquals(View.INVISIBLE, accepted.findViewById(R.id.button_agree).getVisibility());
		assertEquals(View.INVISIBLE, accepted.findViewById(R.id.button_reject).getVisibility());
		// The same slot is reused, so the result passed back belongs to 红队's screen.
		VerifyTeamChangeActivity team = team(verify, 0, asked);
		tap(team, R.id.button_reject);
		assertTrue(toastShows("球队已经被拒绝！"));
		shadowOf(verify).receiveResult(asked[0].intent, shadowOf(team).getResultCode(), shadowOf(team).getResultIntent());
		// Only the accepted team is left after the refusal.
		assertEquals(Arrays.asList("蓝队 审核通过"), listed((ListView) verify.findViewById(R.id.apply_listview), 1));
	}
}
