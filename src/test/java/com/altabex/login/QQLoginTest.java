/*
 * Checks QQ and WeChat sign-in from the login and register screens. Tencent.setUser sets the QQ
 * user the login sees. The first test signs in twice with the same openid, from the login screen
 * and then from register, and expects home each time but only one vip row. The second test checks
 * the cancel toast when no user is set, and the scope of the WeChat auth request caught in
 * WXAPIFactory.SENT.
 */
package com.altabex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.entitys.VIP;
import com.altabex.home.activity.MenuActivity;
import com.altabex.login.activity.LoginActivity;
import com.altabex.login.activity.RegisterActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QQ sign-in on the login and register screens (through the QQ stand-in), and the WeChat auth request. */
@RunWith(RobolectricTestRunner.class)
public class QQLoginTest extends Screens {
	@Test
	public void qqLoginMakesTheAccountOnceAndOpensHome() {
		backend.version = 2;
		// The openid becomes vip_account. The avatar URL points at the backend's own address.
		Tencent.setUser("QQ-OPENID-1", "小明", "男", backend.address() + "/Esport/upload/1.png");
		LoginActivity login = start(LoginActivity.class, new Intent());
		tap(login, R.id.login_qqico);
		Intent home = nextStarted(login);
		assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("小明", ((VIP) home.getSerializableExtra("com.altabex.entitys.VIP")).getVip_name());
		assertEquals(2, home.getIntExtra("version", 0));
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		tap(register, R.id.register_qqico);
		assertEquals(MenuActivity.class.getName(), nextStarted(register).getComponent().getClassName());
		// The second sign-in with the same openid reuses the row made by the first, so exactly one
		// vip row has it.
		assertEquals(1, backend.find("vip", r -> "QQ-OPENID-1".equals(r.get("vip_account"))).size());
	}

	@Test
	public void noQQUserCancelsAndWeChatGetsTheAuthRequest() {
		Tencent.setUser(null, null, null, null);
		LoginActivity login = start(LoginActivity.class, new Intent());
		tap(login, R.id.login_qqico);
		assertTrue(toastShows("用户取消授权"));
		// SENT is cleared so that index 0 is the request from this tap.
		WXAPIFactory.SENT.clear();
		tap(login, R.id.login_weixinico);
		assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.SENT.get(0)).scope);
	}
}
