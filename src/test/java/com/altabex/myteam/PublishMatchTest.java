/*
 * Publishes a match and a challenge through the team screen's menu rows 0 and 1. Both use the same
 * form, filled by fill, and the test checks the rows written to announce, game_team and gauntlet.
 * The static helpers team and manager are shared: other tests use them to store a team and to open
 * the team screen as a manager on a chosen menu row. Dates are picked by moving the year wheel of
 * the date popup, given as an item number. The validation test shows three rules: the closing date
 * must be filled before the match date, a closing date left on item 0 is refused, and a match date
 * on an earlier item than the closing date is refused.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.date.WheelView;
import com.altabex.entitys.Team_infoSon;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myteam.activity.TeamsOrPersonsActivity;
import com.altabex.stub.Backend;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A manager publishes a match (征集) or a challenge (约战) from the team menu. */
@RunWith(RobolectricTestRunner.class)
public class PublishMatchTest extends Screens {

	/** A team in the stand-in, as MyteamFragment hands it to the team screen. */
	static Team_infoSon team(Backend backend, String name) {
		// Stores the team row, then builds the entity by hand from the generated teamid and the
		// same name and colours; vip_id is 1 for every team made here.
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("team_name", name);
		t.put("team_colour", "红色,蓝色");
		t.put("vip_id", 1);
		backend.insert("team_info", "teamid", t);
		Team_infoSon team = new Team_infoSon();
		team.setTeamid((Integer) t.get("teamid"));
		team.setTeam_name(name);
		team.setTeam_colour("红色,蓝色");
		return team;
	}

	/** The team screen of a manager, with one row of its menu opened. */
	static MyteamManagerActivity manager(Team_infoSon team, int row) {
		// Starts the team screen with the team and person type 2, clicks the given menu row and
		// settles so the chosen screen is in place before returning.
		Bundle extras = new Bundle();
		extras.putSerializable("com.altabex.entitys.team_info", team);
		extras.putInt("come.zenvorio.person_type", 2);
		MyteamManagerActivity host = start(MyteamManagerActivity.class, new Intent().putExtras(extras));
		ListView menu = (ListView) host.findViewById(R.id.myfootListView);
		// The row number is passed as both the position and the id.
		menu.performItemClick(menu.getChildAt(row), row, row);
		settle();
		return host;
	}

