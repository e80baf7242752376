/*
 * Registers the football-baby actions on the Backend, answering lists through page and with a
 * state of "0" when a list is empty. Events, leagues and comments come newest first by id, and
 * athletes come in the order of their number. addvotes refuses a vote after the event's end time
 * or for an athlete outside the posted event, then checks the member's earlier votes before
 * storing one in "votes" and counting it on the athlete.
 */
package com.altabex.stub;

import static com.altabex.stub.Backend.as;
import static com.altabex.stub.Backend.intOf;
import static com.altabex.stub.Backend.ok;
import static com.altabex.stub.Backend.page;
import static com.altabex.stub.Backend.same;
import static com.altabex.stub.Backend.state;

import com.altabex.entitys.Athlete;
import com.altabex.entitys.Athlete_pc;
import com.altabex.entitys.Erent;
import com.altabex.entitys.ErentSon;
import com.altabex.entitys.Matches;
import com.altabex.entitys.MatchesSon;
import com.altabex.entitys.Talk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's actions for the football-baby vote and the organiser's football-baby events.
 * Tables (entity fields): "erent" (events), "athlete" (athlete_sum: the number, in the order added), "athlete_pc"
 * (photos), "talk" (comments), "matches" (the linked league), and "votes" (vip_id, erent_id, athlete_id: one a vote).
 * A member has 5 votes an event, one an athlete, until the event's end time.
 */
class BabyActions {
	static final int VOTES = 5;

