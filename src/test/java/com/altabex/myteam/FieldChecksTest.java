/*
 * Drives the single-field editor screen in several roles, each chosen by the
 * com.altabex.team_weixin_role extra. It checks the screen's input messages and the backend's
 * answers when a team name or a jersey number is already taken. editor() starts the screen for the
 * seeded team. rejects() types a value, confirms, and reports whether the expected popup appeared.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.altabex.app.R;
import com.altabex.entitys.Team_memberSon;
import com.altabex.myteam.activity.WeiXinActivity;
import com.altabex.stub.Backend;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The one-field editor's checks, and the answers the stand-in gives to a name or a number in use. */
@RunWith(RobolectricTestRunner.class)
public class FieldChecksTest extends TeamWork {

	private WeiXinActivity editor(int role) {
		// The team id is passed as a string, taken from the seeded team row.
		Intent intent = new Intent().putExtra("com.altabex.team_weixin_role", role).putExtra("com.altabex.entity.VIP.teamId", String.valueOf(team.get("teamid")));
		return start(WeiXinActivity.class, intent);
	}

	private boolean rejects(WeiXinActivity editor, String text, String message) {
		type(editor, R.id.weixin_text, text);
		tap(editor, R.id.weixin_confirm);
		return popupShows(message);
	}

	@Test
	public void teamFieldsAreChecked() {
		seedTeam();
		host(2);
		// A copy of the team under another name gives the backend a taken name to refuse.
		Map<String, Object> other = new LinkedHashMap<String, Object>(team);
		other.put("team_name", "飞鹰队");
		backend.insert("team_info", "teamid", other);
		WeiXinActivity name = editor(5);
		assertEquals("球队名称", MembersTest.text(name, R.id.textname));
		assertTrue(rejects(name, " ", "内容不能为空"));
		// A nine-character name fails the format check and shows 球队名称不符合要求.
		assertTrue(rejects(name, "深圳南山猛虎足球队", "球队名称不符合要求"));
		type(name, R.id.weixin_text, "飞鹰队");
		tap(name, R.id.weixin_confirm);
		assertTrue(toastShows("球队名称已被占用"));
		type(name, R.id.weixin_text, "猛虎联队");
		tap(name, R.id.weixin_confirm);
		assertTrue(waitFor(name::isFinishing, 5000));
		// The team map is the stored row, so the accepted rename shows up on it.
		assertEquals("猛虎联队", team.get("team_name"));
		assertTrue(rejects(editor(2), "12345", "手机号码不正确"));
		assertTrue(rejects(editor(1), "ab", "微信号不正确"));
	}

	@Test
	public void jerseyNumberIsANumberNotInUse() {
		seedTeam();
		host(2);
		// 李四 already wears 7, so the backend refuses 7 when 王五 asks for it.
		member(vip("李四", "深圳市福田区"), 4).put("member_number", 7);
		Map<String, Object> wang = member(vip("王五", "深圳市南山区"), 4);
		Intent intent = new Intent().putExtra("com.altabex.team_weixin_role", 4)
				.putExtra("com.altabex.entitys.VIP", Backend.JSON.convertValue(Backend.as(Team_memberSon.class, wang), Team_memberSon.class));
		WeiXinActivity number = start(WeiXinActivity.class, intent);
		assertTrue(rejects(number, "七", "球衣号必须为数字"));
		assertTrue(rejects(number, "1000", "球衣号只能选择（0~999）"));
		type(number, R.id.weixin_text, "7");
		tap(number, R.id.weixin_confirm);
		assertTrue(toastShows("球衣号已被使用"));
		// The refused number leaves 王五's member_number at -1.
		assertEquals(-1, wang.get("member_number"));
	}
}
