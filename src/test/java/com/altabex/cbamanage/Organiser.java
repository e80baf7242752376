package com.altabex.cbamanage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.date.WheelView;
import com.altabex.entitys.CBA_admin;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The organiser's screens as the league hub opens them after the admin login, and the data they work on. */
abstract class Organiser extends Screens {
	static final int ORGANIZE_ID = 7;

	/** The first page, started as CBAActivity does once LogindCBA has answered with the admin. */
	FirstPageActivity firstPage() {
		CBA_admin admin = new CBA_admin();
		admin.setCba_id(1);
		admin.setOrganize_id(ORGANIZE_ID);
		admin.setVip_id(1);
		Intent intent = new Intent();
		intent.putExtra("com.altabex.entitys.CBA_admin", admin);
		return start(FirstPageActivity.class, intent);
	}

	/** Taps a menu row of the first page and opens the screen it starts. */
	<T extends Activity> T open(FirstPageActivity first, int menu, Class<T> type) {
		click(first, menu);
		return start(type, nextStarted(first));
	}

	/** A league of this organiser, dated so that it is announced (0), registering (1) or about to start (2). */
	Map<String, Object> league(String title, int stage) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("matches_title", title);
		m.put("matches_begin", day(1 - stage));
		m.put("matches_end", day(2 - stage));
		m.put("matches_open", day(3 - stage));
		m.put("matches_organizer", "体育局");
		m.put("matches_explain", "十一人制");
		m.put("matches_place", "中心球场");
		m.put("organize_id", ORGANIZE_ID);
		m.put("sport_id", 1);
		return backend.insert("matches", "matches_id", m);
	}

	/** A team that applied to the league, with its application in this state (1 accepted). */
	Map<String, Object> applied(Map<String, Object> league, String team, int state) {
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("team_name", team);
		t.put("team_region", "天河区");
		t.put("team_colour", "红");
		t.put("team_contactway", "13800000000");
		t.put("vip_id", 1);
		backend.insert("team_info", "teamid", t);
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("matches_id", league.get("matches_id"));
		a.put("apply_state", state);
		a.put("teamid", t.get("teamid"));
		return backend.insert("matches_apply", "apply_id", a);
	}

	/** Picks a picture from the gallery through the photo popup that this view opens (the host's crop app answers). */
	static void pickPicture(Activity activity, int opener) throws Exception {
		tap(activity, opener);
		popup().findViewById(R.id.ydteam_camera_camera).performClick();
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		File picture = File.createTempFile("picture", ".jpg");
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), new byte[] { 4, 5, 6 });
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		settle();
	}

	/** Turns the date picker that this field opens to the given day and hour, days from today, and closes it. */
	static void pickDate(Activity activity, int field, int days, int hour) {
		tap(activity, field);
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, days);
		View root = popup();
		((WheelView) root.findViewById(R.id.year)).setCurrentItem(c.get(java.util.Calendar.YEAR) - java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
		((WheelView) root.findViewById(R.id.month)).setCurrentItem(c.get(java.util.Calendar.MONTH));
		((WheelView) root.findViewById(R.id.day)).setCurrentItem(c.get(java.util.Calendar.DAY_OF_MONTH) - 1);
		((WheelView) root.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) root.findViewById(R.id.munite)).setCurrentItem(0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		settle();
	}

	/** A data row's view as the list makes it when it reuses the view of the row above. */
	static View reused(android.widget.ListView list, int position) {
		android.widget.ListAdapter a = list.getAdapter();
		int first = list.getHeaderViewsCount() + position;
		return a.getView(first, a.getView(first - 1, null, list), list);
	}

	/** Taps a data row of a list that has a pull-to-refresh header. */
	static void row(android.widget.ListView list, int position) {
		list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
		settle();
	}

	/** The text of each data row of a list, as shown. */
	static java.util.List<String> rows(android.widget.AbsListView list) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		android.widget.ListAdapter a = list.getAdapter();
		boolean l = list instanceof android.widget.ListView;
		for (int i = l ? ((android.widget.ListView) list).getHeaderViewsCount() : 0; i < a.getCount() - (l ? ((android.widget.ListView) list).getFooterViewsCount() : 0); i++) {
			out.add(texts(a.getView(i, null, list)));
		}
		return out;
	}

	/** Waits until the list shows this many data rows (a row with a swipe menu also shows its items), and returns them. */
	static java.util.List<String> listed(android.widget.AbsListView list, int count) {
		waitFor(() -> rows(list).size() == count, 5000);
		return rows(list);
	}

	static String texts(View view) {
		if (view instanceof android.widget.TextView) {
			return ((android.widget.TextView) view).getText().toString();
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			String t = texts(((android.view.ViewGroup) view).getChildAt(i));
			s.append(s.length() > 0 && t.length() > 0 ? " " : "").append(t);
		}
		return s.toString();
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