	/** Opens the date field's picker, turns the year wheel on by some years and lets it go. */
	static void pickDate(MyteamManagerActivity host, int field, int yearsOn) {
		// Dismissing the popup, not a confirm button, is what applies the pick; settle lets it
		// reach the field.
		tap(host, field);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.year)).setCurrentItem(yearsOn);
		popup.dismiss();
		settle();
	}

	static void fill(MyteamManagerActivity host) {
		type(host, R.id.info_name, "周末友谊赛");
		// Closing date on wheel item 1 and match date on item 2, so the match comes after the
		// closing date as the form requires.
		pickDate(host, R.id.info_close_date, 1);
		pickDate(host, R.id.info_date, 2);
		type(host, R.id.info_match_place, "体育中心");
		host.findViewById(R.id.info_color).performClick();
		settle();
		// The second colour's checkbox is ticked and confirmed, so the field reads 蓝色, the second
		// of the team's colours 红色,蓝色.
		View colours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) colours.findViewById(R.id.select_color)).getChildAt(1).findViewById(R.id.item_checked).performClick();
		colours.findViewById(R.id.confirm).performClick();
		type(host, R.id.info_phone, "13800000001");
		type(host, R.id.info_money, "300");
		type(host, R.id.info_matchcount, "10");
		// These two clicks are the only payment and race-type choices fill makes; the published
		// row's mp_id and racetype_id are checked against them.
		host.findViewById(R.id.pay_nomoney).performClick();
		host.findViewById(R.id.pay_8).performClick();
	}

	@Test
	public void publishesAMatchAndReturnsToTheMenu() {
		Team_infoSon team = team(backend, "飞虎队");
		// Row 0 opens the form titled 比赛信息发布.
		MyteamManagerActivity host = manager(team, 0);
		assertEquals("比赛信息发布", ((TextView) host.findViewById(R.id.textname)).getText().toString());
		fill(host);
		// The match form takes a typed opponent, while the challenge form needs a team picked from
		// the search.
		type(host, R.id.info_match, "猛龙队");
		assertEquals("蓝色", ((TextView) host.findViewById(R.id.info_color)).getText().toString());
		tap(host, R.id.info_publish);
		assertTrue(toastShows("发布比赛成功"));
		settle();
		// Success returns the host to its menu, so the menu list is found again.
		assertTrue(host.findViewById(R.id.myfootListView) != null);
		Map<String, Object> a = backend.table("announce").get(0);
		assertEquals("周末友谊赛", a.get("announce_explain"));
		assertEquals(2, a.get("mp_id"));
		assertEquals(2, a.get("racetype_id"));
		assertEquals(1, a.get("myteammp_id"));
		Map<String, Object> game = backend.table("game_team").get(0);
		assertEquals("猛龙队", game.get("game_vsTeamname"));
		assertEquals("蓝色", game.get("jersey_colour"));
		// The game row is linked to the team by its generated teamid.
		assertEquals(team.getTeamid(), game.get("teamid"));
	}

	@Test
	public void aChallengeGoesToTheTeamPickedInTheSearch() {
		Team_infoSon team = team(backend, "飞虎队");
		Team_infoSon rival = team(backend, "猛龙队");
		// Row 1 opens the same form titled 约战, here filled without an opponent.
		MyteamManagerActivity host = manager(team, 1);
		assertEquals("约战", ((TextView) host.findViewById(R.id.textname)).getText().toString());
		fill(host);
		tap(host, R.id.info_publish);
		// Without an opponent the publish is refused by a popup.
		assertTrue(popupShows("比赛对手不能为空"));
		// info_linear starts the team search with type 2. Its result is fed back by hand with
		// result code 4, the picked name and the id as a String.
		host.findViewById(R.id.info_linear).performClick();
		Intent search = shadowOf(host).getNextStartedActivity();
		assertEquals(TeamsOrPersonsActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(2, search.getIntExtra("com.altabex.team_or_person", 0));
		shadowOf(host).receiveResult(search, 4, new Intent().putExtra("com.altabex.myteam.AllTeamList.name", "猛龙队")
				.putExtra("com.altabex.myteam.AllTeamList.id", "" + rival.getTeamid()));
		settle();
		// After the pick the opponent field is visible.
		assertEquals(View.VISIBLE, host.findViewById(R.id.info_match).getVisibility());
		tap(host, R.id.info_publish);
		assertTrue(toastShows("发布比赛成功"));
		Map<String, Object> g = backend.table("gauntlet").get(0);
		assertEquals(team.getTeamid(), g.get("teamid_a"));
		assertEquals(rival.getTeamid(), g.get("teamid_b"));
		// The challenge is stored from this team to the rival in state 0.
		assertEquals(0, g.get("gauntlet_state"));
	}

	@Test
	public void fieldsAndDatesAreChecked() {
		MyteamManagerActivity host = manager(team(backend, "飞虎队"), 0);
		tap(host, R.id.info_publish);
		assertTrue(popupShows("比赛主题不能为空"));
		// The match date cannot be opened before a closing date is set; a toast says so.
		tap(host, R.id.info_date);
		assertTrue(toastShows("请填写报名截止时间"));
		// Item 0 is refused and leaves the field empty; item 2 then passes, and a match date on
		// item 1, earlier than it, is refused and cleared.
		pickDate(host, R.id.info_close_date, 0);
		assertTrue(popupShows("报名截止时间不能大于当前时间"));
		assertEquals("", ((TextView) host.findViewById(R.id.info_close_date)).getText().toString());
		pickDate(host, R.id.info_close_date, 2);
		pickDate(host, R.id.info_date, 1);
		assertTrue(popupShows("截止时间不能大于报名时间"));
		assertEquals("", ((TextView) host.findViewById(R.id.info_date)).getText().toString());
		fill(host);
		type(host, R.id.info_match, "猛龙队");
		// A 5-digit phone is refused after every other field is valid, and no announce row is
		// stored.
		type(host, R.id.info_phone, "12345");
		tap(host, R.id.info_publish);
		assertTrue(popupShows("手机号码不正确"));
		assertTrue(backend.table("announce").isEmpty());
	}
}
