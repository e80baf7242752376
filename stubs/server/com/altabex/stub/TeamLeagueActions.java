package com.altabex.stub;

import static com.altabex.stub.Backend.as;
import static com.altabex.stub.Backend.intOf;
import static com.altabex.stub.Backend.ok;
import static com.altabex.stub.Backend.page;
import static com.altabex.stub.Backend.same;
import static com.altabex.stub.Backend.state;

import com.altabex.entitys.Enter;
import com.altabex.entitys.Matche_crew;
import com.altabex.entitys.Matche_maemSon;
import com.altabex.entitys.MatchesSon;
import com.altabex.entitys.Vs_plan;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's actions for a team's leagues: its fixtures, sign-ups and the manager's reviews.
 * Tables (entity fields): "matches", "matches_apply", "matche_crew", "team_info", "vs_plan", "matche_maem" (a side of a
 * fixture: apply_id is its team's registration), "enter" (a player's sign-up for one side), "suspended" (vs_plan_id:
 * the fixture the player sits out). A league takes registrations from matches_begin to matches_end, then runs, until
 * competition_stateid is 4 (closed). selectTeam_Enter is also posted by the organiser's MatchTeamActivity.
 */
class TeamLeagueActions {
	static final int APPLY = LeagueActions.APPLY, GO = LeagueActions.GO;

	static void register(Backend b) {
		// the team's leagues: data1 open for registration, data2 running; a member sees his own state in the running ones
		b.on("member_Matches", f -> twoGroups(b, f, f.get("vip_id")));
		b.on("Team_Matches", f -> twoGroups(b, f, null));
		b.on("myTeam_matchesApply", f -> list(page(leagues(b, APPLY, f.get("teamid"), f.get("vip_id")), f)));
		b.on("myTeam_matchesGo", f -> list(page(leagues(b, GO, f.get("teamid"), f.get("vip_id")), f)));
		b.on("selectTeam_Mvs", f -> {
			Map<String, Object> apply = apply(b, f.get("teamid"), f.get("matches_id"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> fixtures = b.find("vs_plan", r -> same(r.get("matches_id"), f.get("matches_id")));
			fixtures.sort(Comparator.comparing(r -> String.valueOf(r.get("vs_plan_date"))));
			for (Map<String, Object> vs : fixtures) {
				List<Map<String, Object>> sides = sides(b, vs);
				if (apply != null && sides.size() == 2 && (same(sides.get(0).get("apply_id"), str(apply.get("apply_id"))) || same(sides.get(1).get("apply_id"), str(apply.get("apply_id"))))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("vs", as(Vs_plan.class, vs));
					row.put("ma", sides.get(0));
					row.put("mb", sides.get(1));
					out.add(row);
				}
			}
			return list(out);
		});
		// "1" signed up, "101" not yet, "102" suspended for this fixture
		b.on("enter_state", f -> {
			Map<String, Object> crew = crew(b, f);
			Map<String, Object> side = side(b, f.get("matche_maem_id"));
			if (crew == null || side == null) {
				return state("101");
			}
			if (entered(b, side, crew) != null) {
				return state("1");
			}
			return state(suspended(b, side, crew) ? "102" : "101");
		});
		b.on("addEnter", f -> {
			Map<String, Object> crew = crew(b, f);
			Map<String, Object> side = side(b, f.get("matche_maem_id"));
			if (crew == null || side == null || intOf(crew.get("player_state"), 0) != 1) {
				return state("0");
			}
			if (entered(b, side, crew) != null) {
				return state("101");
			}
			if (suspended(b, side, crew)) {
				return state("102");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("matche_maem_id", side.get("matche_maem_id"));
			row.put("crew_playerid", crew.get("crew_playerid"));
			for (String n : new String[] { "enter_goal", "enter_AST", "enter_red", "enter_yellow", "enter_state" }) {
				row.put(n, 0);
			}
			b.insert("enter", "enter_id", row);
			return state("1");
		});
		b.on("UpdateM_maem", f -> {
			Map<String, Object> side = side(b, f.get("matche_maem_id"));
			if (side == null || f.get("colur") == null) {
				return state("0");
			}
			side.put("matche_maem_Jersey", f.get("colur"));
			return state("1");
		});
		b.on("selectTeam_Enter", f -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : b.find("enter", r -> same(r.get("matche_maem_id"), f.get("matche_maem_id")))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				Map<String, Object> crew = b.first("matche_crew", r -> same(r.get("crew_playerid"), str(e.get("crew_playerid"))));
				if (crew != null) {
					row.putAll(crew);
				}
				row.putAll(e);
				out.add(as(Enter.class, row));
			}
			return list(out);
		});
		// If 1 approves; If 0 refuses and takes the sign-up (or registration) away, so the player may try again
		b.on("checkEnter", f -> review(b, "enter", "enter_id", f.get("enter_id"), "enter_state", f.get("If")));
		b.on("selectM_crew", f -> {
			Map<String, Object> apply = apply(b, f.get("teamid"), f.get("matches_id"));
			return list(apply == null ? new ArrayList<Map<String, Object>>()
					: page(as(Matche_crew.class, b.find("matche_crew", r -> same(r.get("apply_id"), str(apply.get("apply_id"))))), f));
		});
		b.on("checkM_crew", f -> review(b, "matche_crew", "crew_playerid", f.get("crew_playerid"), "player_state", f.get("If")));
	}

	private static Map<String, Object> twoGroups(Backend b, Map<String, String> f, String vipId) {
		Map<String, Object> reply = state("1");
		reply.put("data1", page(leagues(b, APPLY, f.get("teamid"), vipId), f));
		reply.put("data2", page(leagues(b, GO, f.get("teamid"), vipId), f));
		return reply;
	}

	private static Map<String, Object> list(List<Map<String, Object>> rows) {
		return rows.isEmpty() ? state("0") : ok(rows);
	}

	private static String str(Object o) {
		return String.valueOf(o);
	}

	/**
	 * The leagues in this status, newest first, as MatchesSon. A manager sees every league open for registration and
	 * the running ones his team is in, with the team's apply_state; a member sees the team's leagues, and in the
	 * running ones his own registration's state as apply_state (1: he may sign up for fixtures).
	 */
	static List<Map<String, Object>> leagues(Backend b, int status, String teamid, String vipId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : b.find("matches", r -> LeagueActions.status(r) == status)) {
			Map<String, Object> row = as(MatchesSon.class, m);
			Map<String, Object> apply = apply(b, teamid, str(m.get("matches_id")));
			if (apply == null && (status == GO || vipId != null)) {
				continue;
			}
			if (apply != null) {
				row.put("apply_state", apply.get("apply_state"));
			}
			if (vipId != null && status == GO) {
				Map<String, Object> crew = b.first("matche_crew", r -> same(r.get("apply_id"), str(apply.get("apply_id"))) && same(r.get("vip_id"), vipId));
				row.put("apply_state", crew == null ? 0 : crew.get("player_state"));
			}
			out.add(0, row);
		}
		return out;
	}

