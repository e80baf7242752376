/*
 * Registers the account actions on the Backend, each reading the posted form and answering a state
 * code or a VIP-shaped row from the in-memory "vip" table. Logins match the name against
 * vip_account or vip_phone, TPOSLogin creates an unknown account with no password, and each
 * SMS-checked action uses the phone's code up only when it matches.
 */
package com.altabex.stub;

import static com.altabex.stub.Backend.as;
import static com.altabex.stub.Backend.ok;
import static com.altabex.stub.Backend.same;
import static com.altabex.stub.Backend.state;

import com.altabex.entitys.VIP;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** The stand-in's actions for the account: login, register, passwords, bind phone. Table "vip": VIP's fields and pws. */
class AccountActions {
	static void register(Backend b) {
		b.on("PhoneLogin", f -> {
			Map<String, Object> vip = account(b, f.get("account"));
			return vip != null && same(vip.get("pws"), f.get("pws")) ? login(b, vip) : state("0");
		});
		b.on("TPOSLogin", f -> {
			Map<String, Object> vip = account(b, f.get("account"));
			if (vip == null) {
				vip = newVip(b, f.get("account"), null, null);
				vip.put("vip_name", f.get("vip_name"));
				vip.put("vip_nickname", f.get("vip_name"));
				vip.put("vip_sex", f.get("vip_sex"));
				vip.put("vip_path", f.get("vip_path"));
			}
			return login(b, vip);
		});
		b.on("addvip", f -> {
			if (account(b, f.get("account")) != null) {
				return state("101");
			}
			if (!b.takeSmsCode(f.get("account"), f.get("code"))) {
				return state("2");
			}
			return ok(as(VIP.class, newVip(b, f.get("account"), f.get("account"), f.get("pws"))));
		});
		// forgotten password: the code sent to the phone sets a new one
		b.on("SMS", f -> {
			Map<String, Object> vip = b.first("vip", r -> same(r.get("vip_phone"), f.get("mobile")));
			if (vip == null) {
				return state("0");
			}
			if (!b.takeSmsCode(f.get("mobile"), f.get("code"))) {
				return state("2");
			}
			vip.put("pws", f.get("pws"));
			return state("1");
		});
		b.on("updatepws", f -> {
			Map<String, Object> vip = account(b, f.get("account"));
			if (vip == null) {
				return state("0");
			}
			if (!same(vip.get("pws"), f.get("pws"))) {
				return state("3");
			}
			vip.put("pws", f.get("newpws"));
			return state("1");
		});
		b.on("badin", f -> {
			Map<String, Object> vip = b.first("vip", r -> same(r.get("vip_id"), f.get("vip_id")));
			if (vip == null) {
				return state("0");
			}
			if (!b.takeSmsCode(f.get("mobile"), f.get("code"))) {
				return state("2");
			}
			if (b.first("vip", r -> r != vip && same(r.get("vip_phone"), f.get("mobile"))) != null) {
				return state("101");
			}
			vip.put("vip_phone", f.get("mobile"));
			return state("1");
		});
	}

	/** The account that logs in with this name: its account or its phone. */
	static Map<String, Object> account(Backend b, String account) {
		return account == null ? null : b.first("vip", r -> same(r.get("vip_account"), account) || same(r.get("vip_phone"), account));
	}

	private static Map<String, Object> newVip(Backend b, String account, String phone, String pws) {
		Map<String, Object> vip = new LinkedHashMap<String, Object>();
		vip.put("vip_account", account);
		vip.put("vip_phone", phone);
		vip.put("pws", pws);
		vip.put("vip_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return b.insert("vip", "vip_id", vip);
	}

	private static Map<String, Object> login(Backend b, Map<String, Object> vip) {
		Map<String, Object> reply = ok(as(VIP.class, vip));
		reply.put("version", b.version);
		return reply;
	}
}
