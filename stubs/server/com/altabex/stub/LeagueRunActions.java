package com.altabex.stub;

import static com.altabex.stub.Backend.JSON;
import static com.altabex.stub.Backend.as;
import static com.altabex.stub.Backend.fail;
import static com.altabex.stub.Backend.intOf;
import static com.altabex.stub.Backend.ok;
import static com.altabex.stub.Backend.page;
import static com.altabex.stub.Backend.same;
import static com.altabex.stub.Backend.state;

import com.altabex.entitys.Matches;
import com.altabex.entitys.Packetteam;
import com.altabex.entitys.Vs_plan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's actions for the league organiser: running and finished leagues, schedule changes, results, suspensions,
 * today's line-ups. Tables as OrganiserActions and LeagueActions keep them: "matches" (competition_stateid ENDED once
 * closed), "packetteam" (packet_type 1 automatic), "gp_apply", "vs_plan" (vs_plan_state 1 once its result is in),
 * "matche_maem", "matche_crew" (player_yellow: the season's yellow cards), "enter" (a player's line-up entry for one side,
 * with his figures), "suspended".
 */
class LeagueRunActions {
	static void register(Backend b) {
		b.on("matches_CbaidGo", form -> {
			List<Map<String, Object>> rows = b.find("matches", r -> same(r.get("organize_id"), form.get("organize_id"))
					&& OrganiserActions.stage(r) == OrganiserActions.STARTED && intOf(r.get("competition_stateid"), 0) != LeagueActions.ENDED);
			Collections.reverse(rows);
			return list(as(Matches.class, page(rows, form)));
		});
		b.on("matches_CbaidEnd", form -> {
			List<Map<String, Object>> rows = b.find("matches", r -> same(r.get("organize_id"), form.get("organize_id")) && intOf(r.get("competition_stateid"), 0) == LeagueActions.ENDED);
			Collections.reverse(rows);
			return list(as(Matches.class, page(rows, form)));
		});
		// a league ends once every match has its result
		b.on("cloesMatches", form -> {
			Map<String, Object> m = OrganiserActions.league(b, form.get("matches_id"));
			if (m == null) {
				return fail("没有该赛事");
			}
			if (!b.find("vs_plan", r -> r.get("matches_id").equals(m.get("matches_id")) && intOf(r.get("vs_plan_state"), 0) == 0).isEmpty()) {
				return state("103");
			}
			m.put("competition_stateid", LeagueActions.ENDED);
			return ok(m.get("matches_id"));
		});
		// time and place of a round's matches; the played ones stay as they were
		b.on("setsVs_plan", form -> {
			List<Map<String, Object>> plans = JSON.readValue(form.get("vsp"), List.class);
			for (Map<String, Object> vs : plans) {
				if (plan(b, vs.get("vs_plan_id")) == null || (vs.get("vs_plan_date") != null && OrganiserActions.date(vs.get("vs_plan_date")) == null)) {
					return fail("赛程有误");
				}
			}
			for (Map<String, Object> vs : plans) {
				Map<String, Object> p = plan(b, vs.get("vs_plan_id"));
				if (intOf(p.get("vs_plan_state"), 0) != 0) {
					continue;
				}
				p.put("vs_plan_date", vs.get("vs_plan_date"));
				p.put("vs_plan_site", vs.get("vs_plan_site"));
			}
			return ok(plans.size());
		});
		// the league's teams by group name, for the two-level team picker (groups without teams left out)
		b.on("getGps_applys", form -> {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (Map<String, Object> g : b.find("packetteam", r -> same(r.get("matches_id"), form.get("matches_id")))) {
				List<Map<String, Object>> teams = OrganiserActions.groupTeams(b, g.get("packet_id"));
				if (!teams.isEmpty()) {
					out.put(String.valueOf(g.get("packet_name")), teams);
				}
			}
			return out.isEmpty() ? fail("没有分组球队") : ok(out);
		});
		b.on("addMa_maemson", form -> {
			Map<String, Object> g = b.first("packetteam", r -> same(r.get("packet_id"), form.get("packet_id")));
			if (g == null) {
				return fail("没有该分组");
			}
			if (intOf(g.get("packet_type"), 0) == 1) {
				return fail("不是自定义分组不能增加赛程");
			}
			Map<String, Object> c = JSON.readValue(form.get("CraetGp_vs"), Map.class);
			return match(b, g, c) == null ? fail("比赛球队有误") : ok(g.get("packet_id"));
		});
		// a match item: a custom group of its own with its matches
		b.on("craetGp_vs", form -> {
			List<Map<String, Object>> rows = JSON.readValue(form.get("ListCraetGp_vs"), List.class);
			Map<String, Object> m = OrganiserActions.league(b, form.get("matches_id"));
			if (m == null || OrganiserActions.blank(form.get("packet_name")) || rows.isEmpty()) {
				return fail("比赛项不完整");
			}
			for (Map<String, Object> c : rows) {
				if (!teams(b, m.get("matches_id"), c)) {
					return fail("比赛球队有误");
				}
			}
			Map<String, Object> g = new LinkedHashMap<String, Object>();
			g.put("packet_name", form.get("packet_name"));
			g.put("matches_id", m.get("matches_id"));
			g.put("packet_type", 2);
			b.insert("packetteam", "packet_id", g);
			for (Map<String, Object> c : rows) {
				match(b, g, c);
			}
			return ok(as(Packetteam.class, g));
		});
		b.on("selectVs_planSonend_1", form -> list(schedules(b, b.find("vs_plan", r -> same(r.get("packet_id"), form.get("packet_id")) && same(r.get("vs_plan_lun"), form.get("lun"))))));
		// a match's result: each player's figures, the two scores; once only
		b.on("setEnter", form -> {
			Map<String, Object> p = plan(b, form.get("vs_plan_id"));
			if (p == null) {
				return fail("没有该赛程");
			}
			if (intOf(p.get("vs_plan_state"), 0) != 0) {
				return state("101");
			}
			List<Map<String, Object>> sides = b.find("matche_maem", r -> r.get("vs_plan_id").equals(p.get("vs_plan_id")));
			List<Map<String, Object>> entered = new ArrayList<Map<String, Object>>();
			for (Object e : JSON.readValue(form.get("enter"), List.class)) {
				Map<String, Object> in = (Map<String, Object>) e;
				Map<String, Object> row = b.first("enter", r -> same(r.get("enter_id"), String.valueOf(in.get("enter_id"))));
				if (row == null || b.first("matche_maem", r -> r.get("matche_maem_id").equals(row.get("matche_maem_id")) && sides.contains(r)) == null) {
					return fail("球员数据有误");
				}
				entered.add(in);
			}
			for (Map<String, Object> in : entered) {
				Map<String, Object> row = b.first("enter", r -> same(r.get("enter_id"), String.valueOf(in.get("enter_id"))));
				for (String f : new String[] { "enter_goal", "enter_AST", "enter_red", "enter_yellow" }) {
					row.put(f, intOf(in.get(f), 0));
				}
				Map<String, Object> crew = b.first("matche_crew", r -> same(r.get("crew_playerid"), String.valueOf(row.get("crew_playerid"))));
				if (crew != null) {
					crew.put("player_yellow", intOf(crew.get("player_yellow"), 0) + intOf(in.get("enter_yellow"), 0));
				}
			}
			for (String k : new String[] { "Matche_maema", "Matche_maemb" }) {
				Map<String, Object> in = JSON.readValue(form.get(k), Map.class);
				for (Map<String, Object> s : sides) {
					if (same(s.get("matche_maem_id"), String.valueOf(in.get("matche_maem_id")))) {
						s.put("matche_maem_score", intOf(in.get("matche_maem_score"), 0));
					}
				}
			}
			p.put("vs_plan_state", 1);
			return ok(p.get("vs_plan_id"));
		});
		// the unplayed matches of this side's team after this one, where a suspension can fall
		b.on("selectVs_plannot", form -> {
			Map<String, Object> side = b.first("matche_maem", r -> same(r.get("matche_maem_id"), form.get("matche_maem_id")));
			List<Map<String, Object>> plans = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : side == null ? new ArrayList<Map<String, Object>>() : b.find("matche_maem", r -> r.get("apply_id").equals(side.get("apply_id")) && !r.get("vs_plan_id").equals(side.get("vs_plan_id")))) {
				Map<String, Object> p = plan(b, s.get("vs_plan_id"));
				if (p != null && intOf(p.get("vs_plan_state"), 0) == 0) {
					plans.add(p);
				}
			}
			return list(schedules(b, plans));
		});
		b.on("addSuspended", form -> {
			List<Map<String, Object>> rows = JSON.readValue(form.get("suspended"), List.class);
			for (Map<String, Object> s : rows) {
				Map<String, Object> p = plan(b, s.get("vs_plan_id"));
				if (p == null || intOf(p.get("vs_plan_state"), 0) != 0 || b.first("matche_crew", r -> same(r.get("crew_playerid"), String.valueOf(s.get("crew_playerid")))) == null
						|| b.first("suspended", r -> r.get("vs_plan_id").equals(s.get("vs_plan_id")) && r.get("crew_playerid").equals(s.get("crew_playerid"))) != null) {
					return fail("停赛记录有误");
				}
			}
			for (Map<String, Object> s : rows) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("crew_playerid", s.get("crew_playerid"));
				row.put("vs_plan_id", s.get("vs_plan_id"));
				row.put("suspended_explain", s.get("suspended_explain"));
				b.insert("suspended", "suspended_id", row);
			}
			return rows.isEmpty() ? fail("无停赛记录") : ok(rows.size());
		});
		b.on("selectVs_planTaiyaki", form -> {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			return list(schedules(b, b.find("vs_plan", r -> same(r.get("matches_id"), form.get("matches_id")) && String.valueOf(r.get("vs_plan_date")).startsWith(today))));
		});
	}

	static Map<String, Object> list(List<Map<String, Object>> rows) {
		return rows.isEmpty() ? fail("没有数据") : ok(rows);
	}

	static Map<String, Object> plan(Backend b, Object id) {
		return b.first("vs_plan", r -> same(r.get("vs_plan_id"), String.valueOf(id)));
	}

	/** Fixtures as Schedule: the plan and its two sides with their teams. */
	static List<Map<String, Object>> schedules(Backend b, List<Map<String, Object>> plans) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : plans) {
			List<Map<String, Object>> sides = LeagueActions.sides(b, p);
			if (sides.size() == 2) {
				Map<String, Object> s = new LinkedHashMap<String, Object>();
				s.put("vs", as(Vs_plan.class, p));
				s.put("ma", sides.get(0));
				s.put("mb", sides.get(1));
				out.add(s);
			}
		}
		return out;
	}

	/** Two different accepted teams of the league, and a readable date if any. */
	static boolean teams(Backend b, Object matchesId, Map<String, Object> c) {
		int aid = intOf(c.get("aid"), 0), bid = intOf(c.get("bid"), 0);
		return aid != bid && accepted(b, matchesId, aid) && accepted(b, matchesId, bid) && (c.get("vs_plan_date") == null || OrganiserActions.date(c.get("vs_plan_date")) != null);
	}

	static boolean accepted(Backend b, Object matchesId, int applyId) {
		return b.first("matches_apply", r -> intOf(r.get("apply_id"), 0) == applyId && r.get("matches_id").equals(matchesId) && intOf(r.get("apply_state"), 0) == 1) != null;
	}

	/** Stores a match of the group from a CraetGp_vs (null if its teams or date don't do). */
	static Map<String, Object> match(Backend b, Map<String, Object> g, Map<String, Object> c) {
		if (!teams(b, g.get("matches_id"), c)) {
			return null;
		}
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("matches_id", g.get("matches_id"));
		p.put("packet_id", g.get("packet_id"));
		p.put("vs_plan_date", c.get("vs_plan_date"));
		p.put("vs_plan_site", c.get("vs_plan_site"));
		p.put("vs_plan_lun", Math.max(1, intOf(c.get("vs_plan_lun"), 1)));
		p.put("vs_plan_state", 0);
		b.insert("vs_plan", "vs_plan_id", p);
		OrganiserActions.side(b, p, intOf(c.get("aid"), 0));
		OrganiserActions.side(b, p, intOf(c.get("bid"), 0));
		return p;
	}
}
