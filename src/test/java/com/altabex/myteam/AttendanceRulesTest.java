/*
 * Opens the manager screen on a team's attendance-rule page, waits for the stored values to load,
 * edits the four amount fields and the late switch, and reads the attendance rows back. Both tests
 * wait for the loaded values before typing, so the page's fill-in never lands on top of the typed
 * input. PublishMatchTest supplies the team and manager-screen helpers.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;
import android.widget.TextView;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.home.activity.MyteamManagerActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The manager's attendance rules: the four amounts and the two switches, loaded and saved. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRulesTest extends Screens {

	@Test
	public void rulesAreLoadedAndSaved() {
		// Menu index 10 is the rules page, as the title check below confirms.
		MyteamManagerActivity host = PublishMatchTest.manager(PublishMatchTest.team(backend, "飞虎队"), 10);
		assertEquals("出勤奖罚规则", ((TextView) host.findViewById(R.id.textname)).getText().toString());
		// The late field reading 0.0 marks the defaults as loaded; waitFor gives up after 5000 ms.
		assertTrue(waitFor(() -> "0.0".equals(((TextView) host.findViewById(R.id.reword_late)).getText().toString()), 5000));
		type(host, R.id.reword_timing, "5");
		type(host, R.id.reword_late, "-10");
		type(host, R.id.reword_not, "-30");
		type(host, R.id.reword_apply, "-5");
		((Switch) host.findViewById(R.id.late)).setChecked(true);
		tap(host, R.id.reword_btn);
		assertTrue(toastShows("保存成功"));
		List<Map<String, Object>> rules = backend.table("attendance");
		// Rows are read by position: index 1 holds the late amount, stored as the double -10.0,
		// and indexes 2 and 3 hold attendance_put flags 0 and 1.
		assertEquals(-10.0, rules.get(1).get("attendance_money"));
		assertEquals(0, rules.get(2).get("attendance_put"));
		assertEquals(1, rules.get(3).get("attendance_put"));

		MyteamManagerActivity again = PublishMatchTest.manager(PublishMatchTest.team(backend, "雄鹰队"), 10);
		assertTrue(waitFor(() -> "0.0".equals(((TextView) again.findViewById(R.id.reword_not)).getText().toString()), 5000));
		// Eight rows after the second team loads means four rows for each team.
		assertEquals(8, backend.table("attendance").size());
	}

	@Test
	public void savingWithAnEmptyAmountClosesTheDialogAndStoresNothing() {
		MyteamManagerActivity host = PublishMatchTest.manager(PublishMatchTest.team(backend, "飞虎队"), 10);
		assertTrue(waitFor(() -> "0.0".equals(((TextView) host.findViewById(R.id.reword_late)).getText().toString()), 5000));
		// An emptied amount field makes saving close the dialog without writing anything, so row 1
		// keeps its 0.0.
		type(host, R.id.reword_late, "");
		tap(host, R.id.reword_btn);
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0.0, backend.table("attendance").get(1).get("attendance_money"));
	}
}
