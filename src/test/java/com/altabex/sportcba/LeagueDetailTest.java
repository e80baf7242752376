/*
 * Opens DetailActivity for one registration-stage league seeded before each test and checks each
 * visitor's path. The tests use loginType 3 for a visitor, 1 for a player, 2 for a manager, and 4
 * where the registration button is hidden. detail turns the league row into a MatchesSon carrying
 * the apply_state each test picks. inTeam stores a team owned by VIP_ID and sets it as
 * MyteamManagerActivity's static team, and the player and manager tests call it first.
 * Registration outcomes are read from toasts, the button and the matches_apply and matche_crew
 * tables.
 */
package com.altabex.sportcba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.entitys.MatchesSon;
import com.altabex.entitys.Team_infoSon;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.sportcba.activity.ApplyActivity;
import com.altabex.sportcba.activity.DetailActivity;
import com.altabex.sportcba.activity.WriteInfoActivity;
import com.altabex.stub.Backend;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A league's detail page: facts and sponsors, and per visitor the registration of a player or of the team; share. */
@RunWith(RobolectricTestRunner.class)
public class LeagueDetailTest extends LeagueScreens {
	private Map<String, Object> open;
	private Map<String, Object> team;

	private DetailActivity detail(int loginType, int applyState) {
		// apply_state is put on the map before conversion, so the entity handed to the page
		// carries the state each test chooses.
		Map<String, Object> m = Backend.as(MatchesSon.class, open);
		m.put("apply_state", applyState);
		MatchesSon matches = Backend.JSON.convertValue(m, MatchesSon.class);
		return start(DetailActivity.class, new Intent().putExtra("com.altabex.entitys.matches", matches).putExtra("com.altabex.loginType", loginType));
	}

	private void inTeam() {
		team = team("飞虎队", VIP_ID);
		MyteamManagerActivity.TEAMINFO = Backend.JSON.convertValue(Backend.as(Team_infoSon.class, team), Team_infoSon.class);
	}

	private String text(DetailActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@org.junit.Before
	public void openLeague() {
		// These are the same arguments LeagueHubTest uses for its registration-stage league, plus
		// one sponsor row tied to it.
		open = league("夏季报名杯", -1, 5, false);
		backend.insert("sponsors", "sponsors_id", row("sponsors_name", "体育用品店", "matches_id", open.get("matches_id")));
	}

	@Test
	public void aVisitorSeesTheLeagueAndItsSponsorsAndApplies() {
		DetailActivity page = detail(3, 5);
		assertEquals("报名中联赛", text(page, R.id.textname));
		assertEquals("夏季报名杯", text(page, R.id.match_theme_text));
		assertEquals("市足协", text(page, R.id.match_sponsor_text));
		assertNotNull(find(page.getWindow().getDecorView(), "体育用品店"));
		tap(page, R.id.match_confirm);
		Intent apply = nextStarted(page);
		assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
		// A visitor's registration starts ApplyActivity with cbaType 1; the hub's team
		// registration uses 2.
		assertEquals(1, apply.getIntExtra("com.altabex.cbaType", 0));
	}

	@Test
	public void aPlayerRegisteredElsewhereOrWithoutJerseyNumberIsStopped() {
		inTeam();
		DetailActivity page = detail(1, 5);
		assertEquals("您未报名", text(page, R.id.confirm_check));
		tap(page, R.id.match_confirm);
		// The player has no team_member row yet, so there is no jersey number and registration is
		// refused.
		assertTrue(toastShows("没有球衣号码不能报名"));
		member(team.get("teamid"), VIP_ID, 9);
		tap(page, R.id.match_confirm);
		Intent form = nextStarted(page);
		assertEquals(WriteInfoActivity.class.getName(), form.getComponent().getClassName());
		// With jersey 9 stored, the form opens and receives the number as the string "9" under the
		// loginType key.
		assertEquals("9", form.getStringExtra("loginType"));
		Map<String, Object> other = apply(team("猎豹队", 99).get("teamid"), open.get("matches_id"), 1);
		// A crew row for the same player in another team's application for this league makes the
		// next tap refuse.
		backend.insert("matche_crew", "crew_playerid", row("vip_id", VIP_ID, "apply_id", other.get("apply_id"), "player_state", 0));
		tap(page, R.id.match_confirm);
		assertTrue(toastShows("你已在其他球队报名过该联赛"));
	}

	@Test
	public void aManagerRegistersTheTeamOnce() {
		inTeam();
		DetailActivity page = detail(2, 5);
		assertEquals("本队未报名", text(page, R.id.confirm_check));
		tap(page, R.id.match_confirm);
		assertTrue(toastShows("报名成功"));
		Button button = (Button) page.findViewById(R.id.match_confirm);
		assertEquals("已报名", button.getText().toString());
		assertFalse(button.isEnabled());
		// Exactly one application for the team, stored with apply_state 0.
		assertEquals(1, backend.find("matches_apply", r -> r.get("teamid").equals(team.get("teamid")) && "0".equals(String.valueOf(r.get("apply_state")))).size());
		page = detail(2, 5);
		tap(page, R.id.match_confirm);
		assertTrue(toastShows("已报名"));
		// A second registration from a fresh page is refused by toast and adds no row.
		assertEquals(1, backend.table("matches_apply").size());
		// apply_state 0 switches the page to the pending-review text and a review-players button.
		page = detail(2, 0);
		assertEquals("本队已报名,待审核中", text(page, R.id.confirm_check));
		assertEquals("审核球员", ((Button) page.findViewById(R.id.match_confirm)).getText().toString());
	}

	@Test
	public void theLeagueIsSharedToWeChat() {
		DetailActivity page = detail(4, 5);
		assertEquals(View.GONE, page.findViewById(R.id.match_confirm).getVisibility());
		// Clears the recorded WeChat requests so index 0 is this share.
		WXAPIFactory.SENT.clear();
		tap(page, R.id.rightbutton);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin_friend_image).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		// The friends-circle image sends to WXSceneTimeline, with a link ending in the league's
		// type and id.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertTrue(req.message.mediaObject.webpageUrl.endsWith("type=matche&id=" + open.get("matches_id")));
	}
}
