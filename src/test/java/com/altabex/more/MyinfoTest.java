/*
 * Checks the profile screen, reached from More and from home while a player's region is missing.
 * Before each test the area statics on YdteamFragment are cleared. Players come from YdteamTest's
 * helpers, and so do the pickers: sex, birthday wheel, area and gallery. After saving, each test
 * reads the player's row map to see exactly which fields were written. The save checks run in a
 * fixed order: name, sex, area, then phone.
 */
package com.altabex.more;

import static com.altabex.ydteam.YdteamTest.answerGallery;
import static com.altabex.ydteam.YdteamTest.clickInPopup;
import static com.altabex.ydteam.YdteamTest.pickShenzhenNanshan;
import static com.altabex.ydteam.YdteamTest.player;
import static com.altabex.ydteam.YdteamTest.turn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.entitys.VIP;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MenuActivity;
import com.altabex.home.fragment.YdteamFragment;
import com.altabex.more.activity.BindPhoneAcitivy;
import com.altabex.more.activity.MyinfoActivity;
import com.altabex.stub.Backend;
import com.altabex.ydteam.YdteamTest;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The profile (MyinfoActivity): from More, and from the home page while name or region is missing. */
@RunWith(RobolectricTestRunner.class)
public class MyinfoTest extends Screens {
	/**
	 * city and area are static, so an area picked in one test would otherwise carry into the next.
	 */
	@Before
	public void noAreaPicked() {
		YdteamFragment.city = "";
		YdteamFragment.area = "";
	}

	/** The profile as More opens it, for a signed-in player. */
	private MyinfoActivity fromMore(Map<String, Object> vip) {
		// Puts the player in VIP_DATA as the signed-in user, converted from its row, which is
		// where the screen reads it.
		VIP_DATA.getInstance().setVip(Backend.JSON.convertValue(Backend.as(VIP.class, vip), VIP.class));
		return start(MyinfoActivity.class, new Intent());
	}

