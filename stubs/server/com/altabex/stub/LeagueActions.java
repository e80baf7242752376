package com.altabex.stub;

import static com.altabex.stub.Backend.as;
import static com.altabex.stub.Backend.intOf;
import static com.altabex.stub.Backend.ok;
import static com.altabex.stub.Backend.page;
import static com.altabex.stub.Backend.same;
import static com.altabex.stub.Backend.state;

import com.altabex.entitys.CBA_admin;
import com.altabex.entitys.CoverageSon;
import com.altabex.entitys.Coverage_img;
import com.altabex.entitys.Enter;
import com.altabex.entitys.Matche_maemSon;
import com.altabex.entitys.MatchesSon;
import com.altabex.entitys.Matches_applySon;
import com.altabex.entitys.Packetteam;
import com.altabex.entitys.Sponsors;
import com.altabex.entitys.SuspendedSon;
import com.altabex.entitys.TopScorer;
import com.altabex.entitys.Vs_plan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's actions for the public league pages: news, leagues by status, a league's detail and sponsors,
 * registration of teams and players, the league-admin login, and a running or finished league's tables.
 * Tables (entity fields): "matches", "coverage", "coverage_img", "sponsors", "matches_apply", "matche_crew",
 * "team_info", "team_member", "cba_admin", "packetteam", "vs_plan" (plus packet_id: its group), "matche_maem",
 * "enter", "suspended". A league's status follows its dates: before matches_begin it is announced, until
 * matches_end it takes registrations, then it runs, until competition_stateid is ENDED (the organiser closes it).
 * Scorers, standings and fair play are counted from the stored results (enter, matche_maem).
 */
class LeagueActions {
	static final int ENDED = 4;
	static final int WAIT = 1, APPLY = 2, GO = 3;

