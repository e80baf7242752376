/*
 * Runs the team-league screens as a signed-in member who both manages 猛虎队 and is its approved
 * player, against rows the @Before puts into the shared backend. ManagerCBAActivity lists leagues
 * in two groups, ScheduteActivity a running league's fixtures, CheckPersonActivity the players
 * awaiting a decision, and AgreeActivity the decision itself. Tests move from one screen to the
 * next by reading the started intent and starting it themselves. The cbaType and person_type
 * extras decide whether a screen acts for a member or player or for the manager, and the
 * assertions then read the backend rows that the taps changed.
 */
package com.altabex.sportcba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.entitys.MatchesSon;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.VIP;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.sportcba.activity.AgreeActivity;
import com.altabex.sportcba.activity.CheckPersonActivity;
import com.altabex.sportcba.activity.ManagerCBAActivity;
import com.altabex.sportcba.activity.ScheduteActivity;
import com.altabex.stub.Backend;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A team's leagues (member and manager), its fixtures, the players' sign-ups and registrations, and their review. */
@RunWith(RobolectricTestRunner.class)
public class TeamLeaguesTest extends Screens {
	/**
	 * Rows kept for the tests: the running league, the open one, this member's registration in the
	 * running league, and his team's side of its one fixture; tests change them with put to set up
	 * a case.
	 */
	private Map<String, Object> running, open, crew, side;

	/** 猛虎队 (mine) plays 飞鹰队 in a running league; a second league takes registrations; I am the team's player. */
	@Before
	public void seed() {
		// The member is stored as a backend row and also set as the signed-in VIP, so screens and
		// backend share his id.
		Map<String, Object> vip = backend.insert("vip", "vip_id", row("vip_name", "张三", "vip_phone", "13800000001"));
		VIP_DATA.getInstance().setVip(Backend.JSON.convertValue(vip, VIP.class));
		// The team colours are a comma list; the jersey popup later offers them, the second being
		// 蓝色.
		Map<String, Object> team = backend.insert("team_info", "teamid", row("team_name", "猛虎队", "team_colour", "红色,蓝色", "vip_id", vip.get("vip_id")));
		Map<String, Object> other = backend.insert("team_info", "teamid", row("team_name", "飞鹰队", "team_colour", "黄色"));
		// TEAMINFO is static, so each test resets it to this team before a screen reads it.
		MyteamManagerActivity.TEAMINFO = Backend.JSON.convertValue(team, Team_infoSon.class);
		// Registration ended ten days ago, which makes this the running league; the next league's
		// registration is open now.
		running = backend.insert("matches", "matches_id", row("matches_title", "春季联赛", "matches_begin", day(-30), "matches_end", day(-10), "matches_open", day(-5), "organize_id", 1));
		open = backend.insert("matches", "matches_id", row("matches_title", "夏季联赛", "matches_begin", day(-1), "matches_end", day(20), "matches_open", day(30), "organize_id", 1));
		Map<String, Object> mine = backend.insert("matches_apply", "apply_id", row("matches_id", running.get("matches_id"), "teamid", team.get("teamid"), "apply_state", 1));
		Map<String, Object> theirs = backend.insert("matches_apply", "apply_id", row("matches_id", running.get("matches_id"), "teamid", other.get("teamid"), "apply_state", 1));
		// player_state 1 is an approved registration; tests set 0 for a pending one.
		crew = backend.insert("matche_crew", "crew_playerid", row("apply_id", mine.get("apply_id"), "vip_id", vip.get("vip_id"), "player_name", "张三", "player_sum", 9, "player_identity", "440101199001011234", "player_state", 1));
		// One round-1 fixture three days ahead, not yet played (state 0).
		Map<String, Object> vs = backend.insert("vs_plan", "vs_plan_id", row("matches_id", running.get("matches_id"), "vs_plan_date", day(3), "vs_plan_site", "体育中心", "vs_plan_lun", 1, "vs_plan_state", 0));
		// The opponent's side is inserted first, yet the fixture row is expected to list 猛虎队 as
		// team one.
		backend.insert("matche_maem", "matche_maem_id", row("vs_plan_id", vs.get("vs_plan_id"), "apply_id", theirs.get("apply_id"), "matche_maem_Jersey", "黄色"));
		// side is the team's entry in that fixture; sign-ups go to its matche_maem_id and the
		// jersey change lands on it.
		side = backend.insert("matche_maem", "matche_maem_id", row("vs_plan_id", vs.get("vs_plan_id"), "apply_id", mine.get("apply_id"), "matche_maem_Jersey", "红色"));
	}

	/**
	 * cbaType 1 opens ManagerCBAActivity as a member and 2 as the manager, as the titles checked
	 * below show.
	 */
	private Intent leagues(int cbaType) {
		return new Intent().putExtra("com.altabex.cbaType", cbaType);
	}

	/**
	 * person_type 1 opens the fixtures for a player and 2 for the manager; the key is used as it
	 * stands.
	 */
	private Intent fixtures(int type) {
		return new Intent().putExtra("com.altabex.entitys.matches", Backend.JSON.convertValue(Backend.as(MatchesSon.class, running), MatchesSon.class)).putExtra("come.zenvorio.person_type", type);
	}

