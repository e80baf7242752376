/*
 * Builds message lists by hand, passes them to the message screen as intent extras and taps rows
 * to see what each opens. Each message is a copy of a stored gauntlet or add_team row with the
 * other team's name added. The screen's writes to the stored rows can therefore be watched apart
 * from the list. The challenge test shows that opening a reply marks it seen and drops it while an
 * open challenge stays. The join test does the same for an accepted request and checks that
 * opening an invitation leaves its add_state at 0.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.entitys.Team_infoSon;
import com.altabex.myteam.activity.MatchAgreeActivity;
import com.altabex.myteam.activity.MatchInfomationActivity;
import com.altabex.myteam.activity.TeamMiemActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages: challenge replies and challenges (type 2, from the team menu); join replies and invitations (type 1, from 更多). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends Screens {

	/** A stored row as the message lists hand it over, with the other team's name. */
	private static LinkedHashMap<String, Object> message(Map<String, Object> row, String teamName) {
		// Copies the row, so adding team_name leaves the stored row untouched and the tests can
		// watch that row for changes the screen makes.
		LinkedHashMap<String, Object> m = new LinkedHashMap<String, Object>(row);
		m.put("team_name", teamName);
		return m;
	}

	private static MatchInfomationActivity messages(int type, String key, List<LinkedHashMap<String, Object>> list, int length) {
		// Lenth is cast to Serializable, so it goes in as a serializable extra rather than an int
		// one; the list goes under the key for its kind.
		Intent intent = new Intent().putExtra("com.altabex.team_or_person", type).putExtra(key, (Serializable) list).putExtra("Lenth", (Serializable) length);
		return start(MatchInfomationActivity.class, intent);
	}

	/**
	 * Clicks the first visible row showing the text and returns the intent it started; if no row
	 * shows it, the test fails with the text named.
	 */
	private static Intent tapRow(MatchInfomationActivity screen, String text) {
		ListView list = (ListView) screen.findViewById(R.id.match_listview_collect);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (shows(row, text)) {
				list.performItemClick(row, i, 0);
				return nextStarted(screen);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Stores a gauntlet from team a to team b in the given state; announce_id is fixed at 1 with
	 * no announce row behind it.
	 */
	private Map<String, Object> gauntlet(Team_infoSon a, Team_infoSon b, int state) {
		Map<String, Object> g = new LinkedHashMap<String, Object>();
		g.put("announce_id", 1);
		g.put("teamid_a", a.getTeamid());
		g.put("teamid_b", b.getTeamid());
		g.put("gauntlet_state", state);
		return backend.insert("gauntlet", "gauntlet_id", g);
	}

	@Test
	public void challengeRepliesAreMarkedReadAndOpenTheChallenge() {
		Team_infoSon us = PublishMatchTest.team(backend, "飞虎队");
		Team_infoSon them = PublishMatchTest.team(backend, "猛龙队");
		Team_infoSon eagles = PublishMatchTest.team(backend, "雄鹰队");
		// State 1 with us as teamid_a is listed as 猛龙队已接受本队挑战, and state 0 with us as teamid_b is
		// listed as 雄鹰队向本队发起挑战.
		Map<String, Object> reply = gauntlet(us, them, 1);
		Map<String, Object> challenge = gauntlet(eagles, us, 0);
		List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
		list.add(message(reply, "猛龙队"));
		list.add(message(challenge, "雄鹰队"));
		MatchInfomationActivity screen = messages(2, "com.altabex.myteam_match_massage", list, 1);
		assertTrue(shows(screen.findViewById(R.id.match_listview_collect), "雄鹰队向本队发起挑战"));

		Intent opened = tapRow(screen, "猛龙队已接受本队挑战");
		assertEquals(MatchAgreeActivity.class.getName(), opened.getComponent().getClassName());
		// A reply opens MatchAgreeActivity with person type 1, while the open challenge below
		// opens with type 4.
		assertEquals(1, opened.getIntExtra("come.zenvorio.person_type", 0));
		// seen is written to the stored reply, not to the copy in the list, so the stored map is
		// polled.
		assertTrue(waitFor(() -> Integer.valueOf(1).equals(reply.get("seen")), 5000));
		// The read reply then leaves the list while the challenge stays.
		assertTrue(waitFor(() -> !shows(screen.findViewById(R.id.match_listview_collect), "猛龙队已接受本队挑战"), 2000));
		assertTrue(shows(screen.findViewById(R.id.match_listview_collect), "雄鹰队向本队发起挑战"));

		opened = tapRow(screen, "雄鹰队向本队发起挑战");
		assertEquals(4, opened.getIntExtra("come.zenvorio.person_type", 0));
		// The challenge passes a map under the team_info key, and its gauntlet_id must be the
		// stored one.
		assertEquals(challenge.get("gauntlet_id"), ((Map<?, ?>) opened.getSerializableExtra("com.altabex.entitys.team_info")).get("gauntlet_id"));
	}

	@Test
	public void joinRepliesAndInvitationsOpenTheTeam() {
		Team_infoSon team = PublishMatchTest.team(backend, "飞虎队");
		Team_infoSon other = PublishMatchTest.team(backend, "猛龙队");
		// add_state 1 with add_type 0 is listed as an accepted application; add_state 0 with
		// add_type 1 is listed as an invitation.
		Map<String, Object> accepted = new LinkedHashMap<String, Object>();
		accepted.put("teamid", team.getTeamid());
		accepted.put("add_state", 1);
		accepted.put("add_type", 0);
		backend.insert("add_team", "add_id", accepted);
		Map<String, Object> invited = new LinkedHashMap<String, Object>();
		invited.put("teamid", other.getTeamid());
		invited.put("add_state", 0);
		invited.put("add_type", 1);
		backend.insert("add_team", "add_id", invited);
		List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
		list.add(message(accepted, "飞虎队"));
		list.add(message(invited, "猛龙队"));
		MatchInfomationActivity screen = messages(1, "com.altabex.MoreActivity.message", list, 2);

		Intent opened = tapRow(screen, "飞虎队管理员已同意你的申请");
		assertEquals(TeamMiemActivity.class.getName(), opened.getComponent().getClassName());
		// The accepted reply opens the team with person type 1 and an entity carrying the
		// message's team_name.
		assertEquals(1, opened.getExtras().getInt("come.zenvorio.person_type"));
		assertEquals("飞虎队", ((Team_infoSon) opened.getSerializableExtra("com.altabex.entitys.team_info")).getTeam_name());
		assertTrue(waitFor(() -> !shows(screen.findViewById(R.id.match_listview_collect), "飞虎队管理员已同意你的申请"), 5000));
		// Opening the accepted reply sets the stored add_state to 3 and removes the row from the
		// list.
		assertEquals(3, accepted.get("add_state"));

		opened = tapRow(screen, "猛龙队邀请你加入该球队");
		assertEquals(4, opened.getExtras().getInt("come.zenvorio.person_type"));
		// The invitation passes add_id as a String, so the stored id is compared as text.
		assertEquals("" + invited.get("add_id"), opened.getStringExtra("add_id"));
		// Opening an invitation does not change its add_state.
		assertEquals(0, invited.get("add_state"));
	}
}
