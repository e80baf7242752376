/*
 * Opens the team screen as a manager and as a member and checks the menu each gets, 12 rows
 * against 7, and the screens its rows start. An open challenge from a second team shows as the
 * count 1 on the icon of the 约战信息 row. That row passes the challenges to the message screen. The
 * member test also checks that the header's back text returns from the member list to the menu
 * with the team's name.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myteam.activity.MatchInfomationActivity;
import com.altabex.myteam.activity.TeamMiemActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The team menu: the member's and the manager's rows, the screens they open, the badge of open challenges. */
@RunWith(RobolectricTestRunner.class)
public class TeamMenuTest extends TeamWork {

	@Test
	public void managerMenuShowsChallengeBadgeAndOpensScreens() {
		seedTeam();
		// The second team copies the seeded row, so it differs only in name and in the teamid that
		// insert gives it.
		Map<String, Object> other = new LinkedHashMap<String, Object>(team);
		other.put("team_name", "飞鹰队");
		backend.insert("team_info", "teamid", other);
		Map<String, Object> challenge = new LinkedHashMap<String, Object>();
		challenge.put("teamid_a", other.get("teamid"));
		// State 0 with the seeded team as teamid_b is an open challenge to it, the one the badge
		// counts.
		challenge.put("teamid_b", team.get("teamid"));
		challenge.put("gauntlet_state", 0);
		backend.insert("gauntlet", "gauntlet_id", challenge);

		MyteamManagerActivity host = host(2);
		assertEquals("猛虎队", ((TextView) host.findViewById(R.id.textname)).getText().toString());
		ListView menu = (ListView) host.findViewById(R.id.myfootListView);
		assertEquals(12, menu.getCount());
		View row9 = menu.getChildAt(9);
		assertTrue(shows(row9, "约战信息"));
		assertTrue(shows(row9, "1"));
		// the badge sits on the row's icon
		ViewGroup icon = (ViewGroup) row9.findViewById(R.id.myteam_img).getParent();
		assertEquals(View.VISIBLE, icon.getChildAt(1).getVisibility());

		tapRow(menu, 9);
		Intent messages = nextStarted(host);
		assertEquals(MatchInfomationActivity.class.getName(), messages.getComponent().getClassName());
		// Lenth 0 and a list of one entry, the open challenge.
		assertEquals(0, messages.getIntExtra("Lenth", -1));
		assertEquals(1, ((java.util.List<?>) messages.getSerializableExtra(MyteamManagerActivity.MATCH_MESSAGE)).size());
		// Row 8 opens the team profile with person type 2.
		tapRow(menu, 8);
		Intent profile = nextStarted(host);
		assertEquals(TeamMiemActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(2, profile.getIntExtra("come.zenvorio.person_type", 0));
	}

	@Test
	public void memberMenuOpensMembersAndProfile() {
		seedTeam();
		MyteamManagerActivity host = host(1);
		ListView menu = (ListView) host.findViewById(R.id.myfootListView);
		assertEquals(7, menu.getCount());
		tapRow(menu, 0);
		settle();
		assertEquals("球员列表", ((TextView) host.findViewById(R.id.textname)).getText().toString());
		assertTrue(shows(host.findViewById(R.id.home_paddingleft_collect), "张队"));
		// back returns to the menu, with the team's name
		tap(host, R.id.lefttext);
		settle();
		assertEquals("猛虎队", ((TextView) host.findViewById(R.id.textname)).getText().toString());
		// Back at the menu, row 5 starts a screen with person type 1.
		tapRow((ListView) host.findViewById(R.id.myfootListView), 5);
		assertEquals(1, nextStarted(host).getIntExtra("come.zenvorio.person_type", 0));
	}
}
