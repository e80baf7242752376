package com.altabex.sportcba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.altabex.app.R;
import com.altabex.entitys.MatchesSon;
import com.altabex.sportcba.activity.ApplyActivity;
import com.altabex.sportcba.activity.WriteInfoActivity;
import com.altabex.stub.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration for a league: a player through one of his teams (form with photo, name, ID card, number), a manager's teams. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends LeagueScreens {
	private Map<String, Object> open;
	private Map<String, Object> team;

	private Intent with(int cbaType) {
		MatchesSon matches = Backend.JSON.convertValue(Backend.as(MatchesSon.class, open), MatchesSon.class);
		return new Intent().putExtra("com.altabex.entitys.matches", matches).putExtra("com.altabex.cbaType", cbaType);
	}

	@org.junit.Before
	public void playerOfATeamInALeague() {
		open = league("夏季报名杯", -1, 5, false);
		team = team("飞虎队", 99);
		member(team.get("teamid"), VIP_ID, 10);
		apply(team.get("teamid"), open.get("matches_id"), 1);
	}

	/** The player's team in the league, and its form opened from the row's button. */
	private WriteInfoActivity form() throws Exception {
		ApplyActivity teams = start(ApplyActivity.class, with(1));
		assertNotNull(find(teams.getWindow().getDecorView(), "飞虎队"));
		assertEquals("报名", ((Button) find(teams.getWindow().getDecorView(), "报名")).getText().toString());
		find(teams.getWindow().getDecorView(), "报名").performClick();
		Intent next = nextStarted(teams);
		assertEquals(3, next.getIntExtra("com.altabex.cbaType", 0));
		return start(WriteInfoActivity.class, next);
	}

	/** The picture the photo popup hands back. */
	private static void pick(WriteInfoActivity form) throws Exception {
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(LeagueHubTest.png());
		}
		java.lang.reflect.Field f = WriteInfoActivity.class.getDeclaredField("mHandler");
		f.setAccessible(true);
		Message msg = Message.obtain(null, 1);
		Bundle data = new Bundle();
		data.putString("data", photo.getPath());
		msg.setData(data);
		((Handler) f.get(form)).sendMessage(msg);
		settle();
	}

	@Test
	public void aPlayerFillsTheFormAndIsRegistered() throws Exception {
		WriteInfoActivity form = form();
		assertEquals("10", ((android.widget.TextView) form.findViewById(R.id.cba_info_num)).getText().toString());
		pick(form);
		type(form, R.id.cba_info_name, "李四");
		type(form, R.id.cba_info_id, "110101199001011234");
		tap(form, R.id.cba_info_comfirm);
		assertTrue(toastShows("报名成功"));
		assertTrue(form.isFinishing());
		Map<String, Object> crew = backend.table("matche_crew").get(0);
		assertEquals(10, crew.get("player_sum"));
		assertEquals("110101199001011234", crew.get("player_identity"));
		assertNotNull(backend.file((String) crew.get("player_path")));
		ApplyActivity teams = start(ApplyActivity.class, with(1));
		assertNotNull(find(teams.getWindow().getDecorView(), "已报名"));
	}

	@Test
	public void theFormChecksItsFieldsAndASecondRegistration() throws Exception {
		WriteInfoActivity form = form();
		tap(form, R.id.cba_info_comfirm);
		assertTrue(popupShows("图片不能为空"));
		pick(form);
		tap(form, R.id.cba_info_comfirm);
		assertTrue(popupShows("名字不能为空"));
		type(form, R.id.cba_info_name, "李四");
		type(form, R.id.cba_info_id, "11010119900101123X");
		tap(form, R.id.cba_info_comfirm);
		assertTrue(popupShows("身份证不正确"));
		backend.insert("matche_crew", "crew_playerid", row("vip_id", VIP_ID, "apply_id", 1, "player_state", 1));
		type(form, R.id.cba_info_id, "110101199001011234");
		tap(form, R.id.cba_info_comfirm);
		assertTrue(toastShows("您已报名过该联赛"));
		assertFalse(form.isFinishing());
		assertEquals(1, backend.table("matche_crew").size());
	}

	@Test
	public void aManagerRegistersOneOfHisTeams() throws Exception {
		governedTeams();
		Map<String, Object> mine = team("猛虎队", VIP_ID);
		apply(team("雄鹰队", VIP_ID).get("teamid"), open.get("matches_id"), 0);
		ApplyActivity teams = start(ApplyActivity.class, with(2));
		assertNotNull(find(teams.getWindow().getDecorView(), "可管理球队"));
		assertNotNull(find(teams.getWindow().getDecorView(), "已报名"));
		Button button = (Button) find(teams.getWindow().getDecorView(), "报名");
		button.performClick();
		settle();
		assertEquals("已报名", button.getText().toString());
		assertFalse(button.isEnabled());
		assertNotNull(backend.first("matches_apply", r -> r.get("teamid").equals(mine.get("teamid"))));
	}

	/** mygovernTeam belongs to the home area's actions; answered here from team_info until those are merged. */
	private void governedTeams() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.address() + "/Esport/EsportData?action=mygovernTeam&vip_id=0").openConnection();
		if (c.getResponseCode() == 404) {
			backend.on("mygovernTeam", f -> {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> t : backend.find("team_info", r -> Backend.same(r.get("vip_id"), f.get("vip_id")))) {
					rows.add(Backend.as(com.altabex.entitys.Team_infoSon.class, t));
				}
				return Backend.ok(rows);
			});
		}
	}
}
