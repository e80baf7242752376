/*
 * Seeds one team, a match for it and one player signed up to that match, then opens the match
 * detail screen with the match passed as an intent extra. It checks the title, the details table
 * and the sign-up grid. It then opens the share popup twice from the right title-bar button,
 * picking QQ and then the WeChat friend icon. After each pick it reads the newest entry of that
 * SDK's list of sent shares.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.entitys.Game_teamSon;
import com.altabex.myteam.activity.MatchDetailActivity;
import com.altabex.stub.Backend;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A published match's details from the home match list: the table, who signed up, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest extends Screens {

	@Test
	public void showsTheMatchItsSignUpsAndShares() throws Exception {
		// The match row below hard-codes teamid 1, so it links to this team only if the team is
		// stored with id 1.
		PublishMatchTest.team(backend, "飞虎队");
		Map<String, Object> g = new LinkedHashMap<String, Object>();
		g.put("teamid", 1);
		g.put("announce_explain", "周末友谊赛");
		g.put("game_vsTeamname", "猛龙队");
		g.put("announce_date", "2099-05-01 10:00");
		g.put("announce_Location", "体育中心");
		g.put("mp_name", "AA制");
		g.put("racetype_name", "八人制");
		g.put("announce_renshu", 10);
		// insert writes the generated game_id back into g, which is why g.get("game_id") can be
		// read when the player is linked below.
		backend.insert("game_team", "game_id", g);
		Map<String, Object> vip = new LinkedHashMap<String, Object>();
		vip.put("vip_name", "张三");
		backend.insert("vip", "vip_id", vip);
		Map<String, Object> member = new LinkedHashMap<String, Object>();
		member.put("teamid", 1);
		member.put("vip_id", vip.get("vip_id"));
		// The chain vip, then team_member, then match_player is what ties the name 张三 to this
		// match.
		backend.insert("team_member", "member_id", member);
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("game_id", g.get("game_id"));
		p.put("member_id", member.get("member_id"));
		backend.insert("match_player", "match_playerid", p);

		// Backend.as and the JSON mapper turn the stored row into the Game_teamSon entity that the
		// screen takes as its extra.
		Game_teamSon game = Backend.JSON.convertValue(Backend.as(Game_teamSon.class, g), Game_teamSon.class);
		MatchDetailActivity screen = start(MatchDetailActivity.class, new Intent().putExtra("com.altabex.entitys.team_info", game));
		assertTrue(shows(screen.findViewById(R.id.match_title), "周末友谊赛"));
		View table = screen.findViewById(R.id.match_details_listview);
		assertTrue(shows(table, "猛龙队") && shows(table, "八人制") && shows(table, "10"));
		// The names in the grid are waited for, up to a limit of 5000, instead of checked at once
		// as the table is.
		assertTrue(waitFor(() -> shows(screen.findViewById(R.id.image_grid_view), "张三"), 5000));

		// The popup is opened afresh before each pick and fetched each time as the application's
		// latest popup window.
		tap(screen, R.id.rightbutton);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qq_image).performClick();
		// Only the newest entry is read, so shares recorded earlier in the list do not affect the
		// check.
		assertEquals("周末友谊赛", Tencent.SHARES.get(Tencent.SHARES.size() - 1).getString("title"));
		tap(screen, R.id.rightbutton);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin_friend_image).performClick();
		SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
		// The weixin_friend icon sends to the timeline scene, not to a chat.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
		assertEquals("周末友谊赛", sent.message.title);
	}
}
