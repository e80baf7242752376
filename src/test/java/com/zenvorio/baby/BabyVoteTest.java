/*
 * Tests the football-baby vote against a backend seeded before each test with a player, a league,
 * an open event of that league, one athlete and two athlete photos, all under organiser 7. The
 * player is also set on the VIP_DATA singleton, so screens that read the current player see this
 * row. The athlete's counts (number 1, 3 votes, 10 views) are the base that views and votes add
 * to, and the tests check both the screens and the rows the backend holds afterwards. Shared
 * helpers find views by type, tap list items with a real row view, and answer the gallery and crop
 * requests of a photo popup.
 */
package com.zenvorio.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.cbamanage.FirstPageActivity;
import com.altabex.entitys.CBA_admin;
import com.altabex.entitys.VIP;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MenuActivity;
import com.altabex.myview.NoScrollGridView;
import com.altabex.sportcba.activity.DetailActivity;
import com.altabex.stub.Backend;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The football-baby vote (events, athletes, votes, comments, photos) and the organiser's events and athletes. */
@RunWith(RobolectricTestRunner.class)
public class BabyVoteTest extends Screens {
	/**
	 * Rows returned by insert, kept so tests can read generated ids and the counts the backend
	 * updates.
	 */
	private Map<String, Object> vip, league, erent, athlete;

