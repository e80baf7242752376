/*
 * Seeds two teams, an announce row posted by the eagles team, and an open gauntlet row from them
 * to us, then opens the challenge screen as the challenged side. Accepting goes through a payment
 * popup and a colour popup nested inside it; the test then checks the gauntlet state and the two
 * game_team rows. Refusing sets a different state. seed() also puts us into the static
 * MyteamManagerActivity.TEAMINFO before any screen starts.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.entitys.Team_infoSon;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myteam.activity.MatchAgreeActivity;
import com.altabex.myteam.activity.TeamMiemActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A challenge's details; the challenged team refuses, or accepts with its jersey colour and payment. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeAgreeTest extends Screens {
	/**
	 * us is the challenged team whose view is tested; eagles issued the challenge.
	 */
	private Team_infoSon us, eagles;
	/**
	 * The stored gauntlet row; the tests read its gauntlet_state after the screen acts.
	 */
	private Map<String, Object> gauntlet;

	@Before
	public void seed() throws Exception {
		us = PublishMatchTest.team(backend, "飞虎队");
		eagles = PublishMatchTest.team(backend, "雄鹰队");
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("announce_explain", "雄鹰杯");
		a.put("announce_date", "2099-06-01 09:00");
		a.put("announce_closedate", "2099-05-20 18:00");
		a.put("announce_Location", "体育中心");
		a.put("announce_Jersey", "红色");
		a.put("announce_budget", 500.0);
		a.put("mp_id", 1);
		a.put("racetype_id", 3);
		a.put("announce_renshu", 22);
		a.put("teamid", eagles.getTeamid());
		// insert fills announce_id into the map, and the gauntlet row reuses that id just below.
		backend.insert("announce", "announce_id", a);
		gauntlet = new LinkedHashMap<String, Object>();
		gauntlet.put("announce_id", a.get("announce_id"));
		gauntlet.put("teamid_a", eagles.getTeamid());
		gauntlet.put("teamid_b", us.getTeamid());
		// State 0 is an open challenge; accepting turns it to 1 and refusing to 2.
		gauntlet.put("gauntlet_state", 0);
		backend.insert("gauntlet", "gauntlet_id", gauntlet);
		MyteamManagerActivity.TEAMINFO = us;
	}

	/** The challenge as the messages screen opens it for the challenged team (person_type 4). */
	private MatchAgreeActivity challenge() {
		// A copy, so adding team_name for display leaves the stored row untouched.
		LinkedHashMap<String, Object> row = new LinkedHashMap<String, Object>(gauntlet);
		row.put("team_name", "雄鹰队");
		return start(MatchAgreeActivity.class, new Intent().putExtra("com.altabex.entitys.team_info", row).putExtra("come.zenvorio.person_type", 4));
	}

	@Test
	public void acceptingWithColourAndPaymentMakesTheMatch() {
		MatchAgreeActivity screen = challenge();
		assertEquals("雄鹰杯", ((TextView) screen.findViewById(R.id.match_info_name)).getText().toString());
		assertEquals("雄鹰队", ((TextView) screen.findViewById(R.id.match_info_match)).getText().toString());
		// mp_id 1 shows as AA制 and racetype_id 3 as 十一人制; announce_renshu 22 gets 人 appended.
		assertEquals("AA制", ((TextView) screen.findViewById(R.id.match_money_moden)).getText().toString());
		assertEquals("十一人制", ((TextView) screen.findViewById(R.id.match_moden)).getText().toString());
		assertEquals("22人", ((TextView) screen.findViewById(R.id.match_info_matchcount)).getText().toString());

		screen.findViewById(R.id.match_info_linear).performClick();
		Intent team = nextStarted(screen);
		assertEquals(TeamMiemActivity.class.getName(), team.getComponent().getClassName());
		// Tapping the opponent block opens the team page for the eagles team, passed as a
		// Team_infoSon extra.
		assertEquals("雄鹰队", ((Team_infoSon) team.getSerializableExtra("com.altabex.entitys.team_info")).getTeam_name());

		tap(screen, R.id.match_welcome);
		// match_welcome opens the payment popup; its view is kept in pay because the colour popup
		// opened next becomes the latest popup window.
		View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pay.findViewById(R.id.match_color).performClick();
		settle();
		View colours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) colours.findViewById(R.id.select_color)).getChildAt(1).findViewById(R.id.item_checked).performClick();
		colours.findViewById(R.id.confirm).performClick();
		// Choosing pay_it and confirming leaves our game_team row with mp_id 2, and colour row 1
		// is stored as 蓝色 even though the announce asked for 红色.
		pay.findViewById(R.id.pay_it).performClick();
		pay.findViewById(R.id.confirm).performClick();
		assertTrue(waitFor(screen::isFinishing, 5000));
		assertEquals(1, gauntlet.get("gauntlet_state"));
		// Each team gets its own game_team row that names the other team as its opponent.
		Map<String, Object> ours = backend.first("game_team", g -> us.getTeamid() == (Integer) g.get("teamid"));
		assertEquals("雄鹰队", ours.get("game_vsTeamname"));
		assertEquals("蓝色", ours.get("jersey_colour"));
		assertEquals(2, ours.get("mp_id"));
		assertEquals("飞虎队", backend.first("game_team", g -> eagles.getTeamid() == (Integer) g.get("teamid")).get("game_vsTeamname"));
	}

	@Test
	public void refusedOnceAndAnsweredChallengesFail() {
		MatchAgreeActivity screen = challenge();
		tap(screen, R.id.match_refuse);
		assertTrue(waitFor(screen::isFinishing, 5000));
		assertEquals(2, gauntlet.get("gauntlet_state"));
		assertTrue(backend.table("game_team").isEmpty());
		// Refusing the same gauntlet again, now in state 2, fails with the submit-failure toast.
		MatchAgreeActivity again = challenge();
		tap(again, R.id.match_refuse);
		assertTrue(toastShows("提交失败"));
	}

	@Test
	public void aSecondColourReplacesTheFirst() {
		MatchAgreeActivity screen = challenge();
		tap(screen, R.id.match_welcome);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.match_color).performClick();
		settle();
		ListView colours = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_color);
		colours.getChildAt(0).findViewById(R.id.item_checked).performClick();
		colours.getChildAt(1).findViewById(R.id.item_checked).performClick();
		// Checking a second colour clears the first, so at most one box in the list stays checked.
		assertFalse(((CheckBox) colours.getChildAt(0).findViewById(R.id.item_checked)).isChecked());
		assertTrue(((CheckBox) colours.getChildAt(1).findViewById(R.id.item_checked)).isChecked());
	}
}
