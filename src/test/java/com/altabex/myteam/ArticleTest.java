/*
 * Drives the article publishing screen under Robolectric and checks what reaches the backend
 * tables and the team's news list. publish() starts the screen with an intent carrying a publish
 * type and an optional game. pickPicture() answers the gallery request and then the crop request
 * that the screen starts in turn. Each test reads the stored rows back from backend, using the
 * login and team helpers inherited from TeamWorkspace.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;

import com.altabex.app.R;
import com.altabex.entitys.Game_teamSelcet;
import com.altabex.entitys.Team_infoSon;
import com.altabex.myteam.activity.ConsulPublishActivity;
import com.altabex.net.HttpRequestUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Publishing an article: a match report from TeamRecordActivity (type 1) or a plain one (type 2) (B.md J10). */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends TeamWorkspace {
	/**
	 * The game extra may be null, as for the plain article below; for a match report the screen
	 * builds its title hint from the game's two team names.
	 */
	private ConsulPublishActivity publish(int type, Game_teamSelcet game) {
		return start(ConsulPublishActivity.class, new Intent().putExtra("com.altabex.consulPublish", type).putExtra("com.altabex.entitys.team_info", game));
	}

	/** Picks a picture from the gallery and crops it, as the host's apps answer. */
	static void pickPicture(Activity activity) throws Exception {
		// Tapping the popup's camera entry is what starts the pick request; without it,
		// getNextStartedActivityForResult has nothing to return.
		tapView(popup().findViewById(R.id.ydteam_camera_camera));
		File picked = File.createTempFile("gallery", ".png");
		// An 8 by 5 RGB PNG is written so the picked file is a real, decodable image rather than
		// an empty file.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 5, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picked);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// Answering the pick with the file's URI makes the screen start the crop request, which
		// the next line reads from the shadow.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop request names its output file in EXTRA_OUTPUT, so the test plays the crop app
		// by copying the picked image there before reporting success.
		Files.copy(picked.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// Lets the work triggered by the crop result finish before the caller goes on.
		settle();
	}

	@Test
	public void matchReportWithAPictureShowsInTheTeamNews() throws Exception {
		Team_infoSon team = team("猛虎");
		login(member(team, "张三"));
		// This game_team row carries announce_id 7, the same value as the game built below, so the
		// stored article can be checked for that id.
		backend.insert("game_team", "game_id", row("teamid", team.getTeamid(), "announce_id", 7, "game_vsTeamname", "雄鹰"));
		Game_teamSelcet game = new Game_teamSelcet();
		game.setTeamid(team.getTeamid());
		game.setAnnounce_id(7);
		game.setMyteamname("猛虎");
		game.setGame_vsTeamname("雄鹰");
		ConsulPublishActivity page = publish(1, game);
		// The hint is myteamname + "VS" + game_vsTeamname; the title field is left empty, so the
		// stored information_title falls back to this hint.
		assertEquals("猛虎VS雄鹰", ((android.widget.EditText) page.findViewById(R.id.consul_title)).getHint().toString());
		tap(page, R.id.consul_image);
		pickPicture(page);
		type(page, R.id.consul_content, "下半场连进两球");
		tap(page, R.id.consul_confirm);
		assertTrue(toastShows("发布成功"));
		assertTrue(page.isFinishing());
		Map<String, Object> info = backend.first("information", r -> true);
		assertEquals("猛虎VS雄鹰", info.get("information_title"));
		assertEquals("张三", info.get("information_account"));
		assertEquals(7, info.get("announce_id"));
		// information_pcpath must name a file the backend received, which shows the cropped
		// picture was uploaded with the article.
		assertNotNull(backend.file((String) info.get("information_pcpath")));
		// waitRows polls the workspace's news list until one row shows the report's title.
		AdapterView<?> news = (AdapterView<?>) workspace(team, 1, 3).findViewById(R.id.home_paddingleft_collect);
		assertEquals(1, waitRows(news, "猛虎VS雄鹰", 1));
	}

	@Test
	public void titleAndContentAreChecked() {
		login(member(team("猛虎"), "张三"));
		// A plain article has no hint, so an empty title is the first thing refused.
		ConsulPublishActivity page = publish(2, null);
		tap(page, R.id.consul_confirm);
		assertTrue(popupShows("主题不能为空"));
		// 26 characters are typed and the counter reads 24/24, so the field stops the title at 24.
		type(page, R.id.consul_title, "一二三四五六七八九十一二三四五六七八九十一二三四五六");
		assertEquals("24/24", text(page, R.id.title_count));
		tap(page, R.id.consul_confirm);
		assertTrue(popupShows("内容不能为空"));
		// Dismisses the message popup so the next check waits for a fresh one.
		tapView(popup().findViewById(R.id.message_confirm));
		// a match report may keep the hint as its title, but not go without content
		Game_teamSelcet game = new Game_teamSelcet();
		game.setMyteamname("猛虎");
		game.setGame_vsTeamname("雄鹰");
		ConsulPublishActivity report = publish(1, game);
		tap(report, R.id.consul_confirm);
		assertTrue(popupShows("内容不能为空"));
		tapView(popup().findViewById(R.id.message_confirm));
		type(page, R.id.consul_content, "内容");
		// Pointing the HTTP client at port 1 on localhost makes the request fail to connect, so
		// the failure toast shows and no information row is stored.
		HttpRequestUtils.setServer("http://127.0.0.1:1");
		tap(page, R.id.consul_confirm);
		assertTrue(toastShows("发布失败"));
		assertEquals(0, backend.table("information").size());
	}
}
