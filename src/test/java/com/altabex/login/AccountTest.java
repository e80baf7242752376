/*
 * Checks the account screens against the backend. Each test seeds vip rows with account(), then
 * drives the login, register, amend-password and bind-phone screens by typing and tapping. It
 * checks what they start, what they show, and what they write back into the same row maps. SMS
 * codes are read from the backend after the code request has settled. Tests that reach the backend
 * asynchronously poll with waitFor before checking a popup.
 */
package com.altabex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.entitys.VIP;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MenuActivity;
import com.altabex.login.activity.LoginActivity;
import com.altabex.login.activity.RegisterActivity;
import com.altabex.more.activity.AmendPwdActivity;
import com.altabex.more.activity.BindPhoneAcitivy;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone login, register, forgotten and changed password, bind phone: against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends Screens {
	private static final String PHONE = "13800000001";

	/**
	 * The phone is both the account and the phone number. The returned map is the stored row, so
	 * tests can read it later to see what a screen changed.
	 */
	private Map<String, Object> account(String phone, String pws) {
		Map<String, Object> vip = new LinkedHashMap<String, Object>();
		vip.put("vip_account", phone);
		vip.put("vip_phone", phone);
		vip.put("vip_name", "张三");
		vip.put("pws", pws);
		return backend.insert("vip", "vip_id", vip);
	}

	/**
	 * Fills in phone and password, taps login and returns the intent the login screen starts next.
	 */
	private Intent login(String phone, String pws) {
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.phoneText, phone);
		type(login, R.id.login_password, pws);
		tap(login, R.id.login_on);
		return nextStarted(login);
	}

	@Test
	public void phoneLoginSavesTheAccountAndOpensHome() {
		account(PHONE, "secret1");
		// The version is set here so the test can check that it is passed to the home screen as
		// the "version" extra.
		backend.version = 5;
		Intent home = login(PHONE, "secret1");
		assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(5, home.getIntExtra("version", 0));
		assertEquals(PHONE, ((VIP) home.getSerializableExtra("com.altabex.entitys.VIP")).getVip_phone());
		// The "esport" preferences keep the phone and password that the splash screen later uses
		// to sign in.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("esport", Context.MODE_PRIVATE);
		assertEquals(PHONE, prefs.getString("vipPhone", ""));
		assertEquals("secret1", prefs.getString("vipPwd", ""));
	}

	@Test
	public void loginChecksTheFieldsAndThePassword() {
		account(PHONE, "secret1");
		LoginActivity login = start(LoginActivity.class, new Intent());
		tap(login, R.id.login_on);
		assertTrue(popupShows("请输入登陆账号"));
		type(login, R.id.phoneText, PHONE);
		// "12345" is refused by the local format check before the backend is asked. "wrong12" then
		// passes the format check but does not match the stored "secret1".
		type(login, R.id.login_password, "12345");
		tap(login, R.id.login_on);
		assertTrue(popupShows("密码格式不正确"));
		type(login, R.id.login_password, "wrong12");
		tap(login, R.id.login_on);
		assertTrue(toastShows("手机号与密码不正确"));
	}

	/**
	 * Asks for an SMS code and settles, so that backend.smsCode returns the code that was sent.
	 */
	private RegisterActivity registerForm(String phone) {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		type(register, R.id.phonetext, phone);
		tap(register, R.id.more_getvitify_code);
		settle();
		return register;
	}

	@Test
	public void registerWithTheTextedCodeOpensHome() {
		RegisterActivity register = registerForm(PHONE);
		String code = backend.smsCode(PHONE);
		assertNotNull(code);
		Button getCode = (Button) register.findViewById(R.id.more_getvitify_code);
		// The code button counts down once a second: 59 right after the request, 58 after 1000 ms.
		assertEquals("59", getCode.getText().toString());
		later(1000);
		assertEquals("58", getCode.getText().toString());
		type(register, R.id.register_code, code);
		type(register, R.id.register_password, "secret1");
		type(register, R.id.register_password_again, "secret1");
		tap(register, R.id.register_on);
		Intent home = nextStarted(register);
		assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
		assertNotNull(backend.first("vip", r -> PHONE.equals(r.get("vip_account")) && "secret1".equals(r.get("pws"))));
	}

	@Test
	public void registerChecksTheFormAndTheStandInsAnswers() {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		type(register, R.id.phonetext, "12345");
		tap(register, R.id.more_getvitify_code);
		assertTrue(popupShows("请输入正确的手机号"));
		register = registerForm(PHONE);
		tap(register, R.id.register_on);
		assertTrue(popupShows("验证码不能为空"));
		// Picks a six-digit code that differs from the one sent, so the form checks pass and only
		// the backend's code check fails.
		type(register, R.id.register_code, "000000".equals(backend.smsCode(PHONE)) ? "111111" : "000000");
		type(register, R.id.register_password, "12345");
		tap(register, R.id.register_on);
		assertTrue(popupShows("密码不符合要求"));
		type(register, R.id.register_password, "secret1");
		type(register, R.id.register_password_again, "secret2");
		tap(register, R.id.register_on);
		assertTrue(popupShows("两次密码不一致"));
		type(register, R.id.register_password_again, "secret1");
		tap(register, R.id.register_on);
		assertTrue(waitFor(() -> popupShows("验证码与手机号不匹配"), 3000));
		// The code typed is still the wrong one, yet the existing account is what the next answer
		// reports.
		account(PHONE, "secret9");
		tap(register, R.id.register_on);
		assertTrue(waitFor(() -> popupShows("用户已存在"), 3000));
	}

	@Test
	public void forgottenPasswordIsResetByTextedCode() {
		account(PHONE, "secret1");
		// With type 1, oldpwd takes the phone and newpwd takes the texted code. With type 0,
		// oldpwd is the current password.
		AmendPwdActivity reset = start(AmendPwdActivity.class, new Intent().putExtra("type", 1));
		type(reset, R.id.oldpwd, PHONE);
		tap(reset, R.id.more_getvitify_code);
		settle();
		// Adding "9" to the real code makes it mismatch while anginnewpwd already holds the new
		// password.
		type(reset, R.id.newpwd, backend.smsCode(PHONE) + "9");
		type(reset, R.id.anginnewpwd, "newpass1");
		tap(reset, R.id.confirm);
		assertTrue(waitFor(() -> popupShows("手机与验证码不匹配"), 3000));
		// A new code is asked for before the retry, and that fresh code is the one typed.
		tap(reset, R.id.more_getvitify_code);
		settle();
		type(reset, R.id.newpwd, backend.smsCode(PHONE));
		tap(reset, R.id.confirm);
		assertTrue(toastShows("密码修改成功"));
		// Signing in with the new password proves that the reset was stored.
		assertEquals(MenuActivity.class.getName(), login(PHONE, "newpass1").getComponent().getClassName());
	}

	@Test
	public void changePasswordNeedsTheOldOne() {
		Map<String, Object> row = account(PHONE, "secret1");
		VIP vip = new VIP();
		vip.setVip_account(PHONE);
		// Change mode takes the account from the VIP_DATA singleton, so one is set before the
		// screen starts.
		VIP_DATA.getInstance().setVip(vip);
		AmendPwdActivity change = start(AmendPwdActivity.class, new Intent().putExtra("type", 0));
		type(change, R.id.oldpwd, "wrong12");
		type(change, R.id.newpwd, "newpass1");
		type(change, R.id.anginnewpwd, "newpass1");
		tap(change, R.id.confirm);
		assertTrue(waitFor(() -> popupShows("原始密码不正确"), 3000));
		type(change, R.id.oldpwd, "secret1");
		tap(change, R.id.confirm);
		assertTrue(toastShows("密码修改成功"));
		assertEquals("newpass1", row.get("pws"));
	}

	@Test
	public void bindPhoneStoresItOrSaysItIsTaken() {
		Map<String, Object> me = account(PHONE, "secret1");
		account("13900000002", "secret2");
		VIP vip = new VIP();
		// Bind reads vip_id from the singleton to know whose row gets the phone.
		vip.setVip_id((Integer) me.get("vip_id"));
		VIP_DATA.getInstance().setVip(vip);
		BindPhoneAcitivy bind = start(BindPhoneAcitivy.class, new Intent());
		// The first number already belongs to the other account and must be refused. The second is
		// free, so only it ends up on me's row.
		for (String phone : new String[] { "13900000002", "13700000003" }) {
			type(bind, R.id.phone_text, phone);
			tap(bind, R.id.phone_getvitify_code);
			settle();
			type(bind, R.id.phone_vertify, backend.smsCode(phone));
			tap(bind, R.id.phone_confirm);
			settle();
		}
		assertEquals("13700000003", me.get("vip_phone"));
		assertTrue(toastShows("手机号绑定成功"));
		// The result intent hands the bound phone back to the screen that opened bind.
		assertEquals("13700000003", org.robolectric.Shadows.shadowOf(bind).getResultIntent().getStringExtra("phone"));
	}
}
