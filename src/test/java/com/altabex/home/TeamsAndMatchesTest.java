/*
 * Checks the home menu's match list and its sign-up buttons, and the my-teams list with its member
 * and manager tabs. The first test seeds four matches in four sign-up states and checks each row's
 * label. It signs up through a button, has a tap refused for a match that filled up, and checks
 * that rows recycled during scrolling act on their own match. Finally it opens a match's detail.
 * The second test checks which teams each tab lists and the person_type extra each one passes on.
 * signUp writes match_player rows straight into the backend to set up states the screen must then
 * reflect.
 */
package com.altabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.altabex.app.R;
import com.altabex.entitys.Game_teamSon;
import com.altabex.entitys.Team_infoSon;
import com.altabex.home.activity.MenuActivity;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myteam.activity.MatchDetailActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Matches and sign-up (J12); my teams as member and as manager (J13). */
@RunWith(RobolectricTestRunner.class)
public class TeamsAndMatchesTest extends HomeScreens {
	@Test
	public void matchesAndSignUp() throws Exception {
		Map<String, Object> v = vip("张三", "深圳"), w = vip("李四", "深圳");
		Map<String, Object> t = team("猛虎队", v, w);
		// Capacities are 10, 1, 10 and 1. full gets its one place taken by w, so it shows 人满. mine
		// gets v, so it shows 已报名. open and last start out free.
		Map<String, Object> open = match(t, "周末友谊赛", 10), full = match(t, "夜场赛", 1), mine = match(t, "杯赛", 10), last = match(t, "决赛", 1);
		signUp(full, t, w);
		signUp(mine, t, v);
		MenuActivity home = home(v, 0);
		tap(home, R.id.layout_info);
		settle();
		ListView list = (ListView) home.findViewById(R.id.home_paddingleft_collect);
		assertEquals(Arrays.asList("周末友谊赛", "夜场赛", "杯赛", "决赛"), rows(list, R.id.list_title));
		assertEquals(Arrays.asList("报名", "人满", "已报名", "报名"), rows(list, R.id.match_button));

		// sign up: stored, the button says so and is off
		Button button = (Button) list.getChildAt(1).findViewById(R.id.match_button);
		// Child 1 is the row of the first match, 周末友谊赛, since child 0 is not a match row.
		button.performClick();
		// The label changes only after the request has finished, so this polls for up to 5000 ms
		// instead of checking at once.
		assertEquals(true, waitFor(() -> "已报名".equals(button.getText().toString()), 5000));
		assertFalse(button.isEnabled());
		assertEquals(1, backend.find("match_player", r -> r.get("game_id").equals(open.get("game_id"))).size());
		// a match that filled up meanwhile refuses
		signUp(last, t, w);
		// w has just taken the only place in 决赛 after the list was drawn, so its row still offers
		// 报名 and only the backend can refuse the tap.
		rows(list, R.id.list_title);
		((Button) list.getChildAt(4).findViewById(R.id.match_button)).performClick();
		assertEquals(true, toastShows("报名失败"));
		drag(list, 300);
		// After the drag, the list shows fresh states: 周末友谊赛 is now signed up and 决赛 is full.
		assertEquals(Arrays.asList("已报名", "人满", "已报名", "人满"), rows(list, R.id.match_button));
		// rows reused as the list scrolls show their own match's state and act on their own match
		for (int i = 0; i < 10; i++) {
			// Ten open matches make the list long enough that rows are reused as it scrolls.
			match(t, "训练赛" + i, 10);
		}
		drag(list, 300);
		for (View row : scrolled(list, 14)) {
			Button b = (Button) row.findViewById(R.id.match_button);
			if (b != null) {
				// A reused row that kept another match's label or disabled state would fail this.
				assertEquals("报名 true", b.getText() + " " + b.isEnabled());
			}
		}
		scrolled(list, 8);
		for (View row : scrolled(list, 1).subList(0, 4)) {
			row.findViewById(R.id.match_button).performClick();
		}
		settle();
		// Four match_player rows already exist here (w in full and in last, v in mine and in
		// open), so this checks that the four taps stored nothing beyond them.
		assertEquals(4, backend.table("match_player").size());

		// a row opens its match
		rows(list, R.id.list_title);
		// Position 3 is the third match, 杯赛, because position 0 is not a match.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent next = nextStarted(home);
		assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("杯赛", ((Game_teamSon) next.getSerializableExtra("com.altabex.entitys.team_info")).getAnnounce_explain());
	}

	@Test
	public void myTeams() throws Exception {
		Map<String, Object> v = vip("张三", "深圳"), w = vip("李四", "深圳");
		team("猛虎队", v);
		// v is the first vip given for 猛虎队 and the second for 飞鹰队. 别队 leaves v out, so it must not
		// appear in either tab.
		team("飞鹰队", w, v);
		team("别队", w);
		MenuActivity home = home(v, 0);
		tap(home, R.id.layout_myteam);
		settle();
		ListView list = (ListView) home.findViewById(R.id.home_paddingleft_collect);
		assertEquals(Arrays.asList("猛虎队", "飞鹰队"), rows(list, R.id.list_title));
		// The second column shows each team's first vip: 张三 for 猛虎队 and 李四 for 飞鹰队.
		assertEquals(Arrays.asList("张三", "李四"), rows(list, R.id.list_content));
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent member = nextStarted(home);
		assertEquals(MyteamManagerActivity.class.getName(), member.getComponent().getClassName());
		assertEquals("飞鹰队", ((Team_infoSon) member.getSerializableExtra("com.altabex.entitys.team_info")).getTeam_name());
		// The member tab passes person_type 1. The manager tab, which lists only 猛虎队, passes 2.
		assertEquals(1, member.getIntExtra("come.zenvorio.person_type", 0));

		tap(home, R.id.main_bg_buttontwo);
		settle();
		assertEquals(Arrays.asList("猛虎队"), rows(list, R.id.list_title));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent manager = nextStarted(home);
		assertEquals("猛虎队", ((Team_infoSon) manager.getSerializableExtra("com.altabex.entitys.team_info")).getTeam_name());
		assertEquals(2, manager.getIntExtra("come.zenvorio.person_type", 0));
	}

	void signUp(Map<String, Object> game, Map<String, Object> team, Map<String, Object> vip) {
		// Finds the vip's member_id in that team and stores a sign-up without going through the
		// screen. If the vip is not in the team, first() has no row to return and the get() fails.
		Object member = backend.first("team_member", r -> r.get("teamid").equals(team.get("teamid")) && r.get("vip_id").equals(vip.get("vip_id"))).get("member_id");
		backend.insert("match_player", "match_playerid", row("game_id", game.get("game_id"), "member_id", member));
	}
}
