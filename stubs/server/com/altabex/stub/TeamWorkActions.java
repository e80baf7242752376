package com.altabex.stub;

import static com.altabex.stub.Backend.as;
import static com.altabex.stub.Backend.fail;
import static com.altabex.stub.Backend.intOf;
import static com.altabex.stub.Backend.ok;
import static com.altabex.stub.Backend.page;
import static com.altabex.stub.Backend.same;
import static com.altabex.stub.Backend.state;

import com.altabex.entitys.GauntletSon;
import com.altabex.entitys.Game_teamSelcet;
import com.altabex.entitys.Match_playerSon;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.Team_memberSon;
import com.altabex.entitys.Team_picture;
import com.altabex.entitys.VIP;
import com.altabex.entitys.VIPSon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's actions for the team workspace: members, join requests, invitations, records, team profile.
 * Tables: "team_info", "vip", "team_member" (Team_member's fields), "job" (job_id, job_name; 1 is 创始人),
 * "add_team" (add_type 0 a player's request, 1 the team's invitation; add_state 0 open, 1 agreed, 2 refused),
 * "gauntlet" (gauntlet_state 0 open, 1 accepted, 2 refused; "seen" once the challenger read the answer),
 * "game_team" with "announce" (a game is closed once its players' results are in "match_player"),
 * "attendance", "team_picture".
 */
class TeamWorkActions {
	static final String[] JOBS = { "创始人", "队长", "副队长", "队员" };
	static final int MEMBER_JOB = 4;

	static void register(Backend b) {
		if (b.table("job").isEmpty()) {
			for (String job : JOBS) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("job_name", job);
				b.insert("job", "job_id", row);
			}
		}
		// answers to our challenges not yet seen (data1), then open challenges to us (data2)
		b.on("challengeNews", f -> {
			List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>(), offers = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : b.find("gauntlet", r -> true)) {
				int state = intOf(g.get("gauntlet_state"), 0);
				if (same(g.get("teamid_a"), f.get("teamid")) && state != 0 && g.get("seen") == null) {
					replies.add(gauntlet(b, g, g.get("teamid_b")));
				} else if (same(g.get("teamid_b"), f.get("teamid")) && state == 0) {
					offers.add(gauntlet(b, g, g.get("teamid_a")));
				}
			}
			Map<String, Object> reply = state("1");
			reply.put("data1", replies);
			reply.put("data2", offers);
			return reply;
		});
		b.on("oneTeamMembers", f -> {
			Map<String, Object> team = team(b, f.get("teamid"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : page(b.find("team_member", r -> same(r.get("teamid"), f.get("teamid"))), f)) {
				Map<String, Object> row = member(b, m);
				// the list shows the team's activities in job_id and the member's attended ones in member_Assets
				row.put("job_id", team == null ? 0 : intOf(team.get("team_success"), 0) + intOf(team.get("team_not"), 0) + intOf(team.get("team_tie"), 0));
				row.put("member_Assets", b.find("match_player", p -> same(p.get("member_id"), String.valueOf(m.get("member_id"))) && attended(b, p)).size());
				rows.add(row);
			}
			return ok(rows);
		});
		b.on("removeMembers", f -> {
			Map<String, Object> m = b.first("team_member", r -> same(r.get("member_id"), f.get("member_id")));
			if (m == null || job(b, m) == 1) {
				return state("0");
			}
			b.table("team_member").remove(m);
			return state("1");
		});
		b.on("selectvip", f -> {
			Map<String, Object> vip = b.first("vip", r -> same(r.get("vip_id"), f.get("vip_id")));
			return vip == null ? state("0") : ok(as(VIP.class, vip));
		});
		b.on("job", f -> ok(b.table("job")));
		b.on("mudeteMemberjob", f -> update(b.first("team_member", r -> same(r.get("member_id"), f.get("member_id"))), "job_id", intOf(f.get("job_id"), 0)));
		b.on("mudeteMemberlocation", f -> update(b.first("team_member", r -> same(r.get("member_id"), f.get("member_id"))), "location_name", f.get("location_name")));
		b.on("mudeteMembernumber", f -> {
			if (b.first("team_member", r -> same(r.get("teamid"), f.get("teamid")) && same(r.get("member_number"), f.get("member_number"))
					&& !same(r.get("member_id"), f.get("member_id"))) != null) {
				return state("101");
			}
			return update(b.first("team_member", r -> same(r.get("member_id"), f.get("member_id"))), "member_number", intOf(f.get("member_number"), -1));
		});
		b.on("updatewechat", f -> update(team(b, f.get("teamid")), "team_wechat", f.get("team_wechat")));
		b.on("updateontactway", f -> update(team(b, f.get("teamid")), "team_contactway", f.get("team_contactway")));
		b.on("updateExplain", f -> update(team(b, f.get("teamid")), "team_Explain", f.get("team_Explain")));
		b.on("updatecolour", f -> update(team(b, f.get("teamid")), "team_colour", f.get("team_colour")));
		b.on("updateTeam_path", f -> update(team(b, f.get("teamid")), "team_path", f.get("newpath")));
		b.on("teamname", f -> {
			if (b.first("team_info", r -> same(r.get("team_name"), f.get("teanname")) && !same(r.get("teamid"), f.get("teamid"))) != null) {
				return state("101");
			}
			return update(team(b, f.get("teamid")), "team_name", f.get("teanname"));
		});
		// join requests of players to the team
		b.on("apply_addteam", f -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> add : page(b.find("add_team", r -> same(r.get("teamid"), f.get("teamid"))
					&& intOf(r.get("add_type"), 0) == 0 && intOf(r.get("add_state"), 0) == 0), f)) {
				Map<String, Object> vip = b.first("vip", r -> same(r.get("vip_id"), String.valueOf(add.get("vip_id"))));
				Map<String, Object> row = as(VIPSon.class, vip == null ? new LinkedHashMap<String, Object>() : vip);
				row.put("add_id", add.get("add_id"));
				rows.add(row);
			}
			return ok(rows);
		});
		b.on("Invitationinteam", f -> {
			if (isMember(b, f.get("teamid"), f.get("vip_id")) || b.first("add_team", r -> same(r.get("teamid"), f.get("teamid"))
					&& same(r.get("vip_id"), f.get("vip_id")) && intOf(r.get("add_state"), 0) == 0) != null) {
				return state("0");
			}
			Map<String, Object> add = new LinkedHashMap<String, Object>();
			add.put("teamid", intOf(f.get("teamid"), 0));
			add.put("vip_id", intOf(f.get("vip_id"), 0));
			add.put("add_state", 0);
			add.put("add_type", 1);
			b.insert("add_team", "add_id", add);
			return state("1");
		});
		// "If" 0 agrees (the player joins as 队员), 1 refuses
		b.on("addMembers", f -> {
			Map<String, Object> add = b.first("add_team", r -> same(r.get("add_id"), f.get("add_id")) && intOf(r.get("add_state"), 0) == 0);
			if (add == null) {
				return state("0");
			}
			add.put("add_state", "0".equals(f.get("If")) ? 1 : 2);
			String teamid = String.valueOf(add.get("teamid")), vipid = String.valueOf(add.get("vip_id"));
			if ("0".equals(f.get("If")) && !isMember(b, teamid, vipid)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("teamid", add.get("teamid"));
				m.put("vip_id", add.get("vip_id"));
				m.put("job_id", MEMBER_JOB);
				m.put("location_name", "");
				m.put("member_Assets", 0);
				m.put("member_number", -1);
				b.insert("team_member", "member_id", m);
			}
			return state("1");
		});
		// players to invite: not in the team, by name and place ("str" is city + area)
		b.on("selectVipall", f -> {
			List<Map<String, Object>> rows = page(b.find("vip", r -> has(r.get("vip_name"), f.get("vip_name")) && has(r.get("vip_region"), f.get("str"))
					&& !isMember(b, f.get("teamid"), String.valueOf(r.get("vip_id")))), f);
			return rows.isEmpty() ? fail("没有更多数据") : ok(as(VIP.class, rows));
		});
		b.on("selectTeamall", f -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : page(b.find("team_info", r -> has(r.get("team_name"), f.get("str")) && has(r.get("team_shiqu"), f.get("city"))
					&& has(r.get("team_region"), f.get("area"))), f)) {
				rows.add(teamSon(b, t));
			}
			return rows.isEmpty() ? fail("没有更多数据") : ok(rows);
		});
		b.on("selectGame_teamclose", f -> {
			List<Map<String, Object>> games = b.find("game_team", r -> same(r.get("teamid"), f.get("teamid"))
					&& !b.find("match_player", p -> same(p.get("game_id"), String.valueOf(r.get("game_id")))).isEmpty());
			Collections.reverse(games);
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : page(games, f)) {
				Map<String, Object> row = as(Game_teamSelcet.class, g);
				Map<String, Object> announce = b.first("announce", r -> same(r.get("announce_id"), String.valueOf(g.get("announce_id"))));
				if (announce != null) {
					row.put("announce_Location", announce.get("announce_Location"));
					row.put("announce_date", announce.get("announce_date"));
				}
				Map<String, Object> team = team(b, String.valueOf(g.get("teamid")));
				row.put("myteamname", team == null ? null : team.get("team_name"));
				rows.add(row);
			}
			return ok(rows);
		});
		b.on("removeGame", f -> {
			Map<String, Object> g = b.first("game_team", r -> same(r.get("game_id"), f.get("game_id")));
			if (g == null) {
				return state("0");
			}
			b.table("game_team").remove(g);
			b.table("match_player").removeAll(b.find("match_player", r -> same(r.get("game_id"), f.get("game_id"))));
			return state("1");
		});
		b.on("selectMatch_player", f -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : b.find("match_player", r -> same(r.get("game_id"), f.get("game_id")))) {
				Map<String, Object> row = as(Match_playerSon.class, p);
				Map<String, Object> m = b.first("team_member", r -> same(r.get("member_id"), String.valueOf(p.get("member_id"))));
				row.put("vip_name", m == null ? null : member(b, m).get("vip_name"));
				row.put("attendance_name", attendanceName(b, p));
				rows.add(row);
			}
			return ok(rows);
		});
		b.on("selectTeam_imge", f -> {
			List<Map<String, Object>> pictures = b.find("team_picture", r -> same(r.get("teamid"), f.get("teamid")));
			Collections.reverse(pictures);
			return ok(as(Team_picture.class, page(pictures, f)));
		});
		b.on("addTeam_picture", f -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> picture = Backend.JSON.readValue(f.get("Team_picture"), Map.class);
			if (team(b, String.valueOf(picture.get("teamid"))) == null || picture.get("team_pcPath") == null) {
				return state("0");
			}
			picture.put("team_pcDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			b.insert("team_picture", "team_pcid", picture);
			return state("1");
		});
	}

	static Map<String, Object> team(Backend b, String teamid) {
		return b.first("team_info", r -> same(r.get("teamid"), teamid));
	}

	/** A team as Team_infoSon reads it: with its founder's name. */
	static Map<String, Object> teamSon(Backend b, Map<String, Object> team) {
		Map<String, Object> row = as(Team_infoSon.class, team);
		Map<String, Object> vip = b.first("vip", r -> same(r.get("vip_id"), String.valueOf(team.get("vip_id"))));
		row.put("vip_name", vip == null ? null : vip.get("vip_name"));
		return row;
	}

	static boolean isMember(Backend b, String teamid, String vipid) {
		return b.first("team_member", r -> same(r.get("teamid"), teamid) && same(r.get("vip_id"), vipid)) != null;
	}

	/** A member as Team_memberSon reads it: with the player's name and picture and the job's name. */
	static Map<String, Object> member(Backend b, Map<String, Object> m) {
		Map<String, Object> row = as(Team_memberSon.class, m);
		Map<String, Object> vip = b.first("vip", r -> same(r.get("vip_id"), String.valueOf(m.get("vip_id"))));
		Map<String, Object> job = b.first("job", r -> same(r.get("job_id"), String.valueOf(job(b, m))));
		row.put("vip_name", vip == null ? null : vip.get("vip_name"));
		row.put("vip_path", vip == null ? null : vip.get("vip_path"));
		row.put("job_name", job == null ? null : job.get("job_name"));
		return row;
	}

	/** The member's job; a member stored without one (as TeamActions' addteam stores the founder) is the founder if the team's vip_id. */
	static int job(Backend b, Map<String, Object> m) {
		if (m.get("job_id") != null) {
			return intOf(m.get("job_id"), MEMBER_JOB);
		}
		Map<String, Object> team = team(b, String.valueOf(m.get("teamid")));
		return team != null && String.valueOf(team.get("vip_id")).equals(String.valueOf(m.get("vip_id"))) ? 1 : MEMBER_JOB;
	}

	private static Map<String, Object> gauntlet(Backend b, Map<String, Object> g, Object otherTeam) {
		Map<String, Object> row = as(GauntletSon.class, g);
		Map<String, Object> team = team(b, String.valueOf(otherTeam));
		row.put("team_name", team == null ? null : team.get("team_name"));
		return row;
	}

	private static String attendanceName(Backend b, Map<String, Object> p) {
		Object id = p.get("attendance_id");
		Map<String, Object> a = b.first("attendance", r -> same(r.get("attendance_id"), String.valueOf(id)));
		return a != null ? (String) a.get("attendance_name") : (String) p.get("attendance_name");
	}

	/** On time or late counts as attended; absent or on leave does not. */
	private static boolean attended(Backend b, Map<String, Object> p) {
		String name = attendanceName(b, p);
		return "按时到".equals(name) || "迟到".equals(name);
	}

	private static boolean has(Object value, String part) {
		return part == null || part.isEmpty() || (value != null && String.valueOf(value).contains(part));
	}

	private static Map<String, Object> update(Map<String, Object> row, String field, Object value) {
		if (row == null) {
			return state("0");
		}
		row.put(field, value);
		return state("1");
	}
}
