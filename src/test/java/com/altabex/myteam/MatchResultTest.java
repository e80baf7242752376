/*
 * Seeds one team with a past and a future match, signs up players to each and sets the current
 * VIP, then drives the team screen's list of matches to confirm and the result screen. The list
 * test checks each match's status label and which screen a tap opens. It also checks that swiping
 * a row open and tapping its hidden button deletes the match. The result test enters a score and
 * one player's attendance, goals and assists, then submits and checks the stored rows. It then
 * submits the same match again from a fresh screen to see it refused.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.VIP;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myteam.activity.ApplyMatchActivity;
import com.altabex.myteam.activity.MatchAcountActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Matches to confirm: the list, delete by swipe, a future match's sign-ups, a past match's result and attendance. */
@RunWith(RobolectricTestRunner.class)
public class MatchResultTest extends Screens {
	/**
	 * Filled by seed before each test; match and signUp read its teamid, so they can only run
	 * after it is set.
	 */
	private Team_infoSon team;
	/**
	 * These are the stored maps themselves, so the tests can read fields the screens write back,
	 * such as game_Score.
	 */
	private Map<String, Object> past, future;

	/**
	 * Both seeded matches share place and state 1, so only the date and the opponent tell them
	 * apart. The row is returned with its generated game_id.
	 */
	private Map<String, Object> match(String date, String vs) {
		Map<String, Object> g = new LinkedHashMap<String, Object>();
		g.put("teamid", team.getTeamid());
		g.put("myteamname", "飞虎队");
		g.put("game_vsTeamname", vs);
		g.put("announce_date", date);
		g.put("announce_Location", "体育中心");
		g.put("competition_stateid", 1);
		return backend.insert("game_team", "game_id", g);
	}

	/**
	 * Each call creates a new vip, makes it a member of the team and links that member to the
	 * game: three rows for one new person.
	 */
	private void signUp(Map<String, Object> game, String name) {
		Map<String, Object> vip = new LinkedHashMap<String, Object>();
		vip.put("vip_name", name);
		backend.insert("vip", "vip_id", vip);
		Map<String, Object> member = new LinkedHashMap<String, Object>();
		member.put("teamid", team.getTeamid());
		member.put("vip_id", vip.get("vip_id"));
		backend.insert("team_member", "member_id", member);
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("game_id", game.get("game_id"));
		p.put("member_id", member.get("member_id"));
		backend.insert("match_player", "match_playerid", p);
	}

	@Before
	public void seed() {
		team = PublishMatchTest.team(backend, "飞虎队");
		past = match("2020-05-01 10:00", "猛龙队");
		future = match("2099-05-01 10:00", "雄鹰队");
		signUp(past, "张三");
		signUp(past, "李四");
		signUp(future, "王五");
		// The result screen records this name as the submitter, checked later as game_submit.
		VIP me = new VIP();
		me.setVip_name("管理员甲");
		VIP_DATA.getInstance().setVip(me);
	}