	static Map<String, Object> apply(Backend b, String teamid, String matchesId) {
		return b.first("matches_apply", r -> same(r.get("teamid"), teamid) && same(r.get("matches_id"), matchesId));
	}

	/** The posting player's registration with the team in the league. */
	private static Map<String, Object> crew(Backend b, Map<String, String> f) {
		Map<String, Object> apply = apply(b, f.get("teamid"), f.get("matches_id"));
		return apply == null ? null : b.first("matche_crew", r -> same(r.get("apply_id"), str(apply.get("apply_id"))) && same(r.get("vip_id"), f.get("vip_id")));
	}

	private static Map<String, Object> side(Backend b, String matcheMaemId) {
		return b.first("matche_maem", r -> same(r.get("matche_maem_id"), matcheMaemId));
	}

	private static Map<String, Object> entered(Backend b, Map<String, Object> side, Map<String, Object> crew) {
		return b.first("enter", r -> same(r.get("matche_maem_id"), str(side.get("matche_maem_id"))) && same(r.get("crew_playerid"), str(crew.get("crew_playerid"))));
	}

	private static boolean suspended(Backend b, Map<String, Object> side, Map<String, Object> crew) {
		return b.first("suspended", r -> same(r.get("vs_plan_id"), str(side.get("vs_plan_id"))) && same(r.get("crew_playerid"), str(crew.get("crew_playerid")))) != null;
	}

	/** The two sides of a fixture, in the order stored, with their team names. */
	private static List<Map<String, Object>> sides(Backend b, Map<String, Object> vs) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : b.find("matche_maem", r -> same(r.get("vs_plan_id"), str(vs.get("vs_plan_id"))))) {
			Map<String, Object> side = new LinkedHashMap<String, Object>(m);
			Map<String, Object> apply = b.first("matches_apply", r -> same(r.get("apply_id"), str(m.get("apply_id"))));
			Map<String, Object> team = apply == null ? null : b.first("team_info", r -> same(r.get("teamid"), str(apply.get("teamid"))));
			side.put("team_name", team == null ? null : team.get("team_name"));
			out.add(as(Matche_maemSon.class, side));
		}
		return out;
	}

	private static Map<String, Object> review(Backend b, String table, String idField, String id, String stateField, String agree) {
		Map<String, Object> row = b.first(table, r -> same(r.get(idField), id));
		if (row == null || !("0".equals(agree) || "1".equals(agree))) {
			return state("0");
		}
		if ("1".equals(agree)) {
			row.put(stateField, 1);
		} else {
			b.table(table).remove(row);
		}
		return state("1");
	}
}