	/**
	 * The tappable row is the parent of the field's view. Settling lets its popup or picker
	 * appear.
	 */
	private static void row(Activity activity, int field) {
		((View) activity.findViewById(field).getParent()).performClick();
		settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void editAndSaveTheProfile() {
		Map<String, Object> vip = player(backend, "李四", "北京市东城区");
		MyinfoActivity info = fromMore(vip);
		assertEquals("李四", text(info, R.id.myinfo_name));
		row(info, R.id.myinfo_sextext);
		clickInPopup(R.id.sex_women);
		row(info, R.id.myinfo_birthdaytext);
		turn(R.id.year, -20);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		row(info, R.id.myinfo_areatext);
		pickShenzhenNanshan();
		row(info, R.id.myinfo_id);
		IntentForResult bind = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(BindPhoneAcitivy.class.getName(), bind.intent.getComponent().getClassName());
		// Hands the screen a bind result, as if BindPhoneAcitivy had returned 13911112222.
		shadowOf(info).receiveResult(bind.intent, Activity.RESULT_OK, new Intent().putExtra("phone", "13911112222"));
		type(info, R.id.myinfo_school, "深圳大学");
		type(info, R.id.myinfo_jiguan, "湖南长沙");
		type(info, R.id.myinfo_weinxin, "lisi_wx");
		tap(info, R.id.myinfo_confirm);
		assertTrue(toastShows("保存成功"));

		int year = Calendar.getInstance().get(Calendar.YEAR) - 20;
		assertTrue(text(info, R.id.myinfo_birthdaytext).startsWith(year + "."));
		// Compares every saved field in one string. The birthday is checked against whatever the
		// screen shows, since its month and day depend on today.
		assertEquals("女 " + text(info, R.id.myinfo_birthdaytext) + " 深圳市南山区 13911112222 深圳大学 湖南长沙 lisi_wx",
				vip.get("vip_sex") + " " + vip.get("vip_Birthdate") + " " + vip.get("vip_region") + " " + vip.get("vip_phone") + " "
						+ vip.get("vip_schoo") + " " + vip.get("vip_koseki") + " " + vip.get("vip_WeChat"));
		// Saving the profile leaves the password untouched.
		assertEquals("secret1", vip.get("pws"));
		// the area picked here does not filter the team list
		backend.insert("team_info", "teamid", row("team_name", "猛虎队", "team_shiqu", "北京市", "team_region", "东城区"));
		MenuActivity home = YdteamTest.home(vip);
		tap(home, R.id.layout_ydfoot);
		settle();
		assertTrue(shows(home.findViewById(R.id.ydteam_listview), "猛虎队"));
	}

	@Test
	public void homeAsksForTheMissingRegionThenOpens() {
		Map<String, Object> vip = player(backend, "李四", null);
		MenuActivity home = YdteamTest.home(vip);
		Intent next = nextStarted(home);
		// With vip_region null, home opens the profile itself with loginType 1.
		assertEquals(1, next.getIntExtra("loginType", 0));
		MyinfoActivity info = start(MyinfoActivity.class, next);
		assertEquals(View.GONE, info.findViewById(R.id.lefttext).getVisibility());
		row(info, R.id.myinfo_sextext);
		clickInPopup(R.id.sex_man);
		row(info, R.id.myinfo_areatext);
		pickShenzhenNanshan();
		tap(info, R.id.myinfo_confirm);
		assertTrue(toastShows("保存成功"));
		Intent menu = nextStarted(info);
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("深圳市南山区", ((VIP) menu.getSerializableExtra("com.altabex.entitys.VIP")).getVip_region());
		// In this mode, saving opens home with the new region and finishes the profile screen.
		assertTrue(info.isFinishing());
	}

	@Test
	public void newPictureIsUploadedAndKept() throws Exception {
		Map<String, Object> vip = player(backend, "李四", "深圳市南山区");
		MyinfoActivity info = fromMore(vip);
		tap(info, R.id.infoico_btn);
		answerGallery(info);
		// The upload finishes asynchronously, so this waits for vip_path to appear on the row
		// before settling.
		waitFor(() -> vip.get("vip_path") != null, 5000);
		settle();
		assertArrayEquals(YdteamTest.PICTURE, backend.file((String) vip.get("vip_path")));
		assertEquals(vip.get("vip_path"), VIP_DATA.getInstance().getVip().getVip_path());
	}

	@Test
	public void saveChecksNameSexAreaAndPhone() {
		Map<String, Object> vip = player(backend, "李四", null);
		// An invalid phone is set so that only the last check, the phone check, fails once name,
		// sex and area are filled in.
		vip.put("vip_phone", "12345");
		MyinfoActivity info = fromMore(vip);
		type(info, R.id.myinfo_name, "");
		tap(info, R.id.myinfo_confirm);
		assertTrue(popupShows("姓名不能为空"));
		type(info, R.id.myinfo_name, "李四");
		tap(info, R.id.myinfo_confirm);
		assertTrue(popupShows("性别不能为空"));
		row(info, R.id.myinfo_sextext);
		clickInPopup(R.id.sex_man);
		tap(info, R.id.myinfo_confirm);
		assertTrue(popupShows("地区不能为空"));
		row(info, R.id.myinfo_areatext);
		pickShenzhenNanshan();
		tap(info, R.id.myinfo_confirm);
		assertTrue(popupShows("手机号填写不正确"));
		// No check passed all the way, so nothing was saved and vip_sex stays null.
		assertEquals(null, vip.get("vip_sex"));
	}

	@Test
	public void regionStaysWhenTheAreaIsNotPickedAgain() {
		// The area is never picked, and the statics are empty from the @Before method. Saving must
		// keep the stored 深圳市南山区.
		Map<String, Object> vip = player(backend, "李四", "深圳市南山区");
		vip.put("vip_sex", "男");
		MyinfoActivity info = fromMore(vip);
		type(info, R.id.myinfo_school, "深圳大学");
		tap(info, R.id.myinfo_confirm);
		assertTrue(toastShows("保存成功"));
		assertEquals("深圳大学 深圳市南山区", vip.get("vip_schoo") + " " + vip.get("vip_region"));
	}
}
