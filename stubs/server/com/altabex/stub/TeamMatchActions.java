package com.altabex.stub;

import static com.altabex.stub.Backend.JSON;
import static com.altabex.stub.Backend.as;
import static com.altabex.stub.Backend.ok;
import static com.altabex.stub.Backend.page;
import static com.altabex.stub.Backend.same;
import static com.altabex.stub.Backend.state;

import com.altabex.entitys.Football_baby;
import com.altabex.entitys.Information;
import com.altabex.entitys.Team_memberCaiw;
import com.altabex.entitys.Team_tradingrecordSon;
import com.altabex.entitys.member_tradingrecordSon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's actions for the team workspace: articles, finances and football babies.
 * Tables: "information" (Information), "team_tradingrecord" (the team's ledger: sponsor, college and member
 * payments), "member_tradingrecord" (a member's ledger), "football_baby"; read: "team_member", "vip",
 * "game_team" and "announce" (an article belongs to the team whose match its announce_id names).
 * Deal types: 1 sponsor, 2 college, 3 member; a negative amount is a deduction. Balances are summed from the ledgers.
 */
class TeamMatchActions {
	static final String[] DEALS = { "", "赞助费", "学院费", "队员缴费" };

	static void register(Backend b) {
		b.on("addinformation", f -> {
			Map<String, Object> info = JSON.readValue(f.get("information"), LinkedHashMap.class);
			if (blank(info.get("information_title")) || blank(info.get("information_content"))) {
				return state("0");
			}
			info.remove("information_id");
			info.put("information_date", now());
			info.put("information_popularity", 0);
			b.insert("information", "information_id", info);
			return state("1");
		});
		b.on("selectTeamInformation", f -> {
			List<Map<String, Object>> rows = b.find("information", r -> teamMatch(b, f.get("teamid"), r.get("announce_id")));
			Collections.reverse(rows);
			return ok(as(Information.class, page(rows, f)));
		});
		// finances
		b.on("teamRER", f -> {
			double[] sum = sums(b.find("team_tradingrecord", r -> same(r.get("teamid"), f.get("teamid"))), "team_trmoney");
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("Residual", sum[0] - sum[1]);
			data.put("Revenue", sum[0]);
			data.put("Expenditure", sum[1]);
			return ok(data);
		});
		b.on("getTeam_tradingrecord", f -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : b.find("team_tradingrecord", r -> same(r.get("teamid"), f.get("teamid")))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(r);
				row.put("dealType_name", deal(r));
				rows.add(0, as(Team_tradingrecordSon.class, row));
			}
			return ok(page(rows, f));
		});
		b.on("maxoutIn", f -> {
			Map<String, Object> reply = state("1");
			for (int type = 1; type <= 2; type++) {
				final String t = String.valueOf(type);
				double[] sum = sums(b.find("team_tradingrecord", r -> same(r.get("teamid"), f.get("teamid")) && same(r.get("dealType_id"), t)), "team_trmoney");
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("maxdateIn", sum[0]);
				data.put("maxdateout", sum[1]);
				data.put("monye", sum[0] - sum[1]);
				reply.put("data" + type, data);
			}
			return reply;
		});
		b.on("memberCaiw", f -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : b.find("team_member", r -> same(r.get("teamid"), f.get("teamid")))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(m);
				double[] sum = sums(ledger(b, m), "mt_mony");
				row.put("vip_name", vipName(b, m.get("vip_id")));
				row.put("maxInMoney", sum[0]);
				row.put("maxOutMoney", sum[1]);
				row.put("member_Assets", sum[0] - sum[1]);
				rows.add(as(Team_memberCaiw.class, row));
			}
			return ok(page(rows, f));
		});
		b.on("membersDeal", f -> {
			Map<String, Object> m = b.first("team_member", r -> same(r.get("teamid"), f.get("teamid")) && same(r.get("vip_id"), f.get("vip_id")));
			if (m == null) {
				return state("0");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : ledger(b, m)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(r);
				row.put("dealType_name", DEALS[3]);
				rows.add(0, as(member_tradingrecordSon.class, row));
			}
			double[] sum = sums(rows, "mt_mony");
			Map<String, Object> reply = state("1");
			reply.put("data1", page(rows, f));
			reply.put("data2", sum[0] - sum[1]);
			return reply;
		});
		b.on("addTeam_AssetsZ", f -> recharge(b, f.get("tram_tr"), 1, null));
		b.on("addTeam_AssetsQ", f -> recharge(b, f.get("tram_tr"), 2, null));
		b.on("addTeam_AssetsT", f -> {
			Map<String, Object> m = b.first("team_member", r -> same(r.get("member_id"), f.get("member_id")));
			return m == null ? state("0") : recharge(b, f.get("tram_tr"), 3, m);
		});
		// football babies
		b.on("selectbaby", f -> ok(as(Football_baby.class, b.find("football_baby", r -> same(r.get("teamid"), f.get("teamid"))))));
		b.on("popularity", f -> {
			Map<String, Object> baby = b.first("football_baby", r -> same(r.get("baby_id"), f.get("baby_id")));
			if (baby == null) {
				return state("0");
			}
			baby.put("baby_popularity", Backend.intOf(baby.get("baby_popularity"), 0) + 1);
			return state("1");
		});
		b.on("addbaby", f -> {
			Map<String, Object> baby = JSON.readValue(f.get("baby"), LinkedHashMap.class);
			if (blank(baby.get("baby_name")) || blank(baby.get("baby_path"))) {
				return state("0");
			}
			baby.remove("baby_id");
			baby.put("baby_date", now());
			baby.put("baby_popularity", 0);
			b.insert("football_baby", "baby_id", baby);
			return state("1");
		});
	}

	/** Stores one payment (tram_tr: Team_tradingrecord) in the team's ledger, and a member's also in that member's ledger. */
	private static Map<String, Object> recharge(Backend b, String json, int type, Map<String, Object> member) throws Exception {
		Map<String, Object> tr = json == null ? null : JSON.readValue(json, LinkedHashMap.class);
		if (tr == null || Backend.intOf(tr.get("teamid"), 0) == 0 || ((Number) tr.get("team_trmoney")).doubleValue() == 0
				|| member != null && !same(member.get("teamid"), String.valueOf(tr.get("teamid")))) {
			return state("0");
		}
		tr.remove("team_trid");
		tr.put("dealType_id", type);
		tr.put("team_trdate", now());
		b.insert("team_tradingrecord", "team_trid", tr);
		if (member != null) {
			Map<String, Object> mt = new LinkedHashMap<String, Object>();
			mt.put("dealType_id", type);
			mt.put("member_id", member.get("member_id"));
			mt.put("mt_mony", tr.get("team_trmoney"));
			mt.put("mt_date", tr.get("team_trdate"));
			mt.put("mt_trcpuname", tr.get("team_trcpuname"));
			b.insert("member_tradingrecord", "mt_id", mt);
		}
		return state("1");
	}

	private static List<Map<String, Object>> ledger(Backend b, Map<String, Object> member) {
		return b.find("member_tradingrecord", r -> same(r.get("member_id"), String.valueOf(member.get("member_id"))));
	}

	/** Money in (positive amounts) and money out (negative ones, as a positive sum). */
	private static double[] sums(List<Map<String, Object>> rows, String field) {
		double[] sum = new double[2];
		for (Map<String, Object> r : rows) {
			double v = ((Number) r.get(field)).doubleValue();
			sum[v > 0 ? 0 : 1] += Math.abs(v);
		}
		return sum;
	}

	private static String deal(Map<String, Object> row) {
		int type = Backend.intOf(row.get("dealType_id"), 0);
		return type > 0 && type < DEALS.length ? DEALS[type] : "";
	}

	private static Object vipName(Backend b, Object vipId) {
		Map<String, Object> vip = b.first("vip", r -> same(r.get("vip_id"), String.valueOf(vipId)));
		return vip == null ? null : vip.get("vip_name");
	}

	/** Whether the match announce_id names is one of this team's (its announcement or its game). */
	private static boolean teamMatch(Backend b, String teamid, Object announceId) {
		String id = String.valueOf(announceId);
		return Backend.intOf(id, 0) != 0 && (b.first("game_team", r -> same(r.get("teamid"), teamid) && same(r.get("announce_id"), id)) != null
				|| b.first("announce", r -> same(r.get("teamid"), teamid) && same(r.get("announce_id"), id)) != null);
	}

	private static boolean blank(Object text) {
		return text == null || String.valueOf(text).trim().isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
