/*
 * Drives the finance pages of the manager screen: team balances, recharges by sponsor, college and
 * member, a member's paged ledger, and the recharge popup's input checks. recharge() taps a button
 * and hands the popup to the local type(), which fills in the amount and confirms. Calls that pass
 * a popup view resolve to this overload rather than the inherited type(). Each test compares the
 * shown totals with the trading-record tables.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altabex.app.R;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.Team_memberCaiw;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myteam.activity.PersonMoneyDetailAcitivity;
import com.altabex.net.HttpRequestUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Team finances: balances, ledgers and recharges by sponsor, college and member (B.md J11, J12). */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest extends TeamWorkspace {
	private void recharge(View button, String amount) {
		tapView(button);
		// popup() returns the recharge popup that the tap just opened.
		type(popup(), amount);
	}

	private void type(View popup, String amount) {
		((android.widget.EditText) popup.findViewById(R.id.recharge_money)).setText(amount);
		tapView(popup.findViewById(R.id.recharge_confirm));
	}

	@Test
	public void managerRechargesAndTheBalancesFollow() {
		Team_infoSon team = team("猛虎");
		login(member(team, "队长"));
		member(team, "张三");
		MyteamManagerActivity host = workspace(team, 2, 5);
		// Person type 2 at menu index 5 opens the overview, which starts at a total of 0 for a new
		// team.
		assertEquals("0", waitText(host, R.id.finance_totalmoney, "0"));
		tap(host, R.id.main_bg_buttontwo);
		recharge(host.findViewById(R.id.zanzhu_btn), "500");
		assertEquals("500", waitText(host, R.id.zanzhu_yuer, "500"));
		// A negative college amount shows as a balance of -120 and a charge of 120.
		recharge(host.findViewById(R.id.it_btn), "-120");
		assertEquals("-120", waitText(host, R.id.it_yuer, "-120"));
		assertEquals("120", text(host, R.id.it_koufei));
		AdapterView<?> members = (AdapterView<?>) host.findViewById(R.id.person_lstview);
		assertEquals(1, waitRows(members, "张三", 1));
		// The member row's own button tops up that member, and the list then shows a balance of
		// 100.0.
		recharge(members.getAdapter().getView(2, null, members).findViewById(R.id.its_btn), "100");
		assertEquals(1, waitRows(members, "100.0", 1));
		tapRow(members, 2);
		Intent detail = nextStarted(host);
		assertEquals(PersonMoneyDetailAcitivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the member's finance record with assets of 100.0.
		assertEquals(100.0, ((Team_memberCaiw) detail.getSerializableExtra("vip_finace")).getMember_Assets(), 0);
		// back to the menu and in again: the overview and the team's ledger
		click(host, R.id.lefttext);
		tapRow((AdapterView<?>) host.findViewById(R.id.myfootListView), 5);
		// Revenue 600 is the 500 sponsor payment plus the 100 member payment, expenditure is the
		// 120 college charge, and the total 480 is 600 - 120.
		assertEquals("480", waitText(host, R.id.finance_totalmoney, "480"));
		assertEquals("600", waitText(host, R.id.finance_revenue, "600"));
		assertEquals("120", waitText(host, R.id.finance_expenditure, "120"));
		AdapterView<?> ledger = (AdapterView<?>) host.findViewById(R.id.person_lstview);
		assertEquals(1, waitRows(ledger, "赞助费", 1));
		assertEquals(1, waitRows(ledger, "学院费", 1));
		assertEquals(1, waitRows(ledger, "队员缴费", 1));
		// One team record for each of the three recharges, and one member record for the member
		// top-up.
		assertEquals(3, backend.table("team_tradingrecord").size());
		assertEquals(1, backend.table("member_tradingrecord").size());
	}

	@Test
	public void membersLedgerIsPaged() {
		Team_infoSon team = team("猛虎");
		Map<String, Object> zhang = member(team, "张三");
		for (int i = 1; i <= 12; i++) {
			// Twelve payments of 10, 20, up to 120 add up to 10 × 78 = 780, the balance checked
			// below.
			backend.insert("member_tradingrecord", "mt_id", row("dealType_id", 3, "member_id", zhang.get("member_id"), "mt_mony", 10.0 * i,
					"mt_date", "2024-05-" + (10 + i) + " 10:00:00", "mt_trcpuname", "队长"));
		}
		// the member's own ledger
		login(zhang);
		MyteamManagerActivity host = workspace(team, 1, 2);
		tap(host, R.id.main_bg_buttontwo);
		assertEquals("780.0", waitText(host, R.id.person_currentmoney, "780.0"));
		AdapterView<?> list = (AdapterView<?>) host.findViewById(R.id.person_lstview);
		// The first page shows 10 rows, and loadMore fetches the remaining 2.
		assertEquals(10, waitRows(list, "队员缴费", 10));
		loadMore(list);
		assertEquals(12, waitRows(list, "队员缴费", 12));
		// the same ledger, opened by a manager from the member's row
		Team_memberCaiw caiw = new Team_memberCaiw();
		caiw.setVip_id((Integer) zhang.get("vip_id"));
		caiw.setVip_name("张三");
		caiw.setMember_Assets(780);
		PersonMoneyDetailAcitivity detail = start(PersonMoneyDetailAcitivity.class, new Intent().putExtra("vip_finace", caiw));
		assertEquals("张三", waitText(detail, R.id.textname, "张三"));
		list = (AdapterView<?>) detail.findViewById(R.id.person_lstview);
		// The record from the last loop pass, day 10 + 12, is on the first page and shows its date
		// with dots as separators.
		assertEquals(1, waitRows(list, "2024.05.22", 1));
		assertEquals(10, waitRows(list, "队员缴费", 10));
		loadMore(list);
		assertEquals(12, waitRows(list, "队员缴费", 12));
	}

	@Test
	public void rechargeRefusesEmptyZeroAndMalformedAmountsAndReportsFailure() {
		Team_infoSon team = team("猛虎");
		login(member(team, "队长"));
		MyteamManagerActivity host = workspace(team, 2, 5);
		tap(host, R.id.main_bg_buttontwo);
		// An empty amount, a lone dot and zero are each refused with their own toast, while the
		// popup stays open for the next try.
		recharge(host.findViewById(R.id.zanzhu_btn), "");
		assertTrue(toastShows("充值不能为空"));
		type(popup(), ".");
		assertTrue(toastShows("请正确填写充值数据"));
		type(popup(), "0");
		assertTrue(toastShows("充值数不能为0元"));
		// With the server unreachable, a valid amount of 50 reports failure and no team record is
		// written.
		HttpRequestUtils.setServer("http://127.0.0.1:1");
		type(popup(), "50");
		assertTrue(toastShows("充值失败"));
		assertEquals(0, backend.table("team_tradingrecord").size());
	}
}