	static void register(Backend b) {
		b.on("selectErent", f -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : page(newest(b.find("erent", r -> true), "erentid"), f)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(e);
				Map<String, Object> league = b.first("matches", r -> same(r.get("matches_id"), str(e.get("matches_id"))));
				row.put("matches_title", league == null ? null : league.get("matches_title"));
				row.put("sum", athletes(b, str(e.get("erentid"))).size());
				out.add(as(ErentSon.class, row));
			}
			return list(out);
		});
		b.on("selectErentCba_id", f -> list(as(Erent.class, page(newest(b.find("erent", r -> same(r.get("organize_id"), f.get("organize_id"))), "erentid"), f))));
		b.on("selectAthlete", f -> list(as(Athlete.class, page(athletes(b, f.get("erentid")), f))));
		b.on("getMatches", f -> {
			Map<String, Object> league = b.first("matches", r -> same(r.get("matches_id"), f.get("matches_id")));
			return league == null ? state("0") : ok(as(MatchesSon.class, league));
		});
		b.on("matches_CbaidAll", f -> list(as(Matches.class, page(newest(b.find("matches", r -> same(r.get("organize_id"), f.get("organize_id"))), "matches_id"), f))));
		b.on("addhits", f -> {
			Map<String, Object> a = athlete(b, f.get("athlete_id"));
			if (a == null) {
				return state("0");
			}
			a.put("athlete_hits", intOf(a.get("athlete_hits"), 0) + 1);
			return state("1");
		});
		// "0" may vote, "1" voted for this athlete already, "102" the member's votes in the event are used up
		b.on("ifvip_votes", f -> state(votedFor(b, f) ? "1" : votesIn(b, f) >= VOTES ? "102" : "0"));
		b.on("addvotes", f -> {
			Map<String, Object> a = athlete(b, f.get("athlete_id"));
			Map<String, Object> erent = a == null ? null : b.first("erent", r -> same(r.get("erentid"), str(a.get("erentid"))));
			if (erent == null || !same(a.get("erentid"), f.get("erent_id")) || LeagueActions.time(erent.get("erentendtime")) < System.currentTimeMillis()) {
				return state("0");
			}
			if (votedFor(b, f)) {
				return state("101");
			}
			if (votesIn(b, f) >= VOTES) {
				return state("102");
			}
			Map<String, Object> vote = new LinkedHashMap<String, Object>();
			vote.put("vip_id", f.get("vip_id"));
			vote.put("erent_id", f.get("erent_id"));
			vote.put("athlete_id", f.get("athlete_id"));
			b.insert("votes", null, vote);
			a.put("athlete_votes", intOf(a.get("athlete_votes"), 0) + 1);
			return state("1");
		});
		// the comment count comes back as the state
		b.on("talkByathlete_id", f -> state(String.valueOf(talks(b, f.get("athlete_id")).size())));
		b.on("selectTalk", f -> list(as(Talk.class, page(talks(b, f.get("athlete_id")), f))));
		b.on("addTalk", f -> {
			Map<String, Object> talk = read(f.get("talk"));
			if (talk == null || athlete(b, str(talk.get("athlete_id"))) == null || String.valueOf(talk.get("talk_cont")).trim().isEmpty()) {
				return state("0");
			}
			talk.put("talk_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			b.insert("talk", "talk_id", talk);
			return state("1");
		});
		b.on("selectPc", f -> list(as(Athlete_pc.class, b.find("athlete_pc", r -> same(r.get("athlete_id"), f.get("athlete_id"))))));
		// the new event's id comes back as the state
		b.on("addErent", f -> {
			Map<String, Object> erent = read(f.get("Erent"));
			if (erent == null || erent.get("erenttite") == null || erent.get("erentpicture") == null || erent.get("erentendtime") == null) {
				return state("0");
			}
			erent.remove("erentid");
			return state(String.valueOf(b.insert("erent", "erentid", erent).get("erentid")));
		});
		b.on("addAthlete", f -> {
			Map<String, Object> athlete = read(f.get("Athlete"));
			List<?> photos = f.get("pc_path") == null ? new ArrayList<Object>() : Backend.JSON.readValue(f.get("pc_path"), List.class);
			if (athlete == null || athlete.get("athlete_name") == null || b.first("erent", r -> same(r.get("erentid"), str(athlete.get("erentid")))) == null) {
				return state("0");
			}
			athlete.remove("athlete_id");
			// Numbers count on from the event's athletes: with two already stored, the new one
			// gets 3.
			athlete.put("athlete_sum", athletes(b, str(athlete.get("erentid"))).size() + 1);
			athlete.put("athlete_votes", 0);
			athlete.put("athlete_hits", 0);
			b.insert("athlete", "athlete_id", athlete);
			for (Object path : photos) {
				Map<String, Object> pc = new LinkedHashMap<String, Object>();
				pc.put("athlete_id", athlete.get("athlete_id"));
				pc.put("pc_path", path);
				b.insert("athlete_pc", "pc_id", pc);
			}
			return state("1");
		});
	}

	private static Map<String, Object> list(List<Map<String, Object>> rows) {
		return rows.isEmpty() ? state("0") : ok(rows);
	}

	private static String str(Object o) {
		return String.valueOf(o);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> read(String json) {
		try {
			return json == null ? null : Backend.JSON.readValue(json, LinkedHashMap.class);
		} catch (Exception e) {
			return null;
		}
	}

	private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String idField) {
		// Ids that don't parse sort as 0, so after the reversal they come last.
		rows.sort(Comparator.comparing((Map<String, Object> r) -> intOf(r.get(idField), 0)).reversed());
		return rows;
	}

	private static Map<String, Object> athlete(Backend b, String id) {
		return b.first("athlete", r -> same(r.get("athlete_id"), id));
	}

	/** The event's athletes by their numbers. */
	private static List<Map<String, Object>> athletes(Backend b, String erentid) {
		List<Map<String, Object>> rows = b.find("athlete", r -> same(r.get("erentid"), erentid));
		rows.sort(Comparator.comparing(r -> intOf(r.get("athlete_sum"), 0)));
		return rows;
	}

	private static List<Map<String, Object>> talks(Backend b, String athleteId) {
		return newest(b.find("talk", r -> same(r.get("athlete_id"), athleteId)), "talk_id");
	}

	private static boolean votedFor(Backend b, Map<String, String> f) {
		return b.first("votes", r -> same(r.get("vip_id"), f.get("vip_id")) && same(r.get("athlete_id"), f.get("athlete_id"))) != null;
	}

	private static int votesIn(Backend b, Map<String, String> f) {
		return b.find("votes", r -> same(r.get("vip_id"), f.get("vip_id")) && same(r.get("erent_id"), f.get("erent_id"))).size();
	}
}
