/*
 * Exercises TeamMiemActivity, the team profile screen, through TeamWork's helpers. seedTeam stores
 * a manager and a team, host starts MyteamManagerActivity for a person type, and profile starts
 * the profile with the same team entity. Every test calls seedTeam first, because teamSon and host
 * read the team and manager maps it fills. When a screen starts another, the test follows it by
 * starting that activity with the intent it sent. Outcomes are read back from the backend's
 * tables, the shown views and toasts.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.altabex.app.R;
import com.altabex.entitys.Team_picture;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myteam.activity.IntroduceActivity;
import com.altabex.myteam.activity.MyBabyPublishActvity;
import com.altabex.myteam.activity.TeamMiemActivity;
import com.altabex.myteam.activity.WeiXinActivity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The team profile: the pictures, the manager's edits, a new team picture, the phone call, an invitation's answer. */
@RunWith(RobolectricTestRunner.class)
public class TeamProfileTest extends TeamWork {

	/**
	 * Builds the profile intent from the seeded team and a person type (1 member and 2 manager, as
	 * in TeamWork.host; the invitation test uses 4). add_id is attached only when given, which the
	 * invitation test uses to pass its add_team row.
	 */
	private TeamMiemActivity profile(int personType, String addId) {
		Intent intent = new Intent().putExtra("com.altabex.entitys.team_info", teamSon()).putExtra("come.zenvorio.person_type", personType);
		return start(TeamMiemActivity.class, addId == null ? intent : intent.putExtra("add_id", addId));
	}

	@Test
	public void managerEditsColourWeChatAndIntroduction() {
		seedTeam();
		Map<String, Object> picture = new LinkedHashMap<String, Object>();
		picture.put("teamid", team.get("teamid"));
		picture.put("team_pcExplain", "夺冠合影");
		picture.put("team_pcDate", "2015-05-01 15:00");
		backend.insert("team_picture", "team_pcid", picture);
		host(2);
		TeamMiemActivity profile = profile(2, null);
		later(300);
		settle();
		GridView grid = (GridView) profile.findViewById(R.id.player_imggridview);
		// One stored picture gives two cells: the picture and the cell the manager taps to add
		// one, which managerAddsATeamPicture reaches at position 0.
		assertEquals(2, grid.getCount());
		assertTrue(shows(grid, "夺冠合影"));

		tap(profile, R.id.team_color_linear);
		// Checks the first row's checkbox in the colour popup. The confirm click then saves that
		// colour, which the assertion below expects to be 红色 in place of the seeded 白色.
		ListView colours = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_color);
		((CheckBox) colours.getAdapter().getView(0, null, colours).findViewById(R.id.item_checked)).setChecked(true);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
		assertTrue(toastShows("球衣颜色更改成功"));
		// The assertion reads the same map seedTeam inserted, so it relies on the backend updating
		// that stored row in place.
		assertEquals("红色", team.get("team_colour"));

		tap(profile, R.id.team_weinxin_linear);
		// The same intent is both started here and later handed back with the result, so the
		// profile sees its own request.
		Intent edit = nextStarted(profile);
		WeiXinActivity wechat = start(WeiXinActivity.class, edit);
		type(wechat, R.id.weixin_text, "tiger_fc");
		tap(wechat, R.id.weixin_confirm);
		// The save answers in the background, so waitFor polls for up to five seconds until the
		// WeChat screen finishes.
		assertTrue(waitFor(wechat::isFinishing, 5000));
		assertEquals("tiger_fc", team.get("team_wechat"));
		// The static team entity of MyteamManagerActivity must carry the new WeChat id as well as
		// the stored row.
		assertEquals("tiger_fc", MyteamManagerActivity.TEAMINFO.getTeam_wechat());
		// -1 is Activity.RESULT_OK. Delivering the WeChat screen's result intent lets the profile
		// refresh its shown id.
		shadowOf(profile).receiveResult(edit, -1, shadowOf(wechat).getResultIntent());
		assertEquals("tiger_fc", MembersTest.text(profile, R.id.cefiro_weixintext));

