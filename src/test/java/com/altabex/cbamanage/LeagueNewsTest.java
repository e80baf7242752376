/*
 * Checks the organiser's news flow under Robolectric against the in-memory backend. editScreen
 * seeds one announced league, opens it from the notice list and starts its edit screen, and both
 * tests begin there. The first test reaches the news screen through the right-hand title button,
 * fills every field and a picture, and checks the stored coverage row and its image row. The
 * second test blanks a field on each screen, and checks that neither the stored league nor the
 * coverage table changes.
 */
package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.altabex.app.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From an announced league's edit screen the organiser publishes its news with a picture; an empty field stops the edit. */
@RunWith(RobolectricTestRunner.class)
public class LeagueNewsTest extends Organiser {

	AnnounceGameSaveActivity editScreen() {
		// Stage 0 dates the league as announced, so the notice list should hold exactly this one
		// row before row 0 is tapped.
		league("城市联赛", 0);
		AnnounceGameActivity list = open(firstPage(), R.id.game_notice, AnnounceGameActivity.class);
		ListView leagues = (ListView) list.findViewById(R.id.apply_listview);
		listed(leagues, 1);
		row(leagues, 0);
		return start(AnnounceGameSaveActivity.class, nextStarted(list));
	}

	@Test
	public void newsWithPictureIsPublished() throws Exception {
		AnnounceGameSaveActivity edit = editScreen();
		tap(edit, R.id.righttext);
		PublishNewsActivity news = start(PublishNewsActivity.class, nextStarted(edit));
		type(news, R.id.news_edit_theme, "联赛开始报名");
		type(news, R.id.news_edit_content, "欢迎各队报名");
		pickPicture(news, R.id.imageview_news_pic);
		tap(news, R.id.news_cpmplete);
		assertTrue(toastShows("亲，新闻发布成功！"));
		Map<String, Object> stored = backend.table("coverage").get(0);
		assertEquals("联赛开始报名", stored.get("coverage_title"));
		assertEquals(1, stored.get("matches_id"));
		Map<String, Object> img = backend.table("coverage_img").get(0);
		assertEquals(stored.get("coverage_id"), img.get("coverage_id"));
		assertNotNull(backend.file((String) img.get("coverage_imgpath")));
	}

	@Test
	public void emptyFieldsAreRefused() {
		AnnounceGameSaveActivity edit = editScreen();
		type(edit, R.id.notice_edit_site, "");
		tap(edit, R.id.notice_button_publish);
		assertTrue(toastShows("亲，请填写完整"));
		// The site was cleared only on screen, so the stored place must still be the one league()
		// wrote.
		assertEquals("中心球场", backend.table("matches").get(0).get("matches_place"));
		tap(edit, R.id.righttext);
		PublishNewsActivity news = start(PublishNewsActivity.class, nextStarted(edit));
		type(news, R.id.news_edit_theme, "联赛开始报名");
		// Only the theme is typed, so the empty content must stop the publish and leave the
		// coverage table empty.
		tap(news, R.id.news_cpmplete);
		assertTrue(toastShows("请填写完整"));
		assertTrue(backend.table("coverage").isEmpty());
	}
}
