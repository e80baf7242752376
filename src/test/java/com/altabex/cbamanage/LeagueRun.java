package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** A running league as the organiser finds it: two accepted teams with players, a group and its fixtures with line-ups. */
abstract class LeagueRun extends Organiser {
	Map<String, Object> league, red, blue, group;
	List<Map<String, Object>> players = new ArrayList<Map<String, Object>>();

	/** The league (opened yesterday), its teams 红队 and 蓝队 with two players each, and a group of this type (1 automatic). */
	void running(int groupType) {
		league = league("城市联赛", 4);
		red = applied(league, "红队", 1);
		blue = applied(league, "蓝队", 1);
		group = backend.insert("packetteam", "packet_id", row("packet_name", "A组", "matches_id", league.get("matches_id"), "packet_type", groupType));
		for (Map<String, Object> team : new Map[] { red, blue }) {
			backend.insert("gp_apply", "gp_apply_id", row("apply_id", team.get("apply_id"), "packet_id", group.get("packet_id")));
			for (int i = 1; i <= 2; i++) {
				players.add(backend.insert("matche_crew", "crew_playerid", row("apply_id", team.get("apply_id"), "vip_id", players.size() + 1,
						"player_name", (team == red ? "红" : "蓝") + i, "player_sum", i + 8, "player_yellow", 0, "player_identity", "44010" + i, "player_state", 1)));
			}
		}
	}

	/** A fixture of the group in this round, red against blue, at this date; each side's players have entered. */
	Map<String, Object> fixture(int lun, String date) {
		Map<String, Object> vs = backend.insert("vs_plan", "vs_plan_id", row("matches_id", league.get("matches_id"), "packet_id", group.get("packet_id"),
				"vs_plan_date", date, "vs_plan_site", "中心球场", "vs_plan_lun", lun, "vs_plan_state", 0));
		for (Map<String, Object> team : new Map[] { red, blue }) {
			Object side = backend.insert("matche_maem", "matche_maem_id", row("matche_maem_score", 0, "apply_id", team.get("apply_id"), "vs_plan_id", vs.get("vs_plan_id"))).get("matche_maem_id");
			for (Map<String, Object> p : players) {
				if (p.get("apply_id").equals(team.get("apply_id"))) {
					backend.insert("enter", "enter_id", row("matche_maem_id", side, "crew_playerid", p.get("crew_playerid"), "enter_goal", 0, "enter_AST", 0, "enter_red", 0, "enter_yellow", 0, "enter_state", 1));
				}
			}
		}
		return vs;
	}

	/** Stores a result as the results screen does: the score, and players' goals, yellow and red cards (player index, g, y, r ...). */
	void result(Map<String, Object> vs, int a, int b, int... figures) {
		vs.put("vs_plan_state", 1);
		List<Map<String, Object>> sides = backend.find("matche_maem", r -> r.get("vs_plan_id").equals(vs.get("vs_plan_id")));
		sides.get(0).put("matche_maem_score", a);
		sides.get(1).put("matche_maem_score", b);
		for (int i = 0; i < figures.length; i += 4) {
			Map<String, Object> p = players.get(figures[i]);
			Map<String, Object> e = backend.first("enter", r -> r.get("crew_playerid").equals(p.get("crew_playerid")) && (r.get("matche_maem_id").equals(sides.get(0).get("matche_maem_id")) || r.get("matche_maem_id").equals(sides.get(1).get("matche_maem_id"))));
			e.put("enter_goal", figures[i + 1]);
			e.put("enter_yellow", figures[i + 2]);
			e.put("enter_red", figures[i + 3]);
			p.put("player_yellow", (Integer) p.get("player_yellow") + figures[i + 2]);
		}
	}

	/** Opens the league's menu as the organiser does: first page, running leagues, the league. */
	StartedContentActivity menu() {
		StartedActivity list = open(firstPage(), R.id.started, StartedActivity.class);
		row(listed(list, R.id.apply_listview, 1), 0);
		return start(StartedContentActivity.class, nextStarted(list));
	}

	ResultContentActivity rounds;

	/** From the league's menu: results, round 1, its first match. */
	ResultStatisticsActivity enter(StartedContentActivity menu) {
		rounds = open(menu, R.id.result_statistics, ResultContentActivity.class);
		Organiser.row(LeagueRun.listed(rounds, R.id.home_paddingleft_collect, 1), 0);
		IntentForResult asked = shadowOf(rounds).getNextStartedActivityForResult();
		ResultStatisticsActivity result = start(ResultStatisticsActivity.class, new Intent(asked.intent));
		waitFor(() -> ((ListView) result.findViewById(R.id.team_b)).getChildCount() == 2, 5000);
		return result;
	}

	/** Types a player's goals, assists, red and yellow cards into his row; returns the row. */
	static View figures(Activity a, int team, int player, String... values) {
		View row = ((ListView) a.findViewById(team)).getChildAt(player);
		int[] ids = { R.id.goals, R.id.assists, R.id.red_card, R.id.yellow_card };
		for (int i = 0; i < ids.length; i++) {
			((TextView) row.findViewById(ids[i])).setText(values[i]);
		}
		return row;
	}

	/** Opens a finished league's menu: first page, finished leagues, the league. */
	FinishContentActivity finishedMenu() {
		FinishActivity list = open(firstPage(), R.id.finish, FinishActivity.class);
		row(listed(list, R.id.apply_listview, 1), 0);
		return start(FinishContentActivity.class, nextStarted(list));
	}

	/** Taps a menu entry and opens the screen it starts. */
	<T extends Activity> T open(Activity from, int entry, Class<T> type) {
		click(from, entry);
		Intent next = nextStarted(from);
		return next == null ? null : start(type, next);
	}

	static ListView listed(Activity a, int id, int count) {
		ListView list = (ListView) a.findViewById(id);
		listed(list, count);
		return list;
	}

}