		tap(profile, R.id.team_introduce_linear);
		IntroduceActivity introduce = start(IntroduceActivity.class, nextStarted(profile));
		type(introduce, R.id.introduce_text, "周末踢球的老朋友");
		// The eight-character introduction against a 200-character limit reads 8/200, with spaces
		// removed before comparing.
		assertEquals("8/200", MembersTest.text(introduce, R.id.introduce_count).replace(" ", ""));
		tap(introduce, R.id.introdece_confirm);
		assertTrue(waitFor(introduce::isFinishing, 5000));
		assertEquals("周末踢球的老朋友", team.get("team_Explain"));
	}

	@Test
	public void picturesStartFromTheFirstPageAgainAfterAnotherScreen() {
		seedTeam();
		for (int i = 1; i <= 16; i++) {
			backend.insert("team_picture", "team_pcid", row("teamid", team.get("teamid"), "team_pcExplain", "合影" + i, "team_pcDate", "2015-05-01 15:00"));
		}
		host(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMiemActivity.class).putExtra("com.altabex.entitys.team_info", teamSon()).putExtra("come.zenvorio.person_type", 1);
		// The activity is built through a controller rather than start, so the test can drive its
		// lifecycle itself.
		ActivityController<TeamMiemActivity> screen = Robolectric.buildActivity(TeamMiemActivity.class, intent).setup();
		later(300);
		settle();
		GridView grid = (GridView) screen.get().findViewById(R.id.player_imggridview);
		// With 16 pictures, a member sees 15 cells: the first page holds 15 and members get no add
		// cell.
		assertEquals(15, grid.getCount());
		// A footer refresh loads the next page, which adds the 16th picture.
		screen.get().onFooterRefresh(null);
		settle();
		assertEquals(16, grid.getCount());
		// another screen opens over it and closes
		screen.pause().stop().restart().start().resume();
		later(300);
		settle();
		// Item 0 is the last picture inserted, so after the screen resumes the grid again begins
		// at the newest picture.
		assertEquals("合影16", ((Team_picture) grid.getAdapter().getItem(0)).getTeam_pcExplain());
	}

	@Test
	public void managerAddsATeamPicture() throws Exception {
		seedTeam();
		host(2);
		TeamMiemActivity profile = profile(2, null);
		later(300);
		settle();
		GridView grid = (GridView) profile.findViewById(R.id.player_imggridview);
		// Cell 0 is the add cell, so tapping it offers the photo source popup.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(popupShows("从相册选择"));
		// the picked picture, as the photo popup hands it on
		File png = File.createTempFile("pick", ".png");
		// Writes a real 4×4 PNG so the publish screen has an image file to read.
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(png));
		Intent intent = new Intent().putExtra("path", png.getPath()).putExtra("pic", Uri.fromFile(png)).putExtra("com.altabex.team_picture", 1);
		MyBabyPublishActvity publish = start(MyBabyPublishActvity.class, intent);
		type(publish, R.id.mybaby_name, "首场胜利");
		tap(publish, R.id.baby_confirm);
		assertTrue(toastShows("保存成功"));
		// seedTeam stores no pictures, so the first team_picture row is the one just published.
		Map<String, Object> stored = backend.first("team_picture", r -> true);
		assertEquals("首场胜利", stored.get("team_pcExplain"));
		// The stored path must resolve to a file the backend received with the picture.
		assertTrue(backend.file((String) stored.get("team_pcPath")) != null);
		// Opening the profile again makes it load its grid afresh, so the new caption must appear.
		profile = profile(2, null);
		later(300);
		settle();
		assertTrue(shows(profile.findViewById(R.id.player_imggridview), "首场胜利"));
	}

	@Test
	public void memberCallsTheTeamAndAnInvitedPlayerAgrees() {
		seedTeam();
		host(1);
		TeamMiemActivity view = profile(1, null);
		tap(view, R.id.cefiro_phone);
		// The call popup shows the team_contactway that seedTeam stored.
		assertTrue(popupShows("13800000009"));

		Map<String, Object> lisi = vip("李四", "深圳市福田区");
		Map<String, Object> add = new LinkedHashMap<String, Object>();
		add.put("teamid", team.get("teamid"));
		add.put("vip_id", lisi.get("vip_id"));
		add.put("add_state", 0);
		add.put("add_type", 1);
		backend.insert("add_team", "add_id", add);
		// Person type 4 together with the add_team row's id opens the profile in its
		// invitation-answer form.
		TeamMiemActivity invited = profile(4, String.valueOf(add.get("add_id")));
		tap(invited, R.id.team_yaoqing_confirm);
		assertTrue(toastShows("提交成功"));
		assertTrue(invited.isFinishing());
		// Accepting adds exactly one team_member row for the invited player.
		assertEquals(1, backend.find("team_member", r -> r.get("vip_id").equals(lisi.get("vip_id"))).size());
		// the invitation is answered once
		invited = profile(4, String.valueOf(add.get("add_id")));
		tap(invited, R.id.team_yaoqing_rufuse);
		assertTrue(toastShows("提交理失败"));
	}
}
