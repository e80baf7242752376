/*
 * Builds a team with two more members and opens the team screen's member list as a manager or as a
 * member. One member is 李四, with number 7 and three attendance records; the other is 王五. The
 * manager tests delete a member by swiping, find that one row cannot be deleted and that the
 * founder's job cannot change, and edit 李四's number and job. The edits go through the screens that
 * a member's details open, with each result delivered back by hand. The helpers swipeOpen and text
 * are reused by other test classes.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myteam.activity.PlayerInfoActivity;
import com.altabex.myteam.activity.RoleActivity;
import com.altabex.myteam.activity.WeiXinActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The members list of a team, a member's details and the manager's edits of role, number and job. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest extends TeamWork {
	/**
	 * The stored map of 李四, read after edits to see the number and job that the screens saved.
	 */
	private Map<String, Object> lisi;

	/**
	 * Seeds the team and members, opens the team screen as personType and taps the members row of
	 * the menu, row 3 for a manager and row 0 otherwise. It returns the member list once settled.
	 */
	private ListView members(int personType) {
		seedTeam();
		lisi = member(vip("李四", "深圳市福田区"), 4);
		// Written into the stored map after insert; the details screen shows it as 7.
		lisi.put("member_number", 7);
		member(vip("王五", "深圳市南山区"), 4);
		// One record of each attendance kind for 李四, the source of the attendance rate checked in
		// the first test.
		for (String attendance : new String[] { "按时到", "迟到", "未到" }) {
			Map<String, Object> played = new LinkedHashMap<String, Object>();
			played.put("member_id", lisi.get("member_id"));
			played.put("attendance_name", attendance);
			backend.insert("match_player", "match_playerid", played);
		}
		MyteamManagerActivity host = host(personType);
		tapRow((ListView) host.findViewById(R.id.myfootListView), personType == 2 ? 3 : 0);
		// Lets the menu's screen change finish before the list is looked up.
		settle();
		return (ListView) host.findViewById(R.id.home_paddingleft_collect);
	}

	/**
	 * Swipes the row left from x 200 to x 50 in ten 15 px moves and idles the main looper so the
	 * row opens. It then clicks the first view of the row's second child and idles again, so the
	 * click's work is done before the caller checks toasts or tables.
	 */
	static void swipeOpen(ListView list, View row) {
		float y = row.getTop() + 20;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200 - 15 * i, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void managerSeesAttendanceAndRemovesAMemberButNotTheFounder() {
		ListView list = members(2);
		// Three member rows, the one seedTeam adds plus 李四 and 王五; header and footer views are
		// subtracted from the adapter count.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// 4 activities of the team, 2 of them attended
		assertTrue(shows(list.getChildAt(2), "队员  活动:4  出勤率:50.0%"));
		// Child 3 is 王五's row, as the lookup below confirms.
		swipeOpen(list, list.getChildAt(3));
		assertTrue(toastShows("删除成功"));
		// Finds the team_member row whose vip is named 王五; null means that membership is gone.
		assertNull(backend.first("team_member", r -> "王五".equals(backend.first("vip", v -> v.get("vip_id").equals(r.get("vip_id"))).get("vip_name"))));
		// Clearing the toasts first lets the null check below prove that this swipe produced no
		// toast at all.
		ShadowToast.reset();
		swipeOpen(list, list.getChildAt(1));
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
		// Two members remain after 王五's removal, so the row at child 1 was not deleted.
		assertEquals(2, backend.table("team_member").size());
		// nor can the founder's job change
		tapRow(list, 0);
		// The details screen is started from the intent that the list's own activity launched.
		PlayerInfoActivity founder = start(PlayerInfoActivity.class, nextStarted((Activity) list.getContext()));
		tap(founder, R.id.person_job);
		assertTrue(toastShows("创始人不能更改职务"));
	}

	/** The member list as this viewer (1 member, 2 manager) sees it, and the second row's details, opened as the list does. */
	private PlayerInfoActivity details(int personType) {
		ListView list = members(personType);
		tapRow(list, 1);
		Intent details = nextStarted((Activity) list.getContext());
		// Checked for every viewer, so each details test fails early if the list passes the wrong
		// person type.
		assertEquals(personType, details.getIntExtra("come.zenvorio.person_type", 0));
		return start(PlayerInfoActivity.class, details);
	}

	@Test
	public void managerEditsNumberAndJobOfAMember() {
		PlayerInfoActivity player = details(2);
		assertEquals("李四", text(player, R.id.player_info_name));
		assertEquals("深圳市福田区", text(player, R.id.player_info_areatext));
		assertEquals("7", text(player, R.id.player_info_numtext));

		// The number field launches WeiXinActivity with 4 in its role extra; that screen is
		// started from the same intent and run by hand.
		tap(player, R.id.person_num);
		Intent edit = nextStarted(player);
		assertEquals(4, edit.getIntExtra("com.altabex.team_weixin_role", 0));
		WeiXinActivity number = start(WeiXinActivity.class, edit);
		type(number, R.id.weixin_text, "10");
		tap(number, R.id.weixin_confirm);
		// The stored number is read only after the screen finishes, waited for up to a limit of
		// 5000.
		assertTrue(waitFor(number::isFinishing, 5000));
		assertEquals(10, lisi.get("member_number"));
		// Robolectric does not deliver the result itself, so the number screen's result intent is
		// handed to the details screen, which then shows 10.
		shadowOf(player).receiveResult(edit, Activity.RESULT_OK, shadowOf(number).getResultIntent());
		assertEquals("10", text(player, R.id.player_info_numtext));

		tap(player, R.id.person_job);
		RoleActivity role = start(RoleActivity.class, nextStarted(player));
		GridView jobs = (GridView) role.findViewById(R.id.myteam_roles);
		// Four jobs are offered; confirming with none picked shows 请选择职位 and the screen stays
		// open.
		assertEquals(4, jobs.getCount());
		tap(role, R.id.weixin_confirm);
		assertTrue(toastShows("请选择职位"));
		// Picking the second job stores job_id 2 and returns its name 队长 as data.
		jobs.performItemClick(jobs.getChildAt(1), 1, 1);
		tap(role, R.id.weixin_confirm);
		assertTrue(waitFor(role::isFinishing, 5000));
		assertEquals(2, lisi.get("job_id"));
		assertEquals("队长", shadowOf(role).getResultIntent().getStringExtra("data"));
	}

	@Test
	public void jobsShowAnUnselectedRadio() {
		PlayerInfoActivity player = details(2);
		tap(player, R.id.person_job);
		RoleActivity role = start(RoleActivity.class, nextStarted(player));
		ImageView radio = (ImageView) ((GridView) role.findViewById(R.id.myteam_roles)).getChildAt(0).findViewById(R.id.item_radioimg);
		// Compares the resource the radio's drawable was created from, so the image must come from
		// radiobutton_unselect.
		assertEquals(R.drawable.radiobutton_unselect, shadowOf(radio.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void membersOnlyViewADetails() {
		PlayerInfoActivity player = details(1);
		assertEquals("李四", text(player, R.id.player_info_name));
		// A member sees the details without the person_linear section, and tapping the number
		// field starts nothing.
		assertEquals(View.GONE, player.findViewById(R.id.person_linear).getVisibility());
		tap(player, R.id.person_num);
		assertNull(shadowOf(player).getNextStartedActivity());
	}

	/**
	 * Returns the view's current text as a String; an id that is not a TextView throws
	 * ClassCastException.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