	static void register(Backend b) {
		b.on("selectCoverageAll", f -> {
			List<Map<String, Object>> rows = b.find("coverage", r -> true);
			rows.sort(Comparator.comparing((Map<String, Object> r) -> intOf(r.get("coverage_id"), 0)).reversed());
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : page(rows, f)) {
				Map<String, Object> news = as(CoverageSon.class, r);
				news.put("img", as(Coverage_img.class, b.find("coverage_img", i -> same(i.get("coverage_id"), String.valueOf(r.get("coverage_id"))))));
				out.add(news);
			}
			return out.isEmpty() ? state("0") : ok(out);
		});
		b.on("seasonMatches", f -> {
			Map<String, Object> reply = state("1");
			reply.put("data1", page(leagues(b, GO, null), f));
			reply.put("data2", page(leagues(b, APPLY, null), f));
			reply.put("data3", page(leagues(b, WAIT, null), f));
			return reply;
		});
		b.on("viewMatcheswait", f -> ok(page(leagues(b, WAIT, null), f)));
		b.on("viewMatchesApply", f -> ok(page(leagues(b, APPLY, f.get("teamid")), f)));
		b.on("viewMatchesGo", f -> ok(page(leagues(b, GO, f.get("teamid")), f)));
		b.on("viewMatchesEnd", f -> {
			List<Map<String, Object>> rows = page(leagues(b, ENDED, null), f);
			return rows.isEmpty() ? state("0") : ok(rows);
		});
		b.on("selectSponsors", f -> {
			List<Map<String, Object>> rows = b.find("sponsors", r -> same(r.get("matches_id"), f.get("matches_id")));
			return rows.isEmpty() ? state("0") : ok(as(Sponsors.class, rows));
		});
		// a team's registration for a league
		b.on("addmateches_ap", f -> {
			Map<?, ?> apply = Backend.JSON.readValue(f.get("map"), Map.class);
			String teamid = String.valueOf(apply.get("teamid")), matchesId = String.valueOf(apply.get("matches_id"));
			Map<String, Object> league = league(b, matchesId);
			if (league == null || status(league) != APPLY || b.first("team_info", r -> same(r.get("teamid"), teamid)) == null) {
				return state("0");
			}
			if (application(b, teamid, matchesId) != null) {
				return state("101");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("matches_id", intOf(matchesId, 0));
			row.put("teamid", intOf(teamid, 0));
			row.put("apply_state", 0);
			b.insert("matches_apply", "apply_id", row);
			return state("1");
		});
		b.on("getapply_state", f -> {
			Map<String, Object> apply = application(b, f.get("teamid"), f.get("matches_id"));
			return state(apply == null ? "101" : String.valueOf(apply.get("apply_state")));
		});
		// a player's registration: "0" while the player has none in this league
		b.on("Ifcrew", f -> state(crew(b, f.get("vip_id"), f.get("matches_id")) == null ? "0" : "1"));
		b.on("getMembernumber", f -> {
			Map<String, Object> member = b.first("team_member", r -> same(r.get("vip_id"), f.get("vip_id")) && same(r.get("teamid"), f.get("teamid")));
			int number = member == null ? 0 : intOf(member.get("member_number"), 0);
			return state(number > 0 ? String.valueOf(number) : "-1");
		});
		// the teams of this player that have a registration in the league
		b.on("selectMyapply", f -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : b.find("team_member", r -> same(r.get("vip_id"), f.get("vip_id")))) {
				Map<String, Object> apply = application(b, String.valueOf(m.get("teamid")), f.get("matches_id"));
				if (apply != null) {
					out.add(applySon(b, apply));
				}
			}
			return out.isEmpty() ? state("0") : ok(out);
		});
		b.on("player_state", f -> {
			Map<String, Object> apply = application(b, f.get("teamid"), f.get("matches_id"));
			Map<String, Object> crew = apply == null ? null : b.first("matche_crew", r -> same(r.get("apply_id"), String.valueOf(apply.get("apply_id"))) && same(r.get("vip_id"), f.get("vip_id")));
			return state(crew == null ? "101" : String.valueOf(crew.get("player_state")));
		});
		b.on("addCrew", f -> {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.putAll(Backend.JSON.readValue(f.get("crew"), Map.class));
			Map<String, Object> apply = application(b, f.get("teamid"), f.get("matches_id"));
			if (apply == null) {
				return state("0");
			}
			if (crew(b, String.valueOf(row.get("vip_id")), f.get("matches_id")) != null) {
				return state("101");
			}
			row.put("apply_id", apply.get("apply_id"));
			row.put("player_state", 0);
			b.insert("matche_crew", "crew_playerid", row);
			return state("1");
		});
		b.on("LogindCBA", f -> {
			Map<String, Object> admin = b.first("cba_admin", r -> same(r.get("vip_id"), f.get("vip_id")));
			return admin == null ? state("0") : ok(as(CBA_admin.class, admin));
		});
		// a running or finished league
		b.on("getPacketteams", f -> groups(b, f.get("matches_id")));
		b.on("getPacketteams_1", f -> groups(b, f.get("matches_id")));
		b.on("getlun", f -> {
			int rounds = 0;
			for (Map<String, Object> vs : b.find("vs_plan", r -> same(r.get("packet_id"), f.get("packet_id")))) {
				rounds = Math.max(rounds, intOf(vs.get("vs_plan_lun"), 0));
			}
			return state(String.valueOf(rounds));
		});
		b.on("getGpVs_planSon", f -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> vs : b.find("vs_plan", r -> same(r.get("packet_id"), f.get("packet_id")) && same(r.get("vs_plan_lun"), f.get("lun")))) {
				List<Map<String, Object>> sides = sides(b, vs);
				if (sides.size() == 2) {
					Map<String, Object> s = new LinkedHashMap<String, Object>();
					s.put("vs", as(Vs_plan.class, vs));
					s.put("ma", sides.get(0));
					s.put("mb", sides.get(1));
					out.add(s);
				}
			}
			return out.isEmpty() ? state("0") : ok(out);
		});
		b.on("selectVs_Enter", f -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : b.find("enter", r -> same(r.get("matche_maem_id"), f.get("matche_maem_id")))) {
				out.add(as(Enter.class, withPlayer(b, e)));
			}
			return out.isEmpty() ? state("0") : ok(out);
		});
		b.on("selectTopS", f -> {
			Map<Object, Map<String, Object>> scorers = new LinkedHashMap<Object, Map<String, Object>>();
			for (Map<String, Object> e : played(b, f.get("matches_id"))) {
				if (intOf(e.get("enter_goal"), 0) > 0) {
					Map<String, Object> s = scorers.computeIfAbsent(e.get("crew_playerid"), k -> withPlayer(b, e));
					s.put("scorer", intOf(s.get("scorer"), 0) + intOf(e.get("enter_goal"), 0));
				}
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(scorers.values());
			rows.sort(Comparator.comparing((Map<String, Object> r) -> intOf(r.get("scorer"), 0)).reversed());
			rows = page(as(TopScorer.class, rows), f);
			return rows.isEmpty() ? state("0") : ok(rows);
		});
		b.on("getGpM_Ranking", f -> {
			Map<Object, Map<String, Object>> table = new LinkedHashMap<Object, Map<String, Object>>();
			for (Map<String, Object> apply : b.find("matches_apply", r -> same(r.get("packet_id"), f.get("packet_id")))) {
				standing(b, table, apply.get("apply_id"));
			}
			for (Map<String, Object> vs : b.find("vs_plan", r -> same(r.get("packet_id"), f.get("packet_id")))) {
				List<Map<String, Object>> sides = sides(b, vs);
				if (sides.size() != 2) {
					continue;
				}
				for (int i = 0; i < 2; i++) {
					Map<String, Object> row = standing(b, table, sides.get(i).get("apply_id"));
					if (intOf(vs.get("vs_plan_state"), 0) == 0) {
						continue;
					}
					int mine = intOf(sides.get(i).get("matche_maem_score"), 0), theirs = intOf(sides.get(1 - i).get("matche_maem_score"), 0);
					add(row, "ranking_Garees", 1);
					add(row, mine > theirs ? "ranking_win" : mine == theirs ? "ranking_flat" : "ranking_defeat", 1);
					add(row, "ranking_goal", mine);
					add(row, "ranking_turnover", theirs);
					add(row, "ranking_difference", mine - theirs);
					add(row, "ranking_Credits", mine > theirs ? 3 : mine == theirs ? 1 : 0);
				}
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(table.values());
			rows.sort(Comparator.comparing((Map<String, Object> r) -> intOf(r.get("ranking_Credits"), 0)).thenComparing(r -> intOf(r.get("ranking_difference"), 0)).reversed());
			return rows.isEmpty() ? state("0") : ok(rows);
		});
		b.on("selectSuspendedSon", f -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : b.find("suspended", r -> true)) {
				Map<String, Object> vs = b.first("vs_plan", r -> same(r.get("vs_plan_id"), String.valueOf(s.get("vs_plan_id"))));
				if (vs == null || !same(vs.get("matches_id"), f.get("matches_id"))) {
					continue;
				}
				Map<String, Object> row = withPlayer(b, s);
				List<Map<String, Object>> sides = sides(b, vs);
				row.put("vs_plan_date", vs.get("vs_plan_date"));
				row.put("team_nameA", sides.size() > 0 ? sides.get(0).get("team_name") : null);
				row.put("team_nameB", sides.size() > 1 ? sides.get(1).get("team_name") : null);
				out.add(as(SuspendedSon.class, row));
			}
			out = page(out, f);
			return out.isEmpty() ? state("0") : ok(out);
		});
		// fair play of each team of the league: 100 less a point a yellow card and three a red one
		b.on("selectRea_yellow", f -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> apply : b.find("matches_apply", r -> same(r.get("matches_id"), f.get("matches_id")) && same(r.get("apply_state"), "1"))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("red_Yellowid", apply.get("apply_id"));
				row.put("apply_id", apply.get("apply_id"));
				row.put("team_name", teamName(b, apply.get("apply_id")));
				int reds = 0, yellows = 0;
				for (Map<String, Object> e : played(b, f.get("matches_id"))) {
					Map<String, Object> crew = b.first("matche_crew", r -> same(r.get("crew_playerid"), String.valueOf(e.get("crew_playerid"))));
					if (crew != null && same(crew.get("apply_id"), String.valueOf(apply.get("apply_id")))) {
						reds += intOf(e.get("enter_red"), 0);
						yellows += intOf(e.get("enter_yellow"), 0);
					}
				}
				row.put("reds", reds);
				row.put("yellows", yellows);
				row.put("sportsmanship", 100 - yellows - 3 * reds);
				out.add(row);
			}
			out.sort(Comparator.comparing((Map<String, Object> r) -> intOf(r.get("sportsmanship"), 0)).reversed());
			return out.isEmpty() ? state("0") : ok(out);
		});
	}

	static Map<String, Object> league(Backend b, String matchesId) {
		return b.first("matches", r -> same(r.get("matches_id"), matchesId));
	}

	static int status(Map<String, Object> league) {
		if (intOf(league.get("competition_stateid"), 0) == ENDED) {
			return ENDED;
		}
		long now = System.currentTimeMillis();
		return now < time(league.get("matches_begin")) ? WAIT : now <= time(league.get("matches_end")) ? APPLY : GO;
	}

	static long time(Object date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(String.valueOf(date)).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** The leagues in this status, newest first, as MatchesSon; with a team, only the leagues it applied to, with its state. */
	static List<Map<String, Object>> leagues(Backend b, int status, String teamid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : b.find("matches", r -> status(r) == status)) {
			Map<String, Object> row = as(MatchesSon.class, m);
			if (teamid != null) {
				Map<String, Object> apply = application(b, teamid, String.valueOf(m.get("matches_id")));
				if (apply == null) {
					if (status == GO) {
						continue;
					}
				} else {
					row.put("apply_state", apply.get("apply_state"));
				}
			}
			out.add(0, row);
		}
		return out;
	}

	static Map<String, Object> application(Backend b, String teamid, String matchesId) {
		return b.first("matches_apply", r -> same(r.get("teamid"), teamid) && same(r.get("matches_id"), matchesId));
	}

	/** The player's registration in any team of the league. */
	static Map<String, Object> crew(Backend b, String vipId, String matchesId) {
		return b.first("matche_crew", r -> same(r.get("vip_id"), vipId) && b.first("matches_apply", a -> same(a.get("apply_id"), String.valueOf(r.get("apply_id"))) && same(a.get("matches_id"), matchesId)) != null);
	}

	static Map<String, Object> applySon(Backend b, Map<String, Object> apply) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(apply);
		Map<String, Object> team = b.first("team_info", r -> same(r.get("teamid"), String.valueOf(apply.get("teamid"))));
		if (team != null) {
			row.put("team_name", team.get("team_name"));
			row.put("team_path", team.get("team_path"));
		}
		return as(Matches_applySon.class, row);
	}

	static String teamName(Backend b, Object applyId) {
		Map<String, Object> apply = b.first("matches_apply", r -> same(r.get("apply_id"), String.valueOf(applyId)));
		return apply == null ? null : (String) applySon(b, apply).get("team_name");
	}

	static Map<String, Object> groups(Backend b, String matchesId) {
		List<Map<String, Object>> rows = b.find("packetteam", r -> same(r.get("matches_id"), matchesId));
		return rows.isEmpty() ? state("0") : ok(as(Packetteam.class, rows));
	}

	/** The two sides of a fixture, in the order stored, with their team names. */
	static List<Map<String, Object>> sides(Backend b, Map<String, Object> vs) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : b.find("matche_maem", r -> same(r.get("vs_plan_id"), String.valueOf(vs.get("vs_plan_id"))))) {
			Map<String, Object> side = new LinkedHashMap<String, Object>(m);
			side.put("team_name", teamName(b, m.get("apply_id")));
			out.add(as(Matche_maemSon.class, side));
		}
		return out;
	}

	/** The player rows (enter) of the league's played fixtures. */
	static List<Map<String, Object>> played(Backend b, String matchesId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> vs : b.find("vs_plan", r -> same(r.get("matches_id"), matchesId) && intOf(r.get("vs_plan_state"), 0) != 0)) {
			for (Map<String, Object> side : b.find("matche_maem", r -> same(r.get("vs_plan_id"), String.valueOf(vs.get("vs_plan_id"))))) {
				out.addAll(b.find("enter", r -> same(r.get("matche_maem_id"), String.valueOf(side.get("matche_maem_id")))));
			}
		}
		return out;
	}

	/** A copy of the row with the registered player's fields (name, photo, number) and team name. */
	static Map<String, Object> withPlayer(Backend b, Map<String, Object> row) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		Map<String, Object> crew = b.first("matche_crew", r -> same(r.get("crew_playerid"), String.valueOf(row.get("crew_playerid"))));
		if (crew != null) {
			out.putAll(crew);
			out.put("team_name", teamName(b, crew.get("apply_id")));
		}
		out.putAll(row);
		return out;
	}

	static Map<String, Object> standing(Backend b, Map<Object, Map<String, Object>> table, Object applyId) {
		return table.computeIfAbsent(String.valueOf(applyId), k -> {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("apply_id", applyId);
			row.put("team_name", teamName(b, applyId));
			for (String n : new String[] { "ranking_Garees", "ranking_win", "ranking_flat", "ranking_defeat", "ranking_goal", "ranking_turnover", "ranking_difference", "ranking_Credits" }) {
				row.put(n, 0);
			}
			return row;
		});
	}

	static void add(Map<String, Object> row, String field, int n) {
		row.put(field, intOf(row.get(field), 0) + n);
	}
}