	/**
	 * Searches only the laid-out children, not the whole adapter, and returns the first one
	 * showing the text, or null when none does.
	 */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Clicks the row as an item click at its child index, then returns the intent the host
	 * started, or null if it started none.
	 */
	private static Intent open(MyteamManagerActivity host, ListView list, String text) {
		View row = row(list, text);
		list.performItemClick(row, list.indexOfChild(row), 0);
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void listOpensSignUpsOrResultAndDeletesBySwipe() {
		// Menu row 6 of the manager's menu opens the list of matches to confirm.
		MyteamManagerActivity host = PublishMatchTest.manager(team, 6);
		ListView list = (ListView) host.findViewById(R.id.consul_listview_collect);
		// The two rows differ only in date and opponent, and the past one shows 待确认 while the
		// future one shows 未开赛.
		assertTrue(shows(row(list, "猛龙队"), "待确认"));
		assertTrue(shows(row(list, "雄鹰队"), "未开赛"));
		// A future match opens the sign-up screen; that screen is then started with the same
		// intent to find 王五.
		Intent signUps = open(host, list, "雄鹰队");
		assertEquals(ApplyMatchActivity.class.getName(), signUps.getComponent().getClassName());
		ApplyMatchActivity apply = start(ApplyMatchActivity.class, signUps);
		assertTrue(shows(apply.findViewById(R.id.home_paddingleft_collect), "王五"));
		// A past match opens the result screen instead.
		assertEquals(MatchAcountActivity.class.getName(), open(host, list, "猛龙队").getComponent().getClassName());

		// The swipe presses at x 200, moves left 15 px in each of 10 steps to 200 - 150 = 50, and
		// releases there. Keeping y at 20 px below the row's top keeps every event on that row.
		ViewGroup swiped = (ViewGroup) row(list, "雄鹰队");
		float y = swiped.getTop() + 20;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200 - 15 * i, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, y, 0));
		// Idling the main looper lets the swipe settle before the first view of the row's second
		// child, the delete button it revealed, is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick();
		assertTrue(toastShows("删除成功"));
		// Only the past match is left of the two seeded.
		assertEquals(1, backend.table("game_team").size());
		// The row is gone from the list as well as from the table.
		assertTrue(row(list, "雄鹰队") == null);
	}

	/**
	 * Builds the extra from the past match's row and sets MyteamManagerActivity.TEAMINFO to the
	 * team before the start, since the intent carries no team. Each call gives a separate screen
	 * on the same match.
	 */
	private MatchAcountActivity result() {
		Intent intent = new Intent().putExtra("com.altabex.entity.Game_teamSelcet",
				com.altabex.stub.Backend.JSON.convertValue(com.altabex.stub.Backend.as(com.altabex.entitys.Game_teamSelcet.class, past), com.altabex.entitys.Game_teamSelcet.class));
		MyteamManagerActivity.TEAMINFO = team;
		return start(MatchAcountActivity.class, intent);
	}

	/**
	 * Submitting takes two steps: the confirm button opens a popup, and its ydteam_camera_camera
	 * view is what sends.
	 */
	private void submit(MatchAcountActivity screen) {
		tap(screen, R.id.match_confirm);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.ydteam_camera_camera).performClick();
	}

	@Test
	public void resultAttendanceGoalsAreSubmittedOnce() {
		MatchAcountActivity screen = result();
		ListView players = (ListView) screen.findViewById(R.id.manager_record);
		assertTrue(shows(players, "张三"));
		// Score 3 in the first field and 1 in the second; the 3 is read back as game_Score.
		type(screen, R.id.record_score1, "3");
		type(screen, R.id.record_score2, "1");
		View zhang = row(players, "张三");
		// The attendance popup marks 张三 as 迟到, while goals and assists are set straight on the
		// row's text views.
		zhang.findViewById(R.id.count_state).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.match_state_late).performClick();
		((TextView) zhang.findViewById(R.id.count_goal)).setText("2");
		((TextView) zhang.findViewById(R.id.count_zhugong)).setText("1");
		submit(screen);
		assertTrue(toastShows("保存成功"));
		assertTrue(screen.isFinishing());
		// These checks read the map past, which the submission updated.
		assertEquals(3, past.get("game_Score"));
		assertEquals("管理员甲", past.get("game_submit"));
		// Index 0 is 张三's link, the first match_player row stored in seed.
		Map<String, Object> p = backend.table("match_player").get(0);
		assertEquals(2, p.get("player_playergoal"));
		assertEquals("迟到", p.get("attendance_name"));
		// The record must carry the id that the attendance table holds for 迟到, not only the name.
		assertEquals(backend.first("attendance", a -> "迟到".equals(a.get("attendance_name"))).get("attendance_id"), p.get("attendance_id"));
		// After this 3 to 1 result, team_success on the team row reads 1.
		assertEquals(1, backend.first("team_info", t -> true).get("team_success"));

		// another manager who had the same match open
		MatchAcountActivity other = result();
		// The match already has a submitter, so this second submission is refused with 已被其他管理员提交,
		// and the screen still closes.
		submit(other);
		assertTrue(toastShows("已被其他管理员提交"));
		assertTrue(other.isFinishing());
	}
}
