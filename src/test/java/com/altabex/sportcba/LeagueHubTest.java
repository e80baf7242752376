/*
 * Drives CBAActivity, the league hub opened with cbaType 3, over news, league and admin rows
 * seeded into the backend. Each tap is followed through the intent it starts, checking the target
 * screen and extras. News items are then opened in CBANews to check their pictures, the page dots
 * and sharing. Sharing is checked through the request lists recorded by Tencent and WXAPIFactory.
 * League rows come from LeagueScreens.league, and the tests show its arguments placing a league
 * among previews, open registrations, running or finished ones.
 */
package com.altabex.sportcba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.altabex.app.R;
import com.altabex.cbamanage.FirstPageActivity;
import com.altabex.entitys.CBA_admin;
import com.altabex.entitys.MatchesSon;
import com.altabex.sportcba.activity.ApplyActivity;
import com.altabex.sportcba.activity.CBAActivity;
import com.altabex.sportcba.activity.CBANews;
import com.altabex.sportcba.activity.DetailActivity;
import com.altabex.sportcba.activity.ProceedActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The league hub from the home grid: news, leagues by status, finished leagues, the league-admin login. */
@RunWith(RobolectricTestRunner.class)
public class LeagueHubTest extends LeagueScreens {
	private CBAActivity hub() {
		return start(CBAActivity.class, new Intent().putExtra("com.altabex.cbaType", 3));
	}

	/**
	 * Encodes a 4×4 RGB PNG with the JVM's ImageIO, giving real image bytes the backend can store
	 * as a picture file.
	 */
	static byte[] png() throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void newsListOpensAnItemWithItsPicturesAndShares() throws Exception {
		Map<String, Object> news = backend.insert("coverage", "coverage_id", row("coverage_title", "揭幕战战报", "coverage_content", "主队三比一取胜", "matches_id", 1, "coverage_date", "2026-05-01 10:00"));
		for (int i = 0; i < 3; i++) {
			// Three pictures for the item, so its page shows three dots.
			backend.insert("coverage_img", "coverage_imgid", row("coverage_id", news.get("coverage_id"), "coverage_imgpath", backend.saveFile("n.png", png())));
		}
		CBAActivity hub = hub();
		assertEquals("韵动联赛", ((android.widget.TextView) hub.findViewById(R.id.textname)).getText().toString());
		assertNotNull(find(hub.getWindow().getDecorView(), "历史征程"));
		tapRow(hub.getWindow().getDecorView(), "揭幕战战报");
		Intent item = nextStarted(hub);
		assertEquals(CBANews.class.getName(), item.getComponent().getClassName());
		CBANews page = start(CBANews.class, item);
		View shown = page.getWindow().getDecorView();
		assertNotNull(find(shown, "主队三比一取胜"));
		// The stored date 2026-05-01 10:00 is shown in the dotted form 2026.05.01.
		assertNotNull(find(shown, "2026.05.01"));
		LinearLayout dots = (LinearLayout) page.findViewById(R.id.cba_new_bottom_image);
		assertEquals(3, dots.getChildCount());
		// Tapping the third dot turns the pager to page 2 and gives that dot the point_01
		// drawable.
		dots.getChildAt(2).performClick();
		assertEquals(2, ((android.support.v4.view.ViewPager) page.findViewById(R.id.consultation_details_image)).getCurrentItem());
		assertEquals(R.drawable.point_01, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
		// Cleared so that the size counts only this share.
		Tencent.SHARES.clear();
		tap(page, R.id.rightbutton);
		assertTrue(popupShows("QQ好友"));
		View qq = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qq_image);
		qq.performClick();
		assertEquals(1, Tencent.SHARES.size());
		// The QQ share link ends with the news type and this item's id.
		assertTrue(Tencent.SHARES.get(0).getString("targetUrl").endsWith("type=news&id=" + news.get("coverage_id")));
	}

