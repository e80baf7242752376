/*
 * Stores matches for the seeded team, each with its own announce row for place and date and, if
 * played, one player's record. It then opens the team screen's list of played matches. A member
 * sees only the match that has a player record, opens its record screen and from there a report
 * form. A manager deletes a match by swipe, which removes its player rows too.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.altabex.app.R;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myteam.activity.ConsulPublishActivity;
import com.altabex.myteam.activity.TeamRecordActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The team's played matches, one match's players, and the manager's delete. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends TeamWork {

	/**
	 * Stores the announce row for place and date, then the game row linked to it and to the team
	 * with both scores. When played is true it adds one 按时到 record for member 1 with
	 * player_playergoal 2 and player_playerAST 1.
	 */
	private Map<String, Object> game(String vs, int score, int lost, boolean played) {
		Map<String, Object> announce = new LinkedHashMap<String, Object>();
		announce.put("announce_Location", "南山体育场");
		announce.put("announce_date", "2015-05-01 15:00");
		backend.insert("announce", "announce_id", announce);
		Map<String, Object> game = new LinkedHashMap<String, Object>();
		game.put("announce_id", announce.get("announce_id"));
		game.put("teamid", team.get("teamid"));
		game.put("game_vsTeamname", vs);
		game.put("game_Score", score);
		game.put("game_diufen", lost);
		backend.insert("game_team", "game_id", game);
		if (played) {
			Map<String, Object> player = new LinkedHashMap<String, Object>();
			player.put("game_id", game.get("game_id"));
			player.put("member_id", 1);
			player.put("attendance_name", "按时到");
			player.put("player_playergoal", 2);
			player.put("player_playerAST", 1);
			backend.insert("match_player", "match_playerid", player);
		}
		return game;
	}

	@Test
	public void playedMatchShowsItsPlayersAndOpensAReport() {
		seedTeam();
		game("飞鹰队", 3, 1, true);
		// This match has no player record and must not be listed.
		game("雄狮队", 0, 0, false);
		MyteamManagerActivity host = host(1);
		// For a member, menu row 1 opens the played matches; for a manager it is row 4, as in the
		// test below.
		tapRow((ListView) host.findViewById(R.id.myfootListView), 1);
		settle();
		ListView list = (ListView) host.findViewById(R.id.consul_listview_collect);
		assertEquals(1, JoinTest.rows(list));
		// 猛虎队 is the seeded team's name, and the stored 2015-05-01 15:00 shows as 05-01 15:00.
		assertTrue(shows(list, "飞鹰队") && shows(list, "猛虎队") && shows(list, "南山体育场") && shows(list, "05-01 15:00"));
		tapRow(list, 0);
		TeamRecordActivity record = start(TeamRecordActivity.class, nextStarted(host));
		assertEquals("3", MembersTest.text(record, R.id.record_scoreone));
		ListView players = (ListView) record.findViewById(R.id.general_record);
		// The stored 2 goals and 1 assist show as 2次 and 1次.
		assertTrue(shows(players, "张队") && shows(players, "按时到") && shows(players, "2次") && shows(players, "1次"));
		tap(record, R.id.righttext);
		Intent report = nextStarted(record);
		assertEquals(ConsulPublishActivity.class.getName(), report.getComponent().getClassName());
		// The report form is started with consulPublish 1.
		assertEquals(1, report.getIntExtra("com.altabex.consulPublish", 0));
	}

	@Test
	public void managerDeletesAMatch() {
		seedTeam();
		game("飞鹰队", 3, 1, true);
		MyteamManagerActivity host = host(2);
		tapRow((ListView) host.findViewById(R.id.myfootListView), 4);
		settle();
		ListView list = (ListView) host.findViewById(R.id.consul_listview_collect);
		// swipeOpen reveals and clicks the delete button of child 1, the match row.
		MembersTest.swipeOpen(list, list.getChildAt(1));
		assertTrue(toastShows("删除成功"));
		assertEquals(0, JoinTest.rows(list));
		// Deleting the match also removes its match_player row.
		assertTrue(backend.table("game_team").isEmpty() && backend.table("match_player").isEmpty());
	}
}
