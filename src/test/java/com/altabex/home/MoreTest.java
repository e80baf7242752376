/*
 * Logs a member in, opens the More screen from the home page and checks its profile header, its
 * menu rows and the screen each row starts. It also checks the hotline popup with its dial intent,
 * and the exit dialog that empties the saved phone and finishes both screens. A second test taps
 * the messages row at once, and a third opens the about page directly.
 */
package com.altabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.home.activity.MenuActivity;
import com.altabex.home.activity.MoreActivity;
import com.altabex.more.activity.AboutEsportActivity;
import com.altabex.more.activity.AmendPwdActivity;
import com.altabex.more.activity.MyteamScheduteActivity;
import com.altabex.myteam.activity.MatchInfomationActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The More menu (J17) with its rows, messages and exit; my schedule (J20); about (J21); the call popup (J22). */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends HomeScreens {
	@Test
	public void moreMenu() throws Exception {
		Map<String, Object> v = vip("张三", "深圳"), w = vip("李四", "深圳");
		Map<String, Object> a = team("猛虎队", w), b = team("飞鹰队", w);
		// The member has two add_team rows on w's teams with different add_type and add_state
		// values; the badge expects 2 from them, while the messages intent expects Lenth 1 with
		// 猛虎队 first.
		backend.insert("add_team", "add_id", row("teamid", a.get("teamid"), "vip_id", v.get("vip_id"), "add_type", 0, "add_state", 1));
		backend.insert("add_team", "add_id", row("teamid", b.get("teamid"), "vip_id", v.get("vip_id"), "add_type", 1, "add_state", 0));
		MenuActivity home = home(v, 0);
		tap(home, R.id.leftbotton);
		MoreActivity more = start(MoreActivity.class, nextStarted(home));
		// Time is moved 300 ms ahead before the header and badge are read; the second test taps
		// the row without this wait.
		later(300);
		settle();
		assertEquals("张三", NewsTest.text(more, R.id.more_myinfo_name));
		assertEquals("13800000000", NewsTest.text(more, R.id.more_myinfo_phone));
		ListView menu = (ListView) more.findViewById(R.id.more_listview);
		assertEquals(Arrays.asList("首页", "我的赛程", "修改密码", "消息通知", "关于易韵动", "热线电话  0755-12345678"), rows(menu, R.id.more_text));
		// the messages row: a badge with the count of notices
		TextView badge = (TextView) ((ViewGroup) menu.getChildAt(3).findViewById(R.id.more_img).getParent()).getChildAt(1);
		assertEquals("2", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		// opens is indexed by row: row 0 has no target and the loop starts at 1, and row 5, the
		// hotline, opens a popup that is checked after the loop.
		Class<?>[] opens = { null, MyteamScheduteActivity.class, AmendPwdActivity.class, MatchInfomationActivity.class, AboutEsportActivity.class };
		for (int i = 1; i < opens.length; i++) {
			// rows lays the list out again on each pass, so getChildAt(i) returns a live row view
			// after the previous click.
			rows(menu, R.id.more_text);
			menu.performItemClick(menu.getChildAt(i), i, i);
			Intent next = nextStarted(more);
			assertEquals(opens[i].getName(), next.getComponent().getClassName());
			if (i == 2) {
				assertEquals(0, next.getIntExtra("type", -1));
			} else if (i == 3) {
				assertEquals(1, next.getIntExtra("com.altabex.team_or_person", 0));
				assertEquals(1, next.getIntExtra("Lenth", 0));
				assertEquals("猛虎队", ((List<Map<?, ?>>) next.getSerializableExtra("com.altabex.MoreActivity.message")).get(0).get("team_name"));
			}
		}
		// the hotline: the popup shows the number, 呼叫 dials it
		rows(menu, R.id.more_text);
		menu.performItemClick(menu.getChildAt(5), 5, 5);
		View call = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup holds the hotline digits without the dash and spaces shown in the row, and 呼叫
		// sends ACTION_CALL with a tel: uri of those same digits.
		assertEquals("075512345678", ((TextView) call.findViewById(R.id.match_callphone_num)).getText().toString());
		call.findViewById(R.id.match_callphone).performClick();
		Intent dial = nextStarted(more);
		assertEquals("android.intent.action.CALL", dial.getAction());
		assertEquals("tel:075512345678", dial.getDataString());

		// exit: asked, then the saved login is cleared and every screen closes
		tap(more, R.id.more_btn);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出应用程序？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The saved phone is set to an empty string, not removed: with a null default, getString
		// returns "" only because the key still exists.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("esport", Context.MODE_PRIVATE).getString("vipPhone", null));
		assertTrue(more.isFinishing() && home.isFinishing());
	}

	@Test
	public void messagesRowTappedAtOnceOpensTheMessages() throws Exception {
		// No add_team rows are seeded, and the row must still open the messages screen when tapped
		// before any wait.
		MenuActivity home = home(vip("张三", "深圳"), 0);
		tap(home, R.id.leftbotton);
		MoreActivity more = start(MoreActivity.class, nextStarted(home));
		ListView menu = (ListView) more.findViewById(R.id.more_listview);
		rows(menu, R.id.more_text);
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		assertEquals(MatchInfomationActivity.class.getName(), nextStarted(more).getComponent().getClassName());
	}

	@Test
	public void aboutPage() {
		// The about page is started on its own with an empty intent, and lefttext finishes it.
		AboutEsportActivity about = start(AboutEsportActivity.class, new Intent());
		assertEquals("关于易韵动", NewsTest.text(about, R.id.textname));
		tap(about, R.id.lefttext);
		assertTrue(about.isFinishing());
	}
}