	@Test
	public void aNewsItemWithoutPicturesShowsTheDefaultImageAndShares() {
		backend.insert("coverage", "coverage_id", row("coverage_title", "赛前通知", "coverage_content", "周六开赛", "matches_id", 1, "coverage_date", "2026-05-02 10:00"));
		CBAActivity hub = hub();
		// Climbs two parents from the title text to its row to reach that row's icon, which falls
		// back to defaut_image when the item has no pictures.
		android.widget.ImageView image = (android.widget.ImageView) ((View) find(hub.getWindow().getDecorView(), "赛前通知").getParent().getParent()).findViewById(R.id.list_icon);
		assertEquals(R.drawable.defaut_image, org.robolectric.Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
		tapRow(hub.getWindow().getDecorView(), "赛前通知");
		CBANews page = start(CBANews.class, nextStarted(hub));
		Tencent.SHARES.clear();
		tap(page, R.id.rightbutton);
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qq_image).performClick();
		assertEquals(1, Tencent.SHARES.size());
		// SENT is not cleared here, so the check counts only the increase from this share.
		int sent = WXAPIFactory.SENT.size();
		tap(page, R.id.rightbutton);
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin_image).performClick();
		assertEquals(sent + 1, WXAPIFactory.SENT.size());
	}

	@Test
	public void leaguesByStatusOpenTheirScreens() {
		// One league per stage: preview, open registration, running, and a finished one that the
		// current view must leave out.
		league("春季预告杯", 3, 10, false);
		Map<String, Object> open = league("夏季报名杯", -1, 5, false);
		league("秋季进行杯", -10, -3, false);
		league("去年冠军杯", -400, -390, true);
		CBAActivity hub = hub();
		tap(hub, R.id.cba_current);
		settle();
		View shown = hub.getWindow().getDecorView();
		assertNotNull(find(shown, "联赛预告"));
		assertNotNull(find(shown, "春季预告杯"));
		assertNotNull(find(shown, "秋季进行杯"));
		assertNull(find(shown, "去年冠军杯"));
		tapRow(shown, "夏季报名杯");
		Intent detail = nextStarted(hub);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// Leagues opened from the hub reach the detail page with loginType 3.
		assertEquals(3, detail.getIntExtra("com.altabex.loginType", 0));
		// The team registration button on the open league's row starts ApplyActivity with cbaType
		// 2 and that league's entity.
		find(shown, "球队报名").performClick();
		Intent apply = nextStarted(hub);
		assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals(2, apply.getIntExtra("com.altabex.cbaType", 0));
		assertEquals(open.get("matches_id"), ((MatchesSon) apply.getSerializableExtra("com.altabex.entitys.matches")).getMatches_id());
		tapRow(shown, "秋季进行杯");
		Intent running = nextStarted(hub);
		assertEquals(ProceedActivity.class.getName(), running.getComponent().getClassName());
		// hisOrDo is 1 for a running league and 2 for a finished one.
		assertEquals(1, running.getIntExtra("com.altabex.hisOrDo", 0));
		// a group collapses on a tap and loads its full list on the next
		ExpandableListView groups = (ExpandableListView) hub.findViewById(R.id.cba_current_expandable);
		tapGroup(groups, 0);
		assertTrue(!groups.isGroupExpanded(0));
		// A preview league added while the group is collapsed shows up only if expanding loads the
		// list again.
		league("冬季预告杯", 2, 9, false);
		tapGroup(groups, 0);
		assertTrue(groups.isGroupExpanded(0));
		assertNotNull(find(hub.getWindow().getDecorView(), "冬季预告杯"));
	}

	@Test
	public void finishedLeaguesOpenTheFinishedLeague() {
		league("去年冠军杯", -400, -390, true);
		league("秋季进行杯", -10, -3, false);
		CBAActivity hub = hub();
		tap(hub, R.id.cba_history);
		settle();
		View shown = hub.getWindow().getDecorView();
		assertNull(find(shown, "秋季进行杯"));
		tapRow(shown, "去年冠军杯");
		Intent finished = nextStarted(hub);
		assertEquals(ProceedActivity.class.getName(), finished.getComponent().getClassName());
		assertEquals(2, finished.getIntExtra("com.altabex.hisOrDo", 0));
	}

	@Test
	public void onlyAnOrganisersAdminLogsIn() {
		CBAActivity hub = hub();
		tap(hub, R.id.righttext);
		// Without a cba_admin row for this user, the login is refused with a toast.
		assertTrue(toastShows("不是管理员无权登陆"));
		// An admin row with state 1 for VIP_ID lets the login through, and its organize_id 3
		// reaches the admin screen's entity.
		backend.insert("cba_admin", "cba_id", row("organize_id", 3, "vip_id", VIP_ID, "state", 1));
		tap(hub, R.id.righttext);
		Intent admin = nextStarted(hub);
		assertEquals(FirstPageActivity.class.getName(), admin.getComponent().getClassName());
		assertEquals(3, ((CBA_admin) admin.getSerializableExtra("com.altabex.entitys.CBA_admin")).getOrganize_id());
	}
}
