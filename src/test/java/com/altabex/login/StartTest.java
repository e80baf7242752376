/*
 * Checks the launcher splash and the first-run guide. splash() starts MainActivity, moves the
 * clock 2000 ms and returns whatever it started. The shared "esport" preferences decide which
 * screen that is: the guide on first run, login when no phone is saved, and home when the saved
 * phone and password still sign in. The guide tests check paging, the dots, and the login and
 * register buttons on its last page.
 */
package com.altabex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.home.activity.MenuActivity;
import com.altabex.login.activity.LoginActivity;
import com.altabex.login.activity.MainActivity;
import com.altabex.login.activity.RegisterActivity;
import com.altabex.login.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's splash (first run, no saved phone, auto-login) and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {
	/**
	 * These are the same preferences the login screen writes, so seeding them here sets up the
	 * splash's choice.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("esport", Context.MODE_PRIVATE);

	private Intent splash() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		later(2000);
		return nextStarted(main);
	}

	@Test
	public void firstRunOpensTheGuide() {
		Intent next = splash();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("current", -1));
		// The default passed is true, so reading false shows the first run wrote isTure as false.
		assertFalse(prefs.getBoolean("isTure", true));
	}

	@Test
	public void aSplashLeftWithinTwoSecondsOpensNothing() {
		// The splash is finished and destroyed before its 2000 ms delay runs out, so nothing may
		// start once the clock passes it.
		org.robolectric.android.controller.ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
		splash.get().finish();
		splash.pause().stop().destroy();
		later(2000);
		assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void laterRunWithoutSavedPhoneOpensLogin() {
		// isTure false marks a later run. With no vipPhone saved, the splash goes to login.
		prefs.edit().putBoolean("isTure", false).commit();
		assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void savedLoginSignsInOrFallsBackToLogin() throws Exception {
		backend.version = 3;
		java.util.Map<String, Object> vip = new java.util.LinkedHashMap<String, Object>();
		vip.put("vip_account", "13800000001");
		vip.put("vip_phone", "13800000001");
		vip.put("vip_name", "张三");
		vip.put("pws", "secret1");
		backend.insert("vip", "vip_id", vip);
		prefs.edit().putBoolean("isTure", false).putString("vipPhone", "13800000001").putString("vipPwd", "secret1").commit();
		Intent next = splash();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("张三", ((com.altabex.entitys.VIP) next.getSerializableExtra("com.altabex.entitys.VIP")).getVip_name());
		assertEquals(3, next.getIntExtra("version", 0));

		// The same saved phone with a password that no longer matches must fall back to login.
		prefs.edit().putString("vipPwd", "wrong1").commit();
		assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void guideShowsThreePagesWithDotsAndAdvances() {
		WelcomeActivity guide = start(WelcomeActivity.class, new Intent().putExtra("current", 0));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.ViewPager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.linear);
		assertEquals(3, pager.getAdapter().getCount());
		// After 5000 ms the guide has moved on by itself from page 0 to page 1.
		later(5000);
		assertEquals(1, pager.getCurrentItem());
		// Tapping the third dot jumps to page 2. That dot turns point_look and the others
		// point_unlook.
		dots.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.drawable.point_look, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.point_unlook, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void guideLoginPageOpensLoginAndRegister() {
		WelcomeActivity guide = start(WelcomeActivity.class, new Intent().putExtra("current", 2));
		assertEquals(2, ((ViewPager) guide.findViewById(R.id.ViewPager)).getCurrentItem());
		guide.findViewById(R.id.wel_login).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		// The guide finishes itself after opening login.
		assertTrue(guide.isFinishing());
		guide = start(WelcomeActivity.class, new Intent().putExtra("current", 2));
		guide.findViewById(R.id.wel_register).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
	}
}
