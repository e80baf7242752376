/*
 * Checks that a member's team news lists only the articles tied to the member's own team's games
 * and that tapping an article starts the detail screen. An article qualifies when its announce_id
 * matches a game_team row of this team. The test seeds the rows, logs the member in and opens the
 * workspace on its third menu row. It then waits for the list's background request to fill the
 * rows before checking them.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AdapterView;

import com.altabex.app.R;
import com.altabex.entitys.Team_infoSon;
import com.altabex.home.activity.ConsulDetailActivity;
import com.altabex.home.activity.MyteamManagerActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member's team news: the articles of the team's matches; a row opens the article (B.md J13). */
@RunWith(RobolectricTestRunner.class)
public class TeamNewsTest extends TeamWorkspace {
	@Test
	public void listsTheTeamsArticlesAndOpensOne() {
		Team_infoSon team = team("猛虎");
		login(member(team, "张三"));
		// Announce 7 belongs to this team's game, while announce 8 belongs to team 99's game.
		backend.insert("game_team", "game_id", row("teamid", team.getTeamid(), "announce_id", 7));
		backend.insert("game_team", "game_id", row("teamid", 99, "announce_id", 8));
		backend.insert("information", "information_id", row("information_title", "猛虎胜雄鹰", "information_content", "2:1", "announce_id", 7,
				"information_date", "2024-05-01 10:00:00", "information_popularity", 3));
		// The other team's article and the article with announce_id 0 are seeded only to prove the
		// list leaves them out.
		backend.insert("information", "information_id", row("information_title", "别队的比赛", "information_content", "0:0", "announce_id", 8));
		backend.insert("information", "information_id", row("information_title", "联赛开幕", "information_content", "...", "announce_id", 0));
		MyteamManagerActivity host = workspace(team, 1, 3);
		AdapterView<?> news = (AdapterView<?>) host.findViewById(R.id.home_paddingleft_collect);
		// waitRows polls for up to five seconds, because the rows come from a request answered in
		// the background.
		assertEquals(1, waitRows(news, "猛虎胜雄鹰", 1));
		assertEquals(0, rowsShowing(news, "别队的比赛") + rowsShowing(news, "联赛开幕"));
		tapRow(news, 1);
		Intent detail = nextStarted(host);
		assertEquals(ConsulDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The "info" extra carries the article row as a map, so its title can be read back from
		// it.
		assertEquals("猛虎胜雄鹰", ((Map<?, ?>) detail.getSerializableExtra("info")).get("information_title"));
	}
}