	/**
	 * Builds a fresh row from the adapter with no view to reuse, so rows can be checked whether or
	 * not the list has laid them out; positions count the header views first.
	 */
	private static View rowOf(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return row;
	}

	@Test
	public void managerSeesBothGroupsOnOpenAndManagesTheFixtures() {
		ManagerCBAActivity screen = start(ManagerCBAActivity.class, leagues(2));
		assertEquals("韵动管理", ((TextView) screen.findViewById(R.id.textname)).getText().toString());
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.cba_current_expandable);
		// Loading ends after start returns, so the test waits up to 3 s for two groups with group
		// 1 expanded.
		assertTrue(waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2 && list.isGroupExpanded(1), 3000));
		// Group 0 holds the league open for registration and group 1 the running one.
		View openRow = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertTrue(shows(openRow, "夏季联赛"));
		View runningRow = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
		assertTrue(shows(runningRow, "春季联赛"));
		// On a running league the manager's row offers fixture management, which must lead to the
		// fixtures as manager, person_type 2.
		Button manage = (Button) runningRow.findViewById(R.id.match_button);
		assertEquals("赛程管理", manage.getText().toString());
		manage.performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ScheduteActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("come.zenvorio.person_type", 0));
	}

	@Test
	public void playerSignsUpForAFixture() {
		ScheduteActivity screen = start(ScheduteActivity.class, fixtures(1));
		ListView list = (ListView) screen.findViewById(R.id.match_listview_collect);
		// The list's count includes its header and footer views, so the test waits for data rows
		// and addresses them from getHeaderViewsCount on.
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 2, 3000));
		int at = list.getHeaderViewsCount();
		View row = rowOf(list, at);
		Button apply = (Button) row.findViewById(R.id.schedule_confirm);
		// The button text is set after the row is built, so it too is awaited.
		assertTrue(waitFor(() -> "报名".equals(apply.getText().toString()), 3000));
		assertEquals("猛虎队", ((TextView) row.findViewById(R.id.schedute_teamname_one)).getText().toString());
		assertEquals("飞鹰队", ((TextView) row.findViewById(R.id.schedute_teamname_two)).getText().toString());
		assertTrue(shows(row, "比赛地址:体育中心"));
		// Signing up must turn the button to "已报名", disable it and add exactly one entry for the
		// team's side of the fixture.
		apply.performClick();
		assertTrue(waitFor(() -> "已报名".equals(apply.getText().toString()), 3000));
		assertFalse(apply.isEnabled());
		assertEquals(1, backend.find("enter", r -> r.get("matche_maem_id").equals(side.get("matche_maem_id"))).size());
		// a player's tap on the fixture itself opens nothing (its players are the manager's)
		list.performItemClick(row, at, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void suspendedOrUnapprovedPlayersCannotSignUp() {
		ScheduteActivity screen = start(ScheduteActivity.class, fixtures(1));
		ListView list = (ListView) screen.findViewById(R.id.match_listview_collect);
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 2, 3000));
		Button apply = (Button) rowOf(list, list.getHeaderViewsCount()).findViewById(R.id.schedule_confirm);
		assertTrue(waitFor(() -> "报名".equals(apply.getText().toString()), 3000));
		// suspended for this fixture after the list came up
		backend.insert("suspended", "suspended_id", row("crew_playerid", crew.get("crew_playerid"), "vs_plan_id", side.get("vs_plan_id")));
		// The suspension is checked on the tap, not only when rows are built: both the toast and
		// the button text read "停赛中".
		apply.performClick();
		assertTrue(toastShows("停赛中"));
		assertEquals("停赛中", apply.getText().toString());
		// A freshly built row already knows of the suspension and comes up not clickable.
		Button again = (Button) rowOf(list, list.getHeaderViewsCount()).findViewById(R.id.schedule_confirm);
		assertTrue(waitFor(() -> "停赛中".equals(again.getText().toString()), 3000));
		assertFalse(again.isClickable());
		// a registration not yet approved: no sign-up, and no "报名赛程" in the member's running leagues
		backend.table("suspended").clear();
		crew.put("player_state", 0);
		// The rebuilt button is not clickable, so it is made clickable to get the tap through;
		// with player_state 0 and no suspension the sign-up must fail.
		again.setClickable(true);
		again.performClick();
		assertTrue(toastShows("报名失败"));
		// The same member in the member view must see no open leagues in group 0 and no fixture
		// button on the running league.
		ManagerCBAActivity member = start(ManagerCBAActivity.class, leagues(1));
		assertEquals("球队联赛", ((TextView) member.findViewById(R.id.textname)).getText().toString());
		ExpandableListView groups = (ExpandableListView) member.findViewById(R.id.cba_current_expandable);
		assertTrue(waitFor(() -> groups.isGroupExpanded(1), 3000));
		assertEquals(0, groups.getExpandableListAdapter().getChildrenCount(0));
		View runningRow = groups.getExpandableListAdapter().getChildView(1, 0, true, null, groups);
		assertEquals(View.GONE, runningRow.findViewById(R.id.match_button).getVisibility());
	}

	@Test
	public void managerChangesTheJerseyAndApprovesAPlayerOfTheFixture() {
		// A pending sign-up (enter_state 0) of this player for the team's side, for the manager to
		// decide on.
		Map<String, Object> enter = backend.insert("enter", "enter_id", row("matche_maem_id", side.get("matche_maem_id"), "crew_playerid", crew.get("crew_playerid"), "enter_state", 0));
		ScheduteActivity screen = start(ScheduteActivity.class, fixtures(2));
		assertEquals("本队赛程", ((TextView) screen.findViewById(R.id.textname)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.match_listview_collect);
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 2, 3000));
		int at = list.getHeaderViewsCount();
		View row = rowOf(list, at);
		// Tapping the colour area opens a popup of the team's colours; the second entry is ticked
		// and confirmed.
		row.findViewById(R.id.shedule_color_linear).performClick();
		settle();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView colours = (ListView) popup.findViewById(R.id.select_color);
		((CheckBox) colours.getChildAt(1).findViewById(R.id.item_checked)).setChecked(true);
		popup.findViewById(R.id.confirm).performClick();
		assertTrue(toastShows("更改球衣成功"));
		// The side row must now hold the second colour in place of 红色.
		assertEquals("蓝色", side.get("matche_maem_Jersey"));

		// Unlike a player's tap, the manager's tap on the fixture opens its players.
		list.performItemClick(row, at, 0);
		Intent players = shadowOf(screen).getNextStartedActivity();
		assertEquals(CheckPersonActivity.class.getName(), players.getComponent().getClassName());
		CheckPersonActivity check = start(CheckPersonActivity.class, players);
		ListView people = (ListView) check.findViewById(R.id.match_listview_collect);
		assertTrue(waitFor(() -> people.getAdapter().getCount() > 2, 3000));
		View person = rowOf(people, people.getHeaderViewsCount());
		// The player is listed with his number from player_sum and as pending, from enter_state 0.
		assertTrue(shows(person, "张三(9号)"));
		assertTrue(shows(person, "待审核"));
		people.performItemClick(person, people.getHeaderViewsCount(), 0);
		Intent agree = shadowOf(check).getNextStartedActivity();
		AgreeActivity decide = start(AgreeActivity.class, agree);
		// The decision screen shows the registration's ID card number; approving must set the
		// sign-up's enter_state to 1 and close the screen.
		assertTrue(shows(decide.getWindow().getDecorView(), "440101199001011234"));
		tap(decide, R.id.welcome);
		assertTrue(toastShows("提交成功"));
		assertTrue(decide.isFinishing());
		assertEquals(1, enter.get("enter_state"));
	}

	@Test
	public void managerReviewsTheLeagueRegistrations() {
		// Opened with only the league and person_type 1, CheckPersonActivity lists the league's
		// registrations, so the pending state here comes from player_state 0.
		Intent review = new Intent().putExtra("com.altabex.entitys.matches", Backend.JSON.convertValue(Backend.as(MatchesSon.class, running), MatchesSon.class)).putExtra("come.zenvorio.person_type", 1);
		crew.put("player_state", 0);
		CheckPersonActivity check = start(CheckPersonActivity.class, review);
		ListView people = (ListView) check.findViewById(R.id.match_listview_collect);
		assertTrue(waitFor(() -> people.getAdapter().getCount() > 2, 3000));
		View person = rowOf(people, people.getHeaderViewsCount());
		assertTrue(shows(person, "待审核"));
		people.performItemClick(person, people.getHeaderViewsCount(), 0);
		AgreeActivity decide = start(AgreeActivity.class, shadowOf(check).getNextStartedActivity());
		// Refusing must remove the registration from matche_crew.
		tap(decide, R.id.refuse);
		assertTrue(toastShows("提交成功"));
		assertTrue(backend.table("matche_crew").isEmpty());
	}

	@Test
	public void aDecisionOnARegistrationAlreadyWithdrawnFails() {
		Intent review = new Intent().putExtra("com.altabex.entitys.matches", Backend.JSON.convertValue(Backend.as(MatchesSon.class, running), MatchesSon.class)).putExtra("come.zenvorio.person_type", 1);
		CheckPersonActivity check = start(CheckPersonActivity.class, review);
		ListView people = (ListView) check.findViewById(R.id.match_listview_collect);
		assertTrue(waitFor(() -> people.getAdapter().getCount() > 2, 3000));
		View person = rowOf(people, people.getHeaderViewsCount());
		// The registration is approved as seeded, so the screen lists it as "审核通过".
		assertTrue(shows(person, "审核通过"));
		people.performItemClick(person, people.getHeaderViewsCount(), 0);
		AgreeActivity decide = start(AgreeActivity.class, shadowOf(check).getNextStartedActivity());
		// The registration is removed after the decision screen has loaded it, so submitting must
		// fail and leave the screen open.
		backend.table("matche_crew").clear();
		tap(decide, R.id.welcome);
		assertTrue(toastShows("提交失败"));
		assertFalse(decide.isFinishing());
	}
}
