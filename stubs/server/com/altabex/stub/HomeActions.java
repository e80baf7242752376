package com.altabex.stub;

import static com.altabex.stub.Backend.JSON;
import static com.altabex.stub.Backend.as;
import static com.altabex.stub.Backend.intOf;
import static com.altabex.stub.Backend.ok;
import static com.altabex.stub.Backend.page;
import static com.altabex.stub.Backend.same;
import static com.altabex.stub.Backend.state;

import com.altabex.entitys.Comments;
import com.altabex.entitys.Game_teamSelcet;
import com.altabex.entitys.Game_teamSon;
import com.altabex.entitys.Information;
import com.altabex.entitys.Matche_maemSon;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.Vs_plan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The stand-in's actions for the home page, news, matches, my teams, the More menu and my schedule.
 * Tables: "information" (newest first), "comments" (Comments' fields and comment_id), "team_info", "team_member",
 * "add_team" (TeamActions), "game_team" (a team's place in a match, joined with its "announce"), "match_player"
 * (Match_player's: who of the team signed up), "vs_plan", "matche_maem", "matches_apply" (league fixtures).
 */
class HomeActions {
	static void register(Backend b) {
		b.on("informationall", f -> ok(as(Information.class, page(news(b, f.get("str"), null), f))));
		// news of the matches of the member's teams
		b.on("selectInformationteam", f -> {
			Set<String> announces = new TreeSet<String>();
			for (Map<String, Object> g : games(b, f.get("vip_id"))) {
				announces.add(String.valueOf(g.get("announce_id")));
			}
			for (String team : teams(b, f.get("vip_id"))) {
				for (Map<String, Object> a : b.find("announce", r -> same(r.get("teamid"), team))) {
					announces.add(String.valueOf(a.get("announce_id")));
				}
			}
			return ok(as(Information.class, page(news(b, f.get("str"), announces), f)));
		});
		b.on("selectComm", f -> {
			List<Map<String, Object>> rows = b.find("comments", r -> same(r.get("information_id"), f.get("information_id")));
			Collections.reverse(rows);
			return ok(as(Comments.class, page(rows, f)));
		});
		b.on("addComments", f -> {
			Map<String, Object> c = JSON.readValue(f.get("comments"), LinkedHashMap.class);
			if (info(b, String.valueOf(c.get("information_id"))) == null || String.valueOf(c.get("comment_content")).trim().isEmpty()) {
				return state("0");
			}
			b.insert("comments", "comment_id", c);
			return state("1");
		});
		b.on("updatePopularity", f -> {
			Map<String, Object> info = info(b, f.get("information_id"));
			if (info == null) {
				return state("0");
			}
			info.put("information_popularity", intOf(info.get("information_popularity"), 0) + 1);
			return state("1");
		});
		// the member's open matches: those of his teams that he has not signed up for and that are not full
		b.on("selectGame_teamsum", f -> {
			int n = 0;
			for (Map<String, Object> g : games(b, f.get("vip_id"))) {
				n += signUp(b, g, f.get("vip_id")) == 0 ? 1 : 0;
			}
			return ok(n);
		});
		b.on("selectGame_teamSon", f -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : games(b, f.get("vip_id"))) {
				Map<String, Object> row = game(b, g);
				int s = signUp(b, g, f.get("vip_id"));
				if (s != 0) {
					row.put("mp_id", s);
				}
				rows.add(as(Game_teamSon.class, row));
			}
			return ok(page(rows, f));
		});
		b.on("addMatch_player", f -> {
			Map<String, Object> g = b.first("game_team", r -> same(r.get("game_id"), f.get("game_id")) && same(r.get("teamid"), f.get("teamid")));
			Map<String, Object> member = b.first("team_member", r -> same(r.get("teamid"), f.get("teamid")) && same(r.get("vip_id"), f.get("vip_id")));
			if (g == null || member == null) {
				return state("0");
			}
			int s = signUp(b, g, f.get("vip_id"));
			if (s != 0) {
				return state(String.valueOf(s));
			}
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("game_id", g.get("game_id"));
			p.put("member_id", member.get("member_id"));
			b.insert("match_player", "match_playerid", p);
			return state("1");
		});
		b.on("selectIntoTeam", f -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (String t : teams(b, f.get("vip_id"))) {
				rows.add(team(b, b.first("team_info", r -> same(r.get("teamid"), t))));
			}
			return ok(rows);
		});
		b.on("mygovernTeam", f -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : b.find("team_info", r -> same(r.get("vip_id"), f.get("vip_id")))) {
				rows.add(team(b, t));
			}
			return ok(rows);
		});
		// data1: answers to the member's own requests to join; data2: teams inviting him
		b.on("vipNews", f -> {
			Map<String, Object> reply = state("1");
			reply.put("data1", notices(b, f.get("vip_id"), 0));
			reply.put("data2", notices(b, f.get("vip_id"), 1));
			return reply;
		});
		b.on("vip_selectGame", f -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : games(b, f.get("vip_id"))) {
				Map<String, Object> row = game(b, g);
				row.put("myteamname", row.get("team_name"));
				rows.add(as(Game_teamSelcet.class, row));
			}
			return ok(page(rows, f));
		});
		b.on("vip_selectMatches", f -> {
			List<String> mine = teams(b, f.get("vip_id"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> vs : b.find("vs_plan", r -> true)) {
				List<Map<String, Object>> sides = new ArrayList<Map<String, Object>>();
				boolean ours = false;
				for (Map<String, Object> m : b.find("matche_maem", r -> same(r.get("vs_plan_id"), String.valueOf(vs.get("vs_plan_id"))))) {
					Map<String, Object> apply = b.first("matches_apply", r -> same(r.get("apply_id"), String.valueOf(m.get("apply_id"))));
					String teamid = apply == null ? null : String.valueOf(apply.get("teamid"));
					Map<String, Object> t = b.first("team_info", r -> same(r.get("teamid"), teamid));
					Map<String, Object> side = as(Matche_maemSon.class, m);
					side.put("team_name", t == null ? null : t.get("team_name"));
					sides.add(side);
					ours |= mine.contains(teamid);
				}
				if (ours && sides.size() == 2) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("vs", as(Vs_plan.class, vs));
					row.put("ma", sides.get(0));
					row.put("mb", sides.get(1));
					rows.add(row);
				}
			}
			return ok(page(rows, f));
		});
	}

	private static Map<String, Object> info(Backend b, String id) {
		return b.first("information", r -> same(r.get("information_id"), id));
	}

	/** News, newest first, with the keyword in the title or text, of the given matches (null: all). */
	private static List<Map<String, Object>> news(Backend b, String str, Set<String> announces) {
		String key = str == null ? "" : str.trim();
		List<Map<String, Object>> rows = b.find("information", r -> (announces == null || announces.contains(String.valueOf(r.get("announce_id"))))
				&& (String.valueOf(r.get("information_title")).contains(key) || String.valueOf(r.get("information_content")).contains(key)));
		Collections.reverse(rows);
		return rows;
	}

	/** The ids of the teams the member belongs to. */
	static List<String> teams(Backend b, String vipId) {
		List<String> ids = new ArrayList<String>();
		for (Map<String, Object> m : b.find("team_member", r -> same(r.get("vip_id"), vipId))) {
			ids.add(String.valueOf(m.get("teamid")));
		}
		return ids;
	}

	private static List<Map<String, Object>> games(Backend b, String vipId) {
		List<String> mine = teams(b, vipId);
		return b.find("game_team", r -> mine.contains(String.valueOf(r.get("teamid"))));
	}

	/** A team's match with its announcement's fields and the team's name and logo. */
	private static Map<String, Object> game(Backend b, Map<String, Object> g) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		Map<String, Object> a = b.first("announce", r -> same(r.get("announce_id"), String.valueOf(g.get("announce_id"))));
		Map<String, Object> t = b.first("team_info", r -> same(r.get("teamid"), String.valueOf(g.get("teamid"))));
		if (a != null) {
			row.putAll(a);
		}
		row.putAll(g);
		if (t != null) {
			row.put("team_path", t.get("team_path"));
			row.put("team_name", t.get("team_name"));
		}
		return row;
	}

	/** 102 when the member has signed up for this match of his team, 101 when it is full, else 0. */
	private static int signUp(Backend b, Map<String, Object> g, String vipId) {
		Map<String, Object> member = b.first("team_member", r -> same(r.get("teamid"), String.valueOf(g.get("teamid"))) && same(r.get("vip_id"), vipId));
		List<Map<String, Object>> players = b.find("match_player", r -> same(r.get("game_id"), String.valueOf(g.get("game_id"))));
		for (Map<String, Object> p : players) {
			if (member != null && same(p.get("member_id"), String.valueOf(member.get("member_id")))) {
				return 102;
			}
		}
		Map<String, Object> a = b.first("announce", r -> same(r.get("announce_id"), String.valueOf(g.get("announce_id"))));
		int most = a == null ? 0 : intOf(a.get("announce_renshu"), 0);
		return most > 0 && players.size() >= most ? 101 : 0;
	}

	/** A team as Team_infoSon reads it, with its leader's name. */
	private static Map<String, Object> team(Backend b, Map<String, Object> t) {
		Map<String, Object> row = as(Team_infoSon.class, t);
		Map<String, Object> leader = b.first("vip", r -> same(r.get("vip_id"), String.valueOf(t.get("vip_id"))));
		row.put("vip_name", leader == null ? null : leader.get("vip_name"));
		return row;
	}

	/** add_type 0: the member's answered requests; 1: invitations still open; each with the team's name. */
	private static List<Map<String, Object>> notices(Backend b, String vipId, int type) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : b.find("add_team", r -> same(r.get("vip_id"), vipId) && intOf(r.get("add_type"), 0) == type)) {
			int s = intOf(a.get("add_state"), 0);
			if (type == 0 ? s == 1 || s == 2 : s == 0) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(a);
				Map<String, Object> t = b.first("team_info", r -> same(r.get("teamid"), String.valueOf(a.get("teamid"))));
				row.put("team_name", t == null ? null : t.get("team_name"));
				rows.add(row);
			}
		}
		return rows;
	}
}
