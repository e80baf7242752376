/*
 * Covers the manager's join-request list, the player search with its invitation, and the team
 * search used to pick an opponent. request() seeds an open add_team row for a vip, and host(2)
 * opens the manager screen, where menu index 2 lists the requests. From there the right-hand title
 * button leads to the player search. Request rows open player details with person_type 4; search
 * rows open them with 3, where the refuse button reads 邀请.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myteam.activity.PlayerInfoActivity;
import com.altabex.myteam.activity.TeamsOrPersonsActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Join requests to the team, the player search and the invitation, and the team search for a challenge. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest extends TeamWork {

	private Map<String, Object> request(Map<String, Object> vip) {
		Map<String, Object> add = new LinkedHashMap<String, Object>();
		add.put("teamid", team.get("teamid"));
		add.put("vip_id", vip.get("vip_id"));
		// add_state 0 is an open entry; add_type 0 marks a join request, while an invitation is
		// stored with add_type 1.
		add.put("add_state", 0);
		add.put("add_type", 0);
		return backend.insert("add_team", "add_id", add);
	}

	@Test
	public void managerAgreesToAJoinRequest() {
		seedTeam();
		Map<String, Object> add = request(vip("李四", "深圳市福田区"));
		MyteamManagerActivity host = host(2);
		// Menu index 2 lists the join requests; settle lets the list finish loading.
		tapRow((ListView) host.findViewById(R.id.myfootListView), 2);
		settle();
		ListView requests = (ListView) host.findViewById(R.id.player_entrylistview);
		assertTrue(shows(requests, "李四申请加入球队"));
		// On this page the right-hand title button reads 邀请 and leads to the player search.
		assertEquals("邀请", ((TextView) host.findViewById(R.id.righttext)).getText().toString());
		tapRow(requests, 0);
		Intent details = nextStarted(host);
		assertEquals(4, details.getIntExtra("come.zenvorio.person_type", 0));
		PlayerInfoActivity player = start(PlayerInfoActivity.class, details);
		assertEquals("李四", MembersTest.text(player, R.id.player_info_name));
		tap(player, R.id.welcome);
		assertTrue(toastShows("提交成功"));
		assertTrue(player.isFinishing());
		// Agreeing sets add_state to 1 and adds exactly one team_member row for the vip.
		assertEquals(1, add.get("add_state"));
		assertEquals(1, backend.find("team_member", r -> r.get("vip_id").equals(add.get("vip_id"))).size());
		// back on the list the request is gone
		tap(host, R.id.lefttext);
		tapRow((ListView) host.findViewById(R.id.myfootListView), 2);
		settle();
		// After reloading, the answered request is no longer listed.
		assertEquals(0, rows((ListView) host.findViewById(R.id.player_entrylistview)));
	}

	@Test
	public void managerFindsAPlayerByNameAndInvitesHim() {
		seedTeam();
		Map<String, Object> lisi = vip("李四", "深圳市福田区");
		vip("李小龙", "广州市天河区");
		vip("王五", "深圳市南山区");
		MyteamManagerActivity host = host(2);
		tapRow((ListView) host.findViewById(R.id.myfootListView), 2);
		settle();
		tap(host, R.id.righttext);
		Intent search = nextStarted(host);
		// TEAM_OR_PERSON 1 asks for players; the last test passes 2 to ask for teams.
		assertEquals(1, search.getIntExtra(MyteamManagerActivity.TEAM_OR_PERSON, 0));
		TeamsOrPersonsActivity players = start(TeamsOrPersonsActivity.class, search);
		ListView list = (ListView) players.findViewById(R.id.match_listview_collect);
		// everyone but the team's own members
		assertEquals(3, rows(list));
		tap(players, R.id.place_seach);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) popup.findViewById(R.id.seach_content)).setText("李");
		popup.findViewById(R.id.seach_confirm).performClick();
		settle();
		// Searching for 李 matches 李四 and 李小龙 but not 王五.
		assertEquals(2, rows(list));
		assertTrue(shows(list, "深圳市福田区"));
		tapRow(list, 0);
		Intent details = nextStarted(players);
		assertEquals(3, details.getIntExtra("come.zenvorio.person_type", 0));
		PlayerInfoActivity player = start(PlayerInfoActivity.class, details);
		assertEquals("邀请", MembersTest.text(player, R.id.refuse));
		tap(player, R.id.refuse);
		assertTrue(toastShows("提交成功"));
		Map<String, Object> invitation = backend.first("add_team", r -> r.get("vip_id").equals(lisi.get("vip_id")));
		// The invitation is stored as an add_team row with add_type 1.
		assertEquals(1, invitation.get("add_type"));
		// a second invitation while the first is open is refused
		PlayerInfoActivity again = start(PlayerInfoActivity.class, details);
		tap(again, R.id.refuse);
		// Inviting the same player again while the first invitation is open fails with the
		// submit-failure toast.
		assertTrue(toastShows("提交失败"));
	}

	@Test
	public void teamSearchPicksATeamForAChallenge() {
		seedTeam();
		Map<String, Object> other = new LinkedHashMap<String, Object>(team);
		other.put("team_name", "飞鹰队");
		other.put("team_shiqu", "广州市");
		other.put("team_region", "天河区");
		backend.insert("team_info", "teamid", other);
		host(2);
		Intent intent = new Intent().putExtra(MyteamManagerActivity.TEAM_OR_PERSON, 2);
		TeamsOrPersonsActivity teams = start(TeamsOrPersonsActivity.class, intent);
		ListView list = (ListView) teams.findViewById(R.id.match_listview_collect);
		// Both the seeded team and its renamed copy are listed, with the contact line prefixed
		// 联系方式:.
		assertEquals(2, rows(list));
		assertTrue(shows(list, "联系方式:13800000009"));
		// a search that finds nothing empties the list
		tap(teams, R.id.place_seach);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) popup.findViewById(R.id.seach_content)).setText("雄狮");
		popup.findViewById(R.id.seach_confirm).performClick();
		assertTrue(toastShows("没有更多数据"));
		// A search with no match shows the no-more-data toast and clears the list.
		assertEquals(0, rows(list));
		tap(teams, R.id.place_seach);
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) popup.findViewById(R.id.seach_content)).setText("飞鹰");
		popup.findViewById(R.id.seach_confirm).performClick();
		settle();
		assertEquals(1, rows(list));
		tapRow(list, 0);
		assertTrue(teams.isFinishing());
		// Picking a team ends the screen with result code 4, and the team's name and id go back to
		// the caller as string extras.
		assertEquals(4, shadowOf(teams).getResultCode());
		assertEquals("飞鹰队", shadowOf(teams).getResultIntent().getStringExtra("com.altabex.myteam.AllTeamList.name"));
		assertEquals(String.valueOf(other.get("teamid")), shadowOf(teams).getResultIntent().getStringExtra("com.altabex.myteam.AllTeamList.id"));
	}

	static int rows(ListView list) {
		// Counts data rows only: a ListView's adapter count includes its header and footer views,
		// so an adapter count of 4 with one header and one footer gives 2 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
