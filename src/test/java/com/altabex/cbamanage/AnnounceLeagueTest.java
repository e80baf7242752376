package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.altabex.app.R;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Announced leagues: the organiser opens one, adds a sponsor and saves the edited league. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceLeagueTest extends Organiser {

	@Test
	public void announcedLeagueIsEditedWithANewSponsor() throws Exception {
		Map<String, Object> league = league("城市联赛", 0);
		league("报名中的联赛", 1);
		Map<String, Object> sponsor = new LinkedHashMap<String, Object>();
		sponsor.put("sponsors_name", "球鞋店");
		sponsor.put("matches_id", league.get("matches_id"));
		backend.insert("sponsors", "sponsors_id", sponsor);

		AnnounceGameActivity list = open(firstPage(), R.id.game_notice, AnnounceGameActivity.class);
		ListView leagues = (ListView) list.findViewById(R.id.apply_listview);
		assertTrue(listed(leagues, 1).get(0).startsWith("城市联赛"));
		row(leagues, 0);
		AnnounceGameSaveActivity edit = start(AnnounceGameSaveActivity.class, nextStarted(list));
		assertEquals("城市联赛", PublishLeagueTest.text(edit, R.id.notice_edit_theme));
		GridView grid = (GridView) edit.findViewById(R.id.gridview);
		assertEquals(Arrays.asList("球鞋店", "添加赞助商"), listed(grid, 2));

		grid.performItemClick(null, 1, 0);
		IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
		AddSponsorActivity add = start(AddSponsorActivity.class, new Intent(asked.intent));
		type(add, R.id.edit_name, "饮料厂");
		pickPicture(add, R.id.uploading_sponsor);
		tap(add, R.id.button_cpmplete);
		assertTrue(toastShows("上传成功"));
		shadowOf(edit).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(Arrays.asList("球鞋店", "饮料厂", "添加赞助商"), rows(grid));
		assertEquals("饮料厂", backend.table("sponsors").get(1).get("sponsors_name"));

		type(edit, R.id.notice_edit_theme, "城市杯");
		tap(edit, R.id.notice_button_publish);
		assertTrue(toastShows("亲，赛事保存成功！"));
		assertEquals("城市杯", league.get("matches_title"));
	}

	@Test
	public void aSaveThatNeverReachesTheServerIsNotReportedSaved() {
		league("城市联赛", 0);
		AnnounceGameActivity list = open(firstPage(), R.id.game_notice, AnnounceGameActivity.class);
		row((ListView) list.findViewById(R.id.apply_listview), 0);
		AnnounceGameSaveActivity edit = start(AnnounceGameSaveActivity.class, nextStarted(list));
		backend.stop();
		tap(edit, R.id.notice_button_publish);
		assertTrue(toastShows("亲，赛事保存失败！"));
	}
}