	@Before
	public void seed() {
		vip = backend.insert("vip", "vip_id", row("vip_name", "李四"));
		VIP_DATA.getInstance().setVip(Backend.JSON.convertValue(vip, VIP.class));
		league = backend.insert("matches", "matches_id", row("matches_title", "夏季联赛", "matches_begin", day(1), "matches_end", day(20), "matches_open", day(30), "organize_id", 7));
		// The event opens at day(-1) and closes at day(10); the tests treat this as open now, and
		// a close date of day(-1) as past.
		erent = backend.insert("erent", "erentid", row("matches_id", league.get("matches_id"), "organize_id", 7, "erenttite", "最美足球宝贝", "erentexplain", "为你喜欢的宝贝投票", "erentopentime", day(-1), "erentendtime", day(10)));
		athlete = backend.insert("athlete", "athlete_id", row("erentid", erent.get("erentid"), "athlete_name", "小美", "athlete_team", "猛虎队", "athlete_explain", "爱笑", "athlete_sum", 1, "athlete_votes", 3, "athlete_hits", 10));
		// Each photo is saved as a file on the backend and its returned path stored in pc_path,
		// giving the athlete two photos.
		backend.insert("athlete_pc", "pc_id", row("athlete_id", athlete.get("athlete_id"), "pc_path", backend.saveFile("a.png", new byte[] { 1 })));
		backend.insert("athlete_pc", "pc_id", row("athlete_id", athlete.get("athlete_id"), "pc_path", backend.saveFile("b.png", new byte[] { 2 })));
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void tapItem(AdapterView<?> list, int position) {
		// Builds the row with getView and passes it as the clicked view, so handlers that look
		// into the clicked row get a real view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private Intent details(Map<String, Object> closes) {
		Intent intent = new Intent();
		intent.putExtra("ARHLETE", Backend.JSON.convertValue(Backend.as(com.altabex.entitys.Athlete.class, athlete), com.altabex.entitys.Athlete.class));
		// closeDate is the event's close value as a string; a map without "erentendtime" gives the
		// string "null".
		return intent.putExtra("closeDate", String.valueOf(closes.get("erentendtime")));
	}

	static final byte[] PNG = read("src/main/res/drawable/point_01.png");

	static byte[] read(String path) {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The user picks a picture from the gallery through the screen's photo popup; it comes back cropped. */
	static void pickPhoto(Activity screen, int view) throws Exception {
		// Same flow as answerGallery, started from the given view and settled at the end: the
		// picker is answered with a temporary file, then PNG is written to the crop output path
		// before the crop result arrives.
		click(screen, view);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ydteam_camera_camera).performClick();
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		File picture = File.createTempFile("pick", ".jpg");
		Files.write(picture.toPath(), PNG);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), PNG);
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		settle();
	}

	@Test
	public void eventsShowTheirAthletesAndLeague() {
		// The home page is built but not created; it is only used to call getadverce and catch the
		// intent that call starts.
		MenuActivity home = org.robolectric.Robolectric.buildActivity(MenuActivity.class).get();
		home.getadverce(null);
		Intent open = shadowOf(home).getNextStartedActivity();
		ActivityJury jury = start(ActivityJury.class, open);
		assertEquals("足球宝贝评选", ((TextView) jury.findViewById(R.id.textname)).getText().toString());
		View screen = jury.getWindow().getDecorView();
		assertTrue(waitFor(() -> shows(screen, "小美"), 3000));
		assertTrue(shows(screen, "最美足球宝贝"));
		assertTrue(shows(screen, "活动主题:为你喜欢的宝贝投票"));
		// "1号" comes from the athlete's number, athlete_sum 1.
		assertTrue(shows(screen, "1号"));
		tapItem(find(screen, NoScrollGridView.class), 0);
		Intent next = shadowOf(jury).getNextStartedActivity();
		assertEquals(BabyDetails.class.getName(), next.getComponent().getClassName());
		// The detail screen is given the close date of the athlete's event.
		assertEquals(erent.get("erentendtime"), next.getStringExtra("closeDate"));
		screen.findViewById(R.id.jury_more_load).performClick();
		Intent detail = nextStarted(jury);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getSerializableExtra("com.altabex.loginType"));

		// an event with three pages of athletes above another: its third dot shows its own third page
		Map<String, Object> big = backend.insert("erent", "erentid", row("organize_id", 7, "erenttite", "秋季宝贝", "erentopentime", day(-1), "erentendtime", day(10)));
		for (int i = 0; i < 19; i++) {
			backend.insert("athlete", "athlete_id", row("erentid", big.get("erentid"), "athlete_name", "宝贝" + i, "athlete_sum", i + 2));
		}
		// The same intent opens a new vote screen, which now loads both events.
		ViewPager pager = find(start(ActivityJury.class, open).getWindow().getDecorView(), ViewPager.class);
		((ViewGroup) ((View) pager.getParent()).findViewById(R.id.image_button)).getChildAt(2).performClick();
		settle();
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void memberViewsVotesCommentsAndSeesThePhotos() {
		BabyDetails details = start(BabyDetails.class, details(erent));
		TextView views = (TextView) details.findViewById(R.id.txt_browse);
		// Opening the details counts a view, so the 10 seeded views become 11, both on screen and
		// in the athlete row the test holds.
		assertTrue(waitFor(() -> "11".equals(views.getText().toString()), 3000));
		assertEquals(11, athlete.get("athlete_hits"));
		assertEquals("0", ((TextView) details.findViewById(R.id.txt_comment)).getText().toString());
		later(1000);
		tap(details, R.id.image_love);
		TextView votes = (TextView) details.findViewById(R.id.txt_love);
		// A vote raises the count from 3 to 4; a second vote for the same athlete gives the
		// already-voted toast.
		assertTrue(waitFor(() -> "4".equals(votes.getText().toString()), 3000));
		assertEquals(4, athlete.get("athlete_votes"));
		tap(details, R.id.image_love);
		assertTrue(toastShows("你已对该选手投过票"));

		tap(details, R.id.image_comment);
		View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) box.findViewById(R.id.consul_edit)).setText("加油");
		box.findViewById(R.id.consul_comment).performClick();
		ListView comments = (ListView) details.findViewById(R.id.baby_comment);
		assertTrue(waitFor(() -> comments.getVisibility() == View.VISIBLE, 3000));
		View line = comments.getAdapter().getView(0, null, comments);
		// A sent comment shows as the player's name with a colon, followed by the text.
		assertTrue(shows(line, "李四:") && shows(line, "加油"));

		AdapterView<?> photos = (AdapterView<?>) details.findViewById(R.id.baby_image_show);
		// The two seeded photos; on the first the previous button is hidden, one step forward
		// reaches the last, where the next button is hidden, and tapping the background finishes
		// the screen.
		assertTrue(waitFor(() -> photos.getCount() == 2, 3000));
		tapItem(photos, 0);
		BabyShowActivity show = start(BabyShowActivity.class, shadowOf(details).getNextStartedActivity());
		assertEquals(View.GONE, show.findViewById(R.id.prev).getVisibility());
		click(show, R.id.next);
		assertEquals(View.VISIBLE, show.findViewById(R.id.prev).getVisibility());
		assertEquals(View.GONE, show.findViewById(R.id.next).getVisibility());
		click(show, R.id.baby_bg);
		assertTrue(show.isFinishing());
	}

	@Test
	public void votesAreFiveAnEventUntilItClosesAndCommentsNeedText() {
		for (int i = 0; i < 5; i++) {
			// Five earlier votes by this player in this event, stored with string ids and no id
			// column; they use up the allowance, so the next vote is refused and the count stays
			// 3.
			backend.insert("votes", null, row("vip_id", String.valueOf(vip.get("vip_id")), "erent_id", String.valueOf(erent.get("erentid")), "athlete_id", "x" + i));
		}
		BabyDetails details = start(BabyDetails.class, details(erent));
		later(1000);
		tap(details, R.id.image_love);
		assertTrue(toastShows("你5次投票权利已用完"));
		assertEquals(3, athlete.get("athlete_votes"));
		tap(details, R.id.image_comment);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.consul_comment).performClick();
		// Sending an empty comment shows the empty-data popup.
		assertTrue(popupShows("数据不能为空"));

		// Only the close date is passed, and one in the past refuses the vote with the
		// time-is-over toast.
		BabyDetails closed = start(BabyDetails.class, details(row("erentendtime", day(-1))));
		later(1000);
		tap(closed, R.id.image_love);
		assertTrue(toastShows("投票时间已过"));
	}

	@Test
	public void organiserAddsAnEventLinkedToALeagueAndItsAthletes() throws Exception {
		// Organiser 7 matches the seeded event, so its list shows that event.
		CBA_admin admin = Backend.JSON.convertValue(row("cba_id", 1, "organize_id", 7, "vip_id", vip.get("vip_id")), CBA_admin.class);
		FirstPageActivity first = start(FirstPageActivity.class, new Intent().putExtra("com.altabex.entitys.CBA_admin", admin));
		tap(first, R.id.judge_manage);
		AddBabyActivity events = start(AddBabyActivity.class, shadowOf(first).getNextStartedActivity());
		assertTrue(waitFor(() -> shows(events.getWindow().getDecorView(), "最美足球宝贝"), 3000));
		tap(events, R.id.baby_add);
		BabyActivityDetail add = start(BabyActivityDetail.class, shadowOf(events).getNextStartedActivity());
		pickPhoto(add, R.id.baby_adverse_image);
		type(add, R.id.theme_edit, "秋季宝贝");
		type(add, R.id.start_time_edit, day(1));
		type(add, R.id.close_time_edit, day(9));
		type(add, R.id.explain_edit, "秋季联赛的宝贝评选");
		tap(add, R.id.baby_relation);
		IntentForResult relate = shadowOf(add).getNextStartedActivityForResult();
		RelationMatchActivity leagues = start(RelationMatchActivity.class, relate.intent);
		ListView list = (ListView) leagues.findViewById(R.id.match_listview_collect);
		assertTrue(waitFor(() -> shows(list, "夏季联赛"), 3000));
		// The first league row comes after any header rows.
		tapItem(list, list.getHeaderViewsCount());
		// The league picker's result is fed back by hand, as no real activity returns it.
		shadowOf(add).receiveResult(relate.intent, shadowOf(leagues).getResultCode(), shadowOf(leagues).getResultIntent());
		assertEquals("夏季联赛", ((TextView) add.findViewById(R.id.relation_name)).getText().toString());
		// Drains the intents started so far so that the next one read is the one the grid tap
		// starts.
		while (shadowOf(add).getNextStartedActivity() != null) {
			// the photo and league pickers opened before
		}
		// Tapping the first grid item stores the event first, with the chosen league and the
		// uploaded picture, and starts the athlete screen with the new event's id.
		tapItem((AdapterView<?>) add.findViewById(R.id.baby_grid), 0);
		Intent people = nextStarted(add);
		Map<String, Object> stored = backend.first("erent", r -> "秋季宝贝".equals(r.get("erenttite")));
		assertEquals(league.get("matches_id"), stored.get("matches_id"));
		assertNotNull(backend.file(String.valueOf(stored.get("erentpicture"))));
		assertEquals(String.valueOf(stored.get("erentid")), people.getStringExtra("erentid"));

		AddPersonActivity person = start(AddPersonActivity.class, people);
		pickPhoto(person, R.id.baby_imgae);
		type(person, R.id.baby_name, "小丽");
		type(person, R.id.baby_team, "飞鹰队");
		type(person, R.id.baby_explain, "爱跳舞");
		tap(person, R.id.baby_comfirm);
		assertTrue(toastShows("保存成功"));
		Map<String, Object> added = backend.first("athlete", r -> "小丽".equals(r.get("athlete_name")));
		// The first athlete added to the new event gets number 1.
		assertEquals(1, added.get("athlete_sum"));
		assertNotNull(backend.file(String.valueOf(added.get("athlete_path"))));
		// back on the event, its athletes show
		shadowOf(add).receiveResult(people, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
		AdapterView<?> grid = (AdapterView<?>) add.findViewById(R.id.baby_grid);
		assertTrue(waitFor(() -> grid.getCount() == 2, 3000));
		assertTrue(shows(grid.getAdapter().getView(1, null, grid), "小丽"));
	}

	@Test
	public void anEventAndAnAthleteNeedTheirFields() {
		// The organiser id is set directly on the static field because no first page is opened
		// here.
		FirstPageActivity.organize_id = "7";
		BabyActivityDetail add = start(BabyActivityDetail.class, new Intent().putExtra("loginType", 1));
		AdapterView<?> grid = (AdapterView<?>) add.findViewById(R.id.baby_grid);
		tapItem(grid, 0);
		// Without a promo picture the event is refused, and without a main photo the athlete is
		// refused; the tables keep only the seeded row each.
		assertTrue(popupShows("宣传图片不能为空"));
		AddPersonActivity person = start(AddPersonActivity.class, new Intent().putExtra("erentid", "1"));
		tap(person, R.id.baby_comfirm);
		assertTrue(popupShows("主头像不能为空"));
		assertTrue(backend.table("erent").size() == 1 && backend.table("athlete").size() == 1);
	}
}
