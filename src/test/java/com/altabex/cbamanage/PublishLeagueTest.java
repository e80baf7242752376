/*
 * Checks how a league is published from the first page. The first test fills the theme, three
 * dates in order, the host, the place and the explanation. It attaches a poster through the photo
 * popup, then opens the sponsor screen for a result and hands that screen's result back by hand.
 * It checks the stored league, its poster file and the sponsor row tied to the league. The second
 * test walks the date guards: a later date asked for before an earlier one, a date before now or
 * before the previous date is cleared with a popup, and a publish with fields missing stores
 * nothing. The static text helpers are also used by RegistrationsTest.
 */
package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.altabex.app.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The organiser publishes a league with its poster and a sponsor; the dates must come in order. */
@RunWith(RobolectricTestRunner.class)
public class PublishLeagueTest extends Organiser {

	@Test
	public void leagueWithPosterAndSponsorIsPublished() throws Exception {
		PublishGameActivity publish = open(firstPage(), R.id.publish, PublishGameActivity.class);
		type(publish, R.id.publish_edit_theme, "城市联赛");
		// Registration opens in 2 days at 9:00, closes in 5 days at 18:00, and the league opens in
		// 9 days at 15:00, so each date follows the one before it.
		pickDate(publish, R.id.applytime, 2, 9);
		pickDate(publish, R.id.closingdate, 5, 18);
		pickDate(publish, R.id.curtaintime, 9, 15);
		type(publish, R.id.edit_host, "体育局");
		type(publish, R.id.edit_site, "中心球场");
		type(publish, R.id.edit_explain, "十一人制");
		pickPicture(publish, R.id.spread_map);

		tap(publish, R.id.image_sponsor);
		IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
		AddSponsorActivity sponsor = start(AddSponsorActivity.class, new Intent(asked.intent));
		type(sponsor, R.id.edit_name, "球鞋店");
		pickPicture(sponsor, R.id.uploading_sponsor);
		tap(sponsor, R.id.button_cpmplete);
		assertTrue(sponsor.isFinishing());
		// The result is passed back by hand because the sponsor screen runs alone. It must add one
		// sponsor view to the gallery.
		shadowOf(publish).receiveResult(asked.intent, shadowOf(sponsor).getResultCode(), shadowOf(sponsor).getResultIntent());
		assertEquals(1, ((android.view.ViewGroup) publish.findViewById(R.id.id_gallery)).getChildCount());

		tap(publish, R.id.button_publish);
		assertTrue(toastShows("亲，赛事发布成功！"));
		Map<String, Object> league = backend.table("matches").get(0);
		assertEquals("城市联赛", league.get("matches_title"));
		assertEquals(ORGANIZE_ID, league.get("organize_id"));
		// The stored opening date must equal the text shown in the field, whatever format the
		// picker wrote.
		assertEquals(((EditText) publish.findViewById(R.id.curtaintime)).getText().toString(), league.get("matches_open"));
		assertNotNull(backend.file((String) league.get("matches_path")));
		Map<String, Object> stored = backend.table("sponsors").get(0);
		assertEquals("球鞋店", stored.get("sponsors_name"));
		assertEquals(league.get("matches_id"), stored.get("matches_id"));
		assertNotNull(backend.file((String) stored.get("sponsors_path")));
	}

	@Test
	public void datesMustComeInOrderAndEveryFieldIsNeeded() {
		PublishGameActivity publish = open(firstPage(), R.id.publish, PublishGameActivity.class);
		// The closing date is tapped before any registration date exists, so it must ask for the
		// registration date first.
		tap(publish, R.id.closingdate);
		assertTrue(toastShows("请先填写报名时间"));
		// A registration date one day back is refused and the field is left empty.
		pickDate(publish, R.id.applytime, -1, 9);
		assertTrue(popupShows("报名时间不能小于当前时间"));
		assertEquals("", text(publish, R.id.applytime));
		pickDate(publish, R.id.applytime, 3, 9);
		tap(publish, R.id.curtaintime);
		assertTrue(toastShows("请先填写报名时间和截止时间"));
		// A closing date in 2 days comes before registration in 3 days, so it is refused and
		// cleared.
		pickDate(publish, R.id.closingdate, 2, 9);
		assertTrue(popupShows("截止时间不能小于报名时间"));
		assertEquals("", text(publish, R.id.closingdate));
		pickDate(publish, R.id.closingdate, 5, 9);
		// An opening date in 4 days comes before the closing date in 5 days, so it is refused.
		pickDate(publish, R.id.curtaintime, 4, 9);
		assertTrue(popupShows("开幕时间不能小于截止时间"));
		assertEquals("", text(publish, R.id.curtaintime));

		type(publish, R.id.publish_edit_theme, "城市联赛");
		// Only the theme and two dates are set by now, so the publish must be refused.
		tap(publish, R.id.button_publish);
		assertTrue(toastShows("信息填写不完整"));
		assertTrue(backend.table("matches").isEmpty());
	}

	/**
	 * Reads the shown text of the view with this id.
	 */
	static String text(android.app.Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the texts of several views with single spaces, in the order of the ids given, and adds
	 * no space before the first.
	 */
	static String texts(android.app.Activity a, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(s.length() > 0 ? " " : "").append(text(a, id));
		}
		return s.toString();
	}
}
