package com.altabex.stub;

import static com.altabex.stub.Backend.JSON;
import static com.altabex.stub.Backend.as;
import static com.altabex.stub.Backend.fail;
import static com.altabex.stub.Backend.intOf;
import static com.altabex.stub.Backend.ok;
import static com.altabex.stub.Backend.page;
import static com.altabex.stub.Backend.same;
import static com.altabex.stub.Backend.state;

import com.altabex.entitys.Coverage;
import com.altabex.entitys.Matche_maemSon;
import com.altabex.entitys.Matches;
import com.altabex.entitys.MatchesGP;
import com.altabex.entitys.Matches_applySon;
import com.altabex.entitys.Packetteam;
import com.altabex.entitys.Sponsors;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.Vs_plan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's actions for the league organiser: publishing leagues, sponsors, news, registrations, groups and group
 * schedules. Tables: "matches" (Matches' fields, plus matches_gptype / matches_gpsum of MatchesGP once grouped),
 * "sponsors", "coverage" and "coverage_img", "matches_apply" (read with "team_info"), "packetteam", "gp_apply" (apply_id in
 * packet_id), "vs_plan" (Vs_plan's fields plus packet_id) and "matche_maem" (the two sides of a vs_plan).
 * A league's stage follows its dates: before matches_begin announced, until matches_end open for registration, until
 * matches_open about to start.
 */
class OrganiserActions {
	static final int ANNOUNCED = 0, REGISTERING = 1, ABOUT_TO_START = 2, STARTED = 3;

	static void register(Backend b) {
		b.on("matches_Cbaidwait", form -> leagues(b, form, ANNOUNCED));
		b.on("matches_CbaidApply", form -> leagues(b, form, REGISTERING));
		b.on("matches_Cbaidaboutof", form -> leagues(b, form, ABOUT_TO_START));
		b.on("addMatches", form -> {
			Map<String, Object> m = map(form.get("matches"));
			if (!complete(m) || blank(m.get("matches_path"))) {
				return fail("赛事信息不完整");
			}
			m.put("competition_stateid", 1);
			Map<String, Object> row = b.insert("matches", "matches_id", as(Matches.class, m));
			for (Object s : JSON.readValue(form.get("sponsors"), List.class)) {
				Map<String, Object> sponsor = as(Sponsors.class, (Map<String, Object>) s);
				sponsor.put("matches_id", row.get("matches_id"));
				b.insert("sponsors", "sponsors_id", sponsor);
			}
			return ok(row.get("matches_id"));
		});
		b.on("updateMatches", form -> {
			Map<String, Object> m = map(form.get("matches"));
			Map<String, Object> row = b.first("matches", r -> r.get("matches_id").equals(m.get("matches_id")));
			if (row == null || !complete(m)) {
				return fail("赛事信息不完整");
			}
			for (String f : new String[] { "matches_title", "matches_begin", "matches_end", "matches_open", "matches_organizer", "matches_explain", "matches_place" }) {
				row.put(f, m.get(f));
			}
			return ok(row.get("matches_id"));
		});
		b.on("selectSponsors", form -> {
			List<Map<String, Object>> rows = b.find("sponsors", r -> same(r.get("matches_id"), form.get("matches_id")));
			return rows.isEmpty() ? fail("没有赞助商") : ok(as(Sponsors.class, rows));
		});
		b.on("addSponsors", form -> {
			Map<String, Object> s = as(Sponsors.class, map(form.get("sponsors")));
			if (blank(s.get("sponsors_name")) || blank(s.get("sponsors_path")) || league(b, s.get("matches_id")) == null) {
				return fail("赞助商信息不完整");
			}
			return ok(b.insert("sponsors", "sponsors_id", s).get("sponsors_id"));
		});
		b.on("addCoverage", form -> {
			Map<String, Object> c = as(Coverage.class, map(form.get("cover")));
			if (blank(c.get("coverage_title")) || blank(c.get("coverage_content")) || league(b, c.get("matches_id")) == null) {
				return fail("新闻信息不完整");
			}
			b.insert("coverage", "coverage_id", c);
			for (Object path : JSON.readValue(form.get("img"), List.class)) {
				if (path != null) {
					Map<String, Object> img = new LinkedHashMap<String, Object>();
					img.put("coverage_id", c.get("coverage_id"));
					img.put("coverage_imgpath", path);
					b.insert("coverage_img", "coverage_imgid", img);
				}
			}
			return ok(c.get("coverage_id"));
		});

		// registrations
		b.on("selectM_apply", form -> applications(b, form, false));
		b.on("selectM_applypass", form -> applications(b, form, true));
		b.on("selectoneTeam", form -> {
			Map<String, Object> team = b.first("team_info", r -> same(r.get("teamid"), form.get("teamid")));
			if (team == null) {
				return fail("没有该球队");
			}
			Map<String, Object> out = new LinkedHashMap<String, Object>(team);
			Map<String, Object> vip = b.first("vip", r -> r.get("vip_id").equals(team.get("vip_id")));
			out.put("vip_name", vip == null ? null : vip.get("vip_name"));
			return ok(as(Team_infoSon.class, out));
		});
		b.on("checkM_apply", form -> {
			Map<String, Object> apply = b.first("matches_apply", r -> same(r.get("apply_id"), form.get("apply_id")));
			if (apply == null) {
				return fail("没有该报名");
			}
			if ("1".equals(form.get("If"))) {
				apply.put("apply_state", 1);
			} else {
				// a refused team's application is dropped: it may apply again
				b.table("matches_apply").remove(apply);
			}
			return ok(apply.get("apply_id"));
		});

		// groups
		b.on("getMatchesGP", form -> {
			Map<String, Object> m = league(b, form.get("matches_id"));
			if (m == null) {
				return fail("没有该赛事");
			}
			Map<String, Object> gp = new LinkedHashMap<String, Object>();
			gp.put("matches_gptype", m.containsKey("matches_gptype") ? m.get("matches_gptype") : 1);
			gp.put("matches_gpsum", m.containsKey("matches_gpsum") ? m.get("matches_gpsum") : 0);
			return ok(as(MatchesGP.class, gp));
		});
		b.on("getPacketteams_1", form -> {
			List<Map<String, Object>> groups = b.find("packetteam", r -> same(r.get("matches_id"), form.get("matches_id")));
			return groups.isEmpty() ? fail("没有分组") : ok(as(Packetteam.class, groups));
		});
		b.on("addgp", form -> {
			Map<String, Object> m = league(b, form.get("matches_id"));
			int type = intOf(form.get("matches_gptype"), 0), sum = intOf(form.get("matches_gpsum"), 0);
			if (m == null || sum <= 0 || intOf(m.get("matches_gpsum"), 0) != 0) {
				return state("102");
			}
			List<Map<String, Object>> passed = b.find("matches_apply", r -> r.get("matches_id").equals(m.get("matches_id")) && intOf(r.get("apply_state"), 0) == 1);
			if (sum * 2 > passed.size()) {
				return state("101");
			}
			List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < sum; i++) {
				Map<String, Object> g = new LinkedHashMap<String, Object>();
				g.put("packet_name", (i < 26 ? String.valueOf((char) ('A' + i)) : String.valueOf(i + 1)) + "组");
				g.put("matches_id", m.get("matches_id"));
				g.put("packet_type", type);
				groups.add(b.insert("packetteam", "packet_id", g));
			}
			// automatic grouping deals the passed teams out in turn; manual grouping leaves the groups empty
			for (int i = 0; type == 1 && i < passed.size(); i++) {
				Map<String, Object> in = new LinkedHashMap<String, Object>();
				in.put("apply_id", passed.get(i).get("apply_id"));
				in.put("packet_id", groups.get(i % sum).get("packet_id"));
				b.insert("gp_apply", "gp_apply_id", in);
			}
			m.put("matches_gptype", type);
			m.put("matches_gpsum", sum);
			return ok(as(Packetteam.class, groups));
		});
		b.on("getGp_apply", form -> {
			if (b.first("packetteam", r -> same(r.get("packet_id"), form.get("packet_id"))) == null) {
				return fail("没有该分组");
			}
			return ok(groupTeams(b, form.get("packet_id")));
		});
		b.on("addGp_apply", form -> {
			Map<String, Object> apply = b.first("matches_apply", r -> same(r.get("apply_id"), form.get("apply_id")));
			Map<String, Object> group = b.first("packetteam", r -> same(r.get("packet_id"), form.get("packet_id")));
			if (apply == null || group == null || intOf(apply.get("apply_state"), 0) != 1 || !apply.get("matches_id").equals(group.get("matches_id"))
					|| b.first("gp_apply", r -> r.get("apply_id").equals(apply.get("apply_id"))) != null) {
				return fail("该球队不能加入这个分组");
			}
			Map<String, Object> in = new LinkedHashMap<String, Object>();
			in.put("apply_id", apply.get("apply_id"));
			in.put("packet_id", group.get("packet_id"));
			return ok(b.insert("gp_apply", "gp_apply_id", in).get("gp_apply_id"));
		});
		b.on("updateGp_apply", form -> {
			List<Map<String, Object>> in = b.find("gp_apply", r -> same(r.get("apply_id"), form.get("apply_id")));
			b.table("gp_apply").removeAll(in);
			return in.isEmpty() ? fail("该球队不在分组中") : ok(form.get("apply_id"));
		});

		// a group's schedule
		b.on("createVs_plan_1", form -> {
			Map<String, Object> group = b.first("packetteam", r -> same(r.get("packet_id"), form.get("packet_id")));
			if (group == null) {
				return state("102");
			}
			List<Map<String, Object>> plans = b.find("vs_plan", r -> r.get("packet_id").equals(group.get("packet_id")));
			if (!plans.isEmpty()) {
				int rounds = 0;
				for (Map<String, Object> p : plans) {
					rounds = Math.max(rounds, intOf(p.get("vs_plan_lun"), 0));
				}
				return ok(rounds);
			}
			List<Object> teams = new ArrayList<Object>();
			for (Map<String, Object> in : b.find("gp_apply", r -> r.get("packet_id").equals(group.get("packet_id")))) {
				teams.add(in.get("apply_id"));
			}
			if (teams.size() < 2) {
				return state("103");
			}
			// round robin by the circle method: with an odd count one team rests each round
			if (teams.size() % 2 == 1) {
				teams.add(null);
			}
			int n = teams.size();
			for (int lun = 1; lun < n; lun++) {
				for (int i = 0; i < n / 2; i++) {
					Object a = teams.get(i), c = teams.get(n - 1 - i);
					if (a != null && c != null) {
						Map<String, Object> p = new LinkedHashMap<String, Object>();
						p.put("matches_id", group.get("matches_id"));
						p.put("packet_id", group.get("packet_id"));
						p.put("vs_plan_date", null);
						p.put("vs_plan_site", null);
						p.put("vs_plan_lun", lun);
						p.put("vs_plan_state", 0);
						b.insert("vs_plan", "vs_plan_id", p);
						side(b, p, a);
						side(b, p, c);
					}
				}
				teams.add(1, teams.remove(n - 1));
			}
			return ok(n - 1);
		});
		b.on("getGpVs_planSon", form -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : b.find("vs_plan", r -> same(r.get("packet_id"), form.get("packet_id")) && same(r.get("vs_plan_lun"), form.get("lun")))) {
				List<Map<String, Object>> sides = b.find("matche_maem", r -> r.get("vs_plan_id").equals(p.get("vs_plan_id")));
				Map<String, Object> s = new LinkedHashMap<String, Object>();
				s.put("vs", as(Vs_plan.class, p));
				s.put("ma", sideSon(b, sides.get(0)));
				s.put("mb", sideSon(b, sides.get(1)));
				out.add(s);
			}
			return out.isEmpty() ? fail("没有赛程") : ok(out);
		});
		b.on("updateMa_maemson", form -> {
			List<Map<String, Object>> schedules = JSON.readValue(form.get("List_Schedule"), List.class);
			for (Map<String, Object> s : schedules) {
				Map<String, Object> vs = (Map<String, Object>) s.get("vs");
				if (b.first("vs_plan", r -> r.get("vs_plan_id").equals(vs.get("vs_plan_id"))) == null
						|| (vs.get("vs_plan_date") != null && date(vs.get("vs_plan_date")) == null)) {
					return fail("赛程有误");
				}
			}
			for (Map<String, Object> s : schedules) {
				Map<String, Object> vs = (Map<String, Object>) s.get("vs");
				Map<String, Object> p = b.first("vs_plan", r -> r.get("vs_plan_id").equals(vs.get("vs_plan_id")));
				p.put("vs_plan_date", vs.get("vs_plan_date"));
				p.put("vs_plan_site", vs.get("vs_plan_site"));
				for (String k : new String[] { "ma", "mb" }) {
					Map<String, Object> m = (Map<String, Object>) s.get(k);
					Map<String, Object> row = b.first("matche_maem", r -> r.get("matche_maem_id").equals(m.get("matche_maem_id")));
					if (row != null) {
						row.put("apply_id", m.get("apply_id"));
					}
				}
			}
			return ok(schedules.size());
		});
	}

	/** The organiser's leagues at this stage, newest first, one page. */
	static Map<String, Object> leagues(Backend b, Map<String, String> form, int stage) {
		List<Map<String, Object>> rows = b.find("matches", r -> same(r.get("organize_id"), form.get("organize_id")) && stage(r) == stage);
		Collections.reverse(rows);
		List<Map<String, Object>> one = page(rows, form);
		return one.isEmpty() ? fail("没有数据") : ok(as(Matches.class, one));
	}

	static int stage(Map<String, Object> league) {
		Date now = new Date(), begin = date(league.get("matches_begin")), end = date(league.get("matches_end")), open = date(league.get("matches_open"));
		if (begin == null || end == null || open == null) {
			return -1;
		}
		return now.before(begin) ? ANNOUNCED : now.before(end) ? REGISTERING : now.before(open) ? ABOUT_TO_START : STARTED;
	}

	/** A league's applications (or only the accepted ones) with their teams' names and badges. */
	static Map<String, Object> applications(Backend b, Map<String, String> form, boolean passedOnly) {
		List<Map<String, Object>> rows = b.find("matches_apply", r -> same(r.get("matches_id"), form.get("matches_id")) && (!passedOnly || intOf(r.get("apply_state"), 0) == 1));
		List<Map<String, Object>> one = page(rows, form);
		return one.isEmpty() ? fail("没有数据") : ok(withTeams(b, one));
	}

	static List<Map<String, Object>> withTeams(Backend b, List<Map<String, Object>> applies) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : applies) {
			Map<String, Object> row = new LinkedHashMap<String, Object>(a);
			Map<String, Object> team = b.first("team_info", r -> r.get("teamid").equals(a.get("teamid")));
			row.put("team_name", team == null ? null : team.get("team_name"));
			row.put("team_path", team == null ? null : team.get("team_path"));
			out.add(as(Matches_applySon.class, row));
		}
		return out;
	}

	static List<Map<String, Object>> groupTeams(Backend b, Object packetId) {
		List<Map<String, Object>> applies = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> in : b.find("gp_apply", r -> same(r.get("packet_id"), String.valueOf(packetId)))) {
			applies.add(b.first("matches_apply", r -> r.get("apply_id").equals(in.get("apply_id"))));
		}
		applies.remove(null);
		return withTeams(b, applies);
	}

	static void side(Backend b, Map<String, Object> plan, Object applyId) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("matche_maem_score", 0);
		m.put("apply_id", applyId);
		m.put("matche_maem_Jersey", null);
		m.put("vs_plan_id", plan.get("vs_plan_id"));
		b.insert("matche_maem", "matche_maem_id", m);
	}

	static Map<String, Object> sideSon(Backend b, Map<String, Object> side) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(side);
		Map<String, Object> apply = b.first("matches_apply", r -> r.get("apply_id").equals(side.get("apply_id")));
		Map<String, Object> team = apply == null ? null : b.first("team_info", r -> r.get("teamid").equals(apply.get("teamid")));
		row.put("team_name", team == null ? null : team.get("team_name"));
		return as(Matche_maemSon.class, row);
	}

	static Map<String, Object> league(Backend b, Object matchesId) {
		return b.first("matches", r -> same(r.get("matches_id"), String.valueOf(matchesId)));
	}

	/** Every field filled, the dates readable and in order: registration, closing, opening. */
	static boolean complete(Map<String, Object> m) {
		for (String f : new String[] { "matches_title", "matches_organizer", "matches_explain", "matches_place" }) {
			if (blank(m.get(f))) {
				return false;
			}
		}
		Date begin = date(m.get("matches_begin")), end = date(m.get("matches_end")), open = date(m.get("matches_open"));
		return begin != null && end != null && open != null && end.after(begin) && open.after(end);
	}

	/** A date as the app writes it ("yyyy-M-d H:mm"), or null. */
	static Date date(Object text) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setLenient(false);
		try {
			return text == null ? null : f.parse(text.toString());
		} catch (ParseException e) {
			return null;
		}
	}

	static boolean blank(Object value) {
		return value == null || value.toString().trim().isEmpty();
	}

	static Map<String, Object> map(String json) throws java.io.IOException {
		return JSON.readValue(json, Map.class);
	}
}
