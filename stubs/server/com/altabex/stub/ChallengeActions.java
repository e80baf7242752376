package com.altabex.stub;

import static com.altabex.stub.Backend.JSON;
import static com.altabex.stub.Backend.intOf;
import static com.altabex.stub.Backend.ok;
import static com.altabex.stub.Backend.page;
import static com.altabex.stub.Backend.same;
import static com.altabex.stub.Backend.state;

import com.altabex.entitys.AnnounceSon;
import com.altabex.entitys.Attendance;
import com.altabex.entitys.Game_teamSelcet;
import com.altabex.entitys.Match_playerApply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The stand-in's actions for the team workspace: publishing matches and challenges, results, messages, challenge and match details, attendance rules.
 * Tables: "announce" (Announce), "game_team" (one team's side of a match: Game_team's fields, Jackson-named "jersey_colour" and
 * "competition_stateid" (1 open, 2 submitted), the joined fields of Game_teamSon / Game_teamSelcet, and "game_submit" = who submitted),
 * "gauntlet" (Gauntlet: state 0 sent, 1 accepted, 2 refused; "seen" once the challenger has read the reply), "match_player" (sign-ups,
 * "attendance_id"), "attendance" (a team's four attendance rules), "add_team" (add_state 3 once the reply was read).
 */
class ChallengeActions {
	/** Reads stored rows into the app's entities (rows may hold more fields than one entity has). */
	static final ObjectMapper ROWS = new ObjectMapper().configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	static final String[] PAY = { "", "AA制", "免费" };
	static final String[] RACE = { "", "五人制", "八人制", "十一人制" };
	static final String[] ATTEND = { "按时到", "迟到", "未到", "请假" };

	static void register(Backend b) {
		b.on("addAnnounceOut", f -> {
			if (team(b, JSON.readValue(f.get("announce"), LinkedHashMap.class).get("teamid")) == null) {
				return state("0");
			}
			Map<String, Object> a = announce(b, f.get("announce"));
			side(b, a, a.get("teamid"), f.get("vsteamName"), a.get("announce_Jersey"), a.get("mp_id"));
			return state("1");
		});
		b.on("addAnnounceIndoor", f -> {
			Map<String, Object> a = JSON.readValue(f.get("announce"), LinkedHashMap.class);
			if (team(b, a.get("teamid")) == null || team(b, f.get("vsteamid")) == null || same(a.get("teamid"), f.get("vsteamid"))) {
				return state("0");
			}
			a = announce(b, f.get("announce"));
			Map<String, Object> g = new LinkedHashMap<String, Object>();
			g.put("announce_id", a.get("announce_id"));
			g.put("teamid_a", a.get("teamid"));
			g.put("teamid_b", intOf(f.get("vsteamid"), 0));
			g.put("gauntlet_state", 0);
			b.insert("gauntlet", "gauntlet_id", g);
			return state("1");
		});
		b.on("selectGame_uncertain", f -> {
			List<Map<String, Object>> rows = b.find("game_team", r -> same(r.get("teamid"), f.get("teamid")) && !same(r.get("competition_stateid"), "2"));
			return ok(entities(Game_teamSelcet.class, page(rows, f)));
		});
		b.on("match_playerApply", f -> {
			List<Map<String, Object>> rows = b.find("match_player", r -> same(r.get("game_id"), f.get("game_id")));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : rows) {
				Map<String, Object> vip = vip(b, r);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("sum", rows.size());
				m.put("vip_name", vip == null ? null : vip.get("vip_name"));
				m.put("path", vip == null ? null : vip.get("vip_path"));
				out.add(ROWS.convertValue(m, Match_playerApply.class));
			}
			return ok(out);
		});
		b.on("submitMPResults", f -> {
			Map<String, Object> game = JSON.readValue(f.get("game"), LinkedHashMap.class);
			Map<String, Object> row = b.first("game_team", r -> same(r.get("game_id"), String.valueOf(game.get("game_id"))));
			if (row == null) {
				return state("0");
			}
			synchronized (row) {
				if (row.get("game_submit") != null) {
					return state("101");
				}
				for (String k : new String[] { "game_Score", "game_diufen", "game_incident" }) {
					row.put(k, game.get(k));
				}
				List<Map<String, Object>> players = JSON.readValue(f.get("mplayer"), List.class);
				for (Map<String, Object> p : players) {
					Map<String, Object> stored = b.first("match_player", r -> same(r.get("match_playerid"), String.valueOf(p.get("match_playerid"))));
					if (stored != null) {
						stored.put("player_playergoal", p.get("player_playergoal"));
						stored.put("player_playerAST", p.get("player_playerAST"));
						stored.put("attendance_name", p.get("attendance_name"));
						Map<String, Object> att = b.first("attendance", a -> same(a.get("teamid"), f.get("teamid")) && a.get("attendance_name").equals(p.get("attendance_name")));
						stored.put("attendance_id", att != null ? att.get("attendance_id") : p.get("attendance_id"));
					}
				}
				if ("yes".equals(f.get("str"))) {
					row.put("game_submit", f.get("vip_name"));
					row.put("competition_stateid", 2);
					Map<String, Object> team = team(b, row.get("teamid"));
					int score = intOf(game.get("game_Score"), 0), lost = intOf(game.get("game_diufen"), 0);
					String result = score > lost ? "team_success" : score < lost ? "team_not" : "team_tie";
					team.put(result, intOf(team.get(result), 0) + 1);
				}
			}
			return state("1");
		});
		b.on("selectAnnounce", f -> {
			Map<String, Object> a = b.first("announce", r -> same(r.get("announce_id"), f.get("announce_id")));
			if (a == null) {
				return state("0");
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>(a);
			m.put("mp_name", name(PAY, a.get("mp_id")));
			return ok(ROWS.convertValue(m, AnnounceSon.class));
		});
		b.on("whetherPK", f -> {
			Map<String, Object> g = b.first("gauntlet", r -> same(r.get("gauntlet_id"), f.get("gauntlet_id")));
			if (g == null || !same(g.get("gauntlet_state"), "0")) {
				return state("0");
			}
			if ("0".equals(f.get("If"))) {
				Map<String, Object> a = b.first("announce", r -> same(r.get("announce_id"), String.valueOf(g.get("announce_id"))));
				side(b, a, g.get("teamid_a"), team(b, g.get("teamid_b")).get("team_name"), a.get("announce_Jersey"), a.get("mp_id"));
				side(b, a, g.get("teamid_b"), team(b, g.get("teamid_a")).get("team_name"), f.get("Jersey"), intOf(f.get("mp_id"), 0));
			}
			g.put("gauntlet_state", "0".equals(f.get("If")) ? 1 : 2);
			return state("1");
		});
		// read marks: a reply to our challenge, and a reply to my application
		b.on("updateclors", f -> {
			Map<String, Object> g = b.first("gauntlet", r -> same(r.get("gauntlet_id"), f.get("gauntlet_id")));
			if (g == null || same(g.get("gauntlet_state"), "0") || g.get("seen") != null) {
				return state("0");
			}
			g.put("seen", 1);
			return state("1");
		});
		b.on("updeteAdd_state", f -> read(b.first("add_team", r -> same(r.get("add_id"), f.get("add_id"))), "add_state"));
		b.on("selectAttendanceAll", f -> {
			synchronized (b) {
				if (b.find("attendance", r -> same(r.get("teamid"), f.get("teamid"))).isEmpty()) {
					for (String n : ATTEND) {
						Map<String, Object> a = new LinkedHashMap<String, Object>();
						a.put("teamid", intOf(f.get("teamid"), 0));
						a.put("attendance_name", n);
						a.put("attendance_money", 0.0);
						a.put("attendance_put", 1);
						b.insert("attendance", "attendance_id", a);
					}
				}
			}
			return ok(entities(Attendance.class, b.find("attendance", r -> same(r.get("teamid"), f.get("teamid")))));
		});
		b.on("updateAttendanceAll", f -> {
			List<Map<String, Object>> list = JSON.readValue(f.get("listAtt"), List.class);
			for (Map<String, Object> a : list) {
				Map<String, Object> row = b.first("attendance", r -> same(r.get("attendance_id"), String.valueOf(a.get("attendance_id"))));
				if (row == null) {
					return state("0");
				}
				row.put("attendance_money", a.get("attendance_money"));
				row.put("attendance_put", a.get("attendance_put"));
			}
			return state("1");
		});
	}

	static Map<String, Object> announce(Backend b, String json) throws Exception {
		Map<String, Object> a = JSON.readValue(json, LinkedHashMap.class);
		a.remove("announce_id");
		return b.insert("announce", "announce_id", a);
	}

	/** One team's side of a match, with the announcement's and the team's fields the lists show. */
	static Map<String, Object> side(Backend b, Map<String, Object> a, Object teamid, Object vsName, Object jersey, Object mpId) {
		Map<String, Object> team = team(b, teamid);
		Map<String, Object> g = new LinkedHashMap<String, Object>();
		g.put("announce_id", a.get("announce_id"));
		g.put("teamid", intOf(teamid, 0));
		g.put("jersey_colour", jersey);
		g.put("game_Score", 0);
		g.put("game_diufen", 0);
		g.put("game_incident", 0.0);
		g.put("game_vsTeamname", vsName);
		g.put("competition_stateid", 1);
		g.put("mp_id", mpId);
		for (String k : new String[] { "announce_Location", "announce_date", "announce_budget", "announce_closedate", "announce_renshu", "announce_explain" }) {
			g.put(k, a.get(k));
		}
		g.put("racetype_name", name(RACE, a.get("racetype_id")));
		g.put("mp_name", name(PAY, mpId));
		g.put("team_path", team.get("team_path"));
		g.put("myteamname", team.get("team_name"));
		return b.insert("game_team", "game_id", g);
	}

	static Map<String, Object> team(Backend b, Object teamid) {
		return b.first("team_info", r -> same(r.get("teamid"), String.valueOf(teamid)));
	}

	/** The VIP of a sign-up: stored with it, or through the team member who signed up. */
	static Map<String, Object> vip(Backend b, Map<String, Object> signUp) {
		Object vipId = signUp.get("vip_id");
		if (vipId == null) {
			Map<String, Object> member = b.first("team_member", r -> same(r.get("member_id"), String.valueOf(signUp.get("member_id"))));
			vipId = member == null ? null : member.get("vip_id");
		}
		String id = String.valueOf(vipId);
		return b.first("vip", r -> same(r.get("vip_id"), id));
	}

	static Map<String, Object> read(Map<String, Object> row, String stateField) {
		if (row == null || !(same(row.get(stateField), "1") || same(row.get(stateField), "2"))) {
			return state("0");
		}
		row.put(stateField, intOf(row.get(stateField), 0) + 2);
		return state("1");
	}

	static String name(String[] names, Object id) {
		int i = intOf(id, 0);
		return i > 0 && i < names.length ? names[i] : null;
	}

	static List<Object> entities(Class<?> type, List<Map<String, Object>> rows) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> r : rows) {
			out.add(ROWS.convertValue(r, type));
		}
		return out;
	}
}
