package com.altabex.stub;

import static com.altabex.stub.Backend.as;
import static com.altabex.stub.Backend.ok;
import static com.altabex.stub.Backend.same;
import static com.altabex.stub.Backend.state;

import com.altabex.entitys.Team_info;
import com.altabex.entitys.VIP;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's actions for browsing, joining and creating teams, and the profile. Tables "team_info" (Team_info's
 * fields), "team_member" (Team_member's: a team's members, its founder first), "add_team" (Add_team's: add_type 0 a
 * player's own request, add_state 0 waiting, 1 let in, 2 turned down), "vip" (AccountActions).
 */
class TeamActions {
	static void register(Backend b) {
		b.on("Applyinteam", f -> {
			if (b.first("team_info", r -> same(r.get("teamid"), f.get("teamid"))) == null
					|| b.first("vip", r -> same(r.get("vip_id"), f.get("vip_id"))) == null) {
				return state("0");
			}
			if (b.first("team_member", r -> same(r.get("teamid"), f.get("teamid")) && same(r.get("vip_id"), f.get("vip_id"))) != null) {
				return state("101");
			}
			if (b.first("add_team", r -> same(r.get("teamid"), f.get("teamid")) && same(r.get("vip_id"), f.get("vip_id"))
					&& same(r.get("add_type"), "0") && same(r.get("add_state"), "0")) != null) {
				return state("102");
			}
			Map<String, Object> request = new LinkedHashMap<String, Object>();
			request.put("teamid", Integer.valueOf(f.get("teamid")));
			request.put("vip_id", Integer.valueOf(f.get("vip_id")));
			request.put("add_state", 0);
			request.put("add_type", 0);
			b.insert("add_team", "add_id", request);
			return state("1");
		});
		b.on("addteam", f -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> team = as(Team_info.class, Backend.JSON.readValue(f.get("Team_info"), Map.class));
			if (b.first("vip", r -> same(r.get("vip_id"), String.valueOf(team.get("vip_id")))) == null) {
				return state("0");
			}
			b.insert("team_info", "teamid", team);
			Map<String, Object> founder = new LinkedHashMap<String, Object>();
			founder.put("teamid", team.get("teamid"));
			founder.put("vip_id", team.get("vip_id"));
			b.insert("team_member", "member_id", founder);
			return ok(team.get("teamid"));
		});
		b.on("updatevip", f -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> sent = as(VIP.class, Backend.JSON.readValue(f.get("vip"), Map.class));
			Map<String, Object> vip = b.first("vip", r -> same(r.get("vip_id"), String.valueOf(sent.get("vip_id"))));
			if (vip == null) {
				return state("0");
			}
			vip.putAll(sent);
			return state("1");
		});
		b.on("updatevip_path", f -> {
			Map<String, Object> vip = b.first("vip", r -> same(r.get("vip_id"), f.get("vip_id")));
			if (vip == null || b.file(f.get("newpath")) == null) {
				return state("0");
			}
			vip.put("vip_path", f.get("newpath"));
			return state("1");
		});
	}
}
