/*
 * Drives the teams tab of the home page against a backend inherited from Screens: tests seed
 * players and teams as table rows, open the tab, then tap, type and pick in popups before
 * asserting on the shown list, on toasts and popups, and on the rows the app wrote back. The
 * static helpers need no test instance; photo answering and wheel turning work from the latest
 * popup window and the activity's queue of started activities. The team list pages, filters by
 * keyword and area, and the create form validates its fields before it sends anything.
 */
package com.altabex.ydteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.date.WheelView;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.VIP;
import com.altabex.home.activity.MenuActivity;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.stub.Backend;
import com.altabex.ydteam.activity.ApplyTeamActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The "韵动球队" tab of the home page: browse and join teams, create a team. */
@RunWith(RobolectricTestRunner.class)
public class YdteamTest extends Screens {
	/**
	 * Read once when the class loads; a read failure is rethrown unchecked, so class
	 * initialisation fails and no test in the class runs.
	 */
	public static final byte[] PICTURE = picture();

	private static byte[] picture() {
		try {
			return Files.readAllBytes(Paths.get("src/main/res/drawable/defaut_image.png"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A player row of the stand-in's "vip" table. */
	public static Map<String, Object> player(Backend backend, String name, String region) {
		Map<String, Object> vip = new LinkedHashMap<String, Object>();
		// The account grows with the table size: an empty vip table gives "13800001000" and the
		// next player "13800001001", so players inserted one after another get distinct accounts.
		vip.put("vip_account", "1380000" + (1000 + backend.table("vip").size()));
		vip.put("vip_phone", vip.get("vip_account"));
		vip.put("vip_name", name);
		vip.put("vip_region", region);
		vip.put("pws", "secret1");
		// The returned row carries the generated "vip_id", which team() and the assertions read
		// back.
		return backend.insert("vip", "vip_id", vip);
	}

	/** The home page as a login opens it for this player. */
	public static MenuActivity home(Map<String, Object> vip) {
		Bundle bundle = new Bundle();
		// The row is first shaped as a VIP and converted, then put into the extras as a
		// Serializable under the key the home page is started with here.
		bundle.putSerializable("com.altabex.entitys.VIP", Backend.JSON.convertValue(Backend.as(VIP.class, vip), VIP.class));
		return start(MenuActivity.class, new Intent().putExtras(bundle));
	}

	/** Answers the gallery and the crop app that the photo popup opened with a picture. */
	public static void answerGallery(Activity activity) throws Exception {
		// The gallery button of the photo popup starts a picker for a result, which is taken next
		// from the activity's queue.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ydteam_camera_camera).performClick();
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		File file = File.createTempFile("gallery", ".png");
		Files.write(file.toPath(), PICTURE);
		// Answers the picker with a file URI to a temporary file that holds PICTURE.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		// No crop app runs, so the picture is written to the EXTRA_OUTPUT path the crop request
		// names, and only then is the crop answered, because the screen reads that file when it
		// gets the result.
		Files.write(Paths.get(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), PICTURE);
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	/** Turns a wheel of the latest popup by this many items (negative: back). */
	public static void turn(int wheelId, int items) {
		WheelView wheel = (WheelView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(wheelId);
		long t = SystemClock.uptimeMillis();
		// A positive count gives a negative dy, an upward drag: each item is TEXT_SIZE * 2 pixels,
		// so 4 items move 8 * TEXT_SIZE pixels up from y = 300.
		float y = 300, dy = -items * wheel.TEXT_SIZE * 2;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		// A second move to the same point 900 ms later holds the finger still before it lifts, so
		// the lift follows a pause rather than the drag itself.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	/** Picks 广东省 深圳市 南山区 in the open area picker. */
	public static void pickShenzhenNanshan() {
		// The counts are item steps from where each wheel stands, turned in province, city, county
		// order before the popup is confirmed.
		turn(R.id.province, 4);
		turn(R.id.city, 1);
		turn(R.id.couny, 2);
		clickInPopup(R.id.confirm);
	}

	public static void clickInPopup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		// Calls settle after the click so callers can assert on what the click started.
		settle();
	}

	/** A row whose android:onClick the user taps: the parent of the field it holds. */
	static void tapRow(Activity activity, View field) {
		((View) field.getParent()).performClick();
		settle();
	}

	/**
	 * Builds a team_info row with fixed contact details and a record of 5 wins, 2 losses and 1
	 * draw, whose sum of 8 is what the team card shows as its activity count.
	 */
	private Map<String, Object> team(String name, String city, String area, Map<String, Object> founder) {
		Map<String, Object> team = new LinkedHashMap<String, Object>();
		team.put("team_name", name);
		team.put("team_shiqu", city);
		team.put("team_region", area);
		team.put("vip_id", founder.get("vip_id"));
		team.put("team_colour", "红色,白色");
		team.put("team_wechat", "wx_" + name);
		team.put("team_contactway", "13912345678");
		team.put("team_Explain", name + "简介");
		team.put("team_success", 5);
		team.put("team_not", 2);
		team.put("team_tie", 1);
		// The returned row carries the generated "teamid".
		return backend.insert("team_info", "teamid", team);
	}

	private static SwipeMenuListView list(Activity home) {
		return (SwipeMenuListView) home.findViewById(R.id.ydteam_listview);
	}

	/**
	 * Only Team_infoSon items count, so other entries the adapter returns add no name.
	 */
	private static List<String> shown(Activity home) {
		List<String> names = new ArrayList<String>();
		ListView list = list(home);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Team_infoSon) {
				names.add(((Team_infoSon) list.getAdapter().getItem(i)).getTeam_name());
			}
		}
		return names;
	}

	private MenuActivity teamsTab(Map<String, Object> me) {
		MenuActivity home = home(me);
		// layout_ydfoot is the footer tab that switches the home page to the teams tab.
		tap(home, R.id.layout_ydfoot);
		settle();
		return home;
	}

	/** The create form of the teams tab, with a picture picked from the gallery. */
	private MenuActivity createFormWithAPicture(Map<String, Object> me) throws Exception {
		MenuActivity home = teamsTab(me);
		// main_bg_buttontwo switches the tab to its create form, and create_img opens the photo
		// popup that answerGallery answers.
		tap(home, R.id.main_bg_buttontwo);
		tap(home, R.id.create_img);
		answerGallery(home);
		settle();
		return home;
	}

	private ApplyTeamActivity open(MenuActivity home, String name) {
		ListView list = list(home);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Team_infoSon && name.equals(((Team_infoSon) item).getTeam_name())) {
				// Clicks every row whose team name matches; the screen then started is opened from
				// the intent nextStarted takes from the home page.
				list.performItemClick(null, i, 0);
			}
		}
		return start(ApplyTeamActivity.class, nextStarted(home));
	}

	@Test
	public void browseATeamAndAskToJoin() {
		Map<String, Object> me = player(backend, "李四", "深圳市南山区");
		Map<String, Object> founder = player(backend, "王队长", "深圳市南山区");
		team("猛虎队", "深圳市", "南山区", founder);
		MenuActivity home = teamsTab(me);
		// One seeded team, so the list shows exactly that name.
		assertEquals("[猛虎队]", shown(home).toString());

		ApplyTeamActivity card = open(home, "猛虎队");
		assertTrue(shows(card.getWindow().getDecorView(), "深圳市南山区"));
		assertTrue(shows(card.getWindow().getDecorView(), "王队长"));
		// 8 is the sum 5 + 2 + 1 of the wins, losses and draws that team() stores.
		assertTrue(((android.widget.TextView) card.findViewById(R.id.info_action)).getText().toString().startsWith("活动次数:8 "));
		tap(card, R.id.team_confirm);
		assertTrue(toastShows("已提交申请"));
		// After a request is sent, the confirm button is disabled so it cannot be sent twice.
		assertFalse(card.findViewById(R.id.team_confirm).isEnabled());
		// Exactly one join request with add_state 0 is stored; Integer.valueOf(0).equals does not
		// throw when add_state is absent and fails when it is stored as another type.
		assertEquals(1, backend.find("add_team", r -> r.get("vip_id").equals(me.get("vip_id")) && Integer.valueOf(0).equals(r.get("add_state"))).size());
	}

	@Test
	public void listPagesAndFiltersByKeywordAndArea() {
		Map<String, Object> me = player(backend, "李四", "深圳市南山区");
		// Sixteen teams by the same founder; only team 16 is in the Shenzhen Nanshan area, the
		// others in Guangzhou Tianhe.
		for (int i = 1; i <= 16; i++) {
			team("队" + i, i == 16 ? "深圳市" : "广州市", i == 16 ? "南山区" : "天河区", me);
		}
		MenuActivity home = teamsTab(me);
		// The first page holds 15 teams; one more page adds the sixteenth, and a further request
		// shows the no-more-data toast without changing the list.
		assertEquals(15, shown(home).size());
		more(home);
		assertEquals(16, shown(home).size());
		more(home);
		assertTrue(toastShows("没有更多数据"));
		assertEquals(16, shown(home).size());

		tap(home, R.id.rightbutton);
		View search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) search.findViewById(R.id.seach_content)).setText("6");
		clickInPopup(R.id.seach_confirm);
		// The keyword "6" matches the names of team 6 and team 16, in that order.
		assertEquals("[队6, 队16]", shown(home).toString());

		click(home, R.id.seach_place);
		pickShenzhenNanshan();
		assertEquals("深圳市南山区", ((TextView) home.findViewById(R.id.seach_place)).getText().toString());
		// Adding the area filter leaves only team 16.
		assertEquals("[队16]", shown(home).toString());
	}

	/** Scrolls to the end of the list and taps "查看更多". */
	private static void more(MenuActivity home) {
		SwipeMenuListView list = list(home);
		// Selecting the last row scrolls the footer into place before it is clicked.
		list.setSelection(list.getAdapter().getCount() - 1);
		settle();
		unguard();
		((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		settle();
	}

	@Test
	public void askingAgainOrAsAMemberSaysSo() {
		Map<String, Object> me = player(backend, "李四", "深圳市南山区");
		Map<String, Object> founder = player(backend, "王队长", "深圳市南山区");
		team("猛虎队", "深圳市", "南山区", founder);
		team("飞鹰队", "广州市", "天河区", me);
		Map<String, Object> pending = new LinkedHashMap<String, Object>();
		// teamid 1 and 2 are taken to be the two teams in the order they were inserted, so the
		// pending request is for the first and the membership for the second.
		pending.put("teamid", 1);
		pending.put("vip_id", me.get("vip_id"));
		pending.put("add_state", 0);
		pending.put("add_type", 0);
		backend.insert("add_team", "add_id", pending);
		backend.insert("team_member", "member_id", new LinkedHashMap<String, Object>(Map.of("teamid", 2, "vip_id", me.get("vip_id"))));
		MenuActivity home = teamsTab(me);
		ApplyTeamActivity tiger = open(home, "猛虎队");
		tap(tiger, R.id.team_confirm);
		// A pending request gives the awaiting-review toast, and a membership gives the
		// already-a-member toast.
		assertTrue(toastShows("待审核"));
		ApplyTeamActivity eagle = open(home, "飞鹰队");
		tap(eagle, R.id.team_confirm);
		assertTrue(toastShows("已是该团队成员"));
		// The table still holds only the seeded request, so neither tap added one.
		assertEquals(1, backend.table("add_team").size());

		// The phone row opens a popup with the team's contact number, and its call button starts
		// an ACTION_CALL intent for a tel: URI built from that number.
		tapRow(eagle, eagle.findViewById(R.id.create_phone));
		assertTrue(popupShows("13912345678"));
		clickInPopup(R.id.match_callphone);
		Intent call = shadowOf(eagle).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:13912345678", call.getDataString());
	}

	@Test
	public void createATeamWithAPicture() throws Exception {
		Map<String, Object> me = player(backend, "李四", "深圳市南山区");
		MenuActivity home = createFormWithAPicture(me);
		type(home, R.id.createteam_name, "猛虎队");
		tapRow(home, home.findViewById(R.id.create_colortext));
		ListView colours = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_color);
		// Checking the first and third colours must store "红色,蓝色", joined by a comma in list
		// order.
		colours.getChildAt(0).findViewById(R.id.item_checked).performClick();
		colours.getChildAt(2).findViewById(R.id.item_checked).performClick();
		clickInPopup(R.id.confirm);
		tapRow(home, home.findViewById(R.id.create_areatext));
		pickShenzhenNanshan();
		type(home, R.id.create_weixin, "tiger_fc");
		type(home, R.id.create_phone, "13912345678");
		type(home, R.id.create_introduce, "周末踢球");
		tap(home, R.id.create_confirm);
		assertTrue(toastShows("创建球队成功"));
		assertEquals("我的球队", ((TextView) home.findViewById(R.id.textname)).getText().toString());

		Map<String, Object> team = backend.first("team_info", r -> "猛虎队".equals(r.get("team_name")));
		assertEquals("红色,蓝色", team.get("team_colour"));
		// Starting with "" makes this string concatenation of the two values, city then area.
		assertEquals("深圳市南山区", "" + team.get("team_shiqu") + team.get("team_region"));
		assertEquals("tiger_fc 13912345678 周末踢球", team.get("team_wechat") + " " + team.get("team_contactway") + " " + team.get("team_Explain"));
		assertEquals(me.get("vip_id"), team.get("vip_id"));
		// The uploaded picture's path is stored in team_path, and the backend must hold a file
		// under it.
		assertNotNull(backend.file((String) team.get("team_path")));
		// Creating a team also adds its founder as a member.
		assertNotNull(backend.first("team_member", r -> r.get("teamid").equals(team.get("teamid")) && r.get("vip_id").equals(me.get("vip_id"))));
	}

	@Test
	public void aPictureOfAnEarlierFormIsNotUploaded() throws Exception {
		MenuActivity home = createFormWithAPicture(player(backend, "李四", "深圳市南山区"));
		// Switching to the other tab and back opens a fresh form; the picture picked on the
		// earlier form must not be sent with this one, so team_path stays null.
		tap(home, R.id.main_bg_buttonone);
		settle();
		tap(home, R.id.main_bg_buttontwo);
		type(home, R.id.createteam_name, "猛虎队");
		type(home, R.id.create_phone, "13912345678");
		type(home, R.id.create_introduce, "周末踢球");
		tap(home, R.id.create_confirm);
		assertTrue(toastShows("创建球队成功"));
		assertEquals(null, backend.first("team_info", r -> "猛虎队".equals(r.get("team_name"))).get("team_path"));
	}

	@Test
	public void createChecksItsFieldsAndSaysWhenTheServerRefuses() {
		Map<String, Object> me = player(backend, "李四", "深圳市南山区");
		MenuActivity home = teamsTab(me);
		tap(home, R.id.main_bg_buttontwo);
		tap(home, R.id.create_confirm);
		assertTrue(popupShows("球队名称不能为空"));
		type(home, R.id.createteam_name, "猛虎队");
		type(home, R.id.create_phone, "12345");
		tap(home, R.id.create_confirm);
		assertTrue(popupShows("请输入正确的手机号"));
		type(home, R.id.create_phone, "13912345678");
		tap(home, R.id.create_confirm);
		assertTrue(popupShows("内容不能为空"));
		type(home, R.id.create_introduce, "周末踢球");
		// With the vip table emptied, the create request fails: the failure toast shows and no
		// team row is stored.
		backend.table("vip").clear();
		tap(home, R.id.create_confirm);
		assertTrue(toastShows("创建球队失败"));
		assertTrue(backend.table("team_info").isEmpty());
	}
}
