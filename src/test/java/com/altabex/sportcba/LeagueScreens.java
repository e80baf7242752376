package com.altabex.sportcba;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.altabex.Screens;
import com.altabex.entitys.VIP;
import com.altabex.entitys.VIP_DATA;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.Before;

/** The league screens' tests: a signed-in member, leagues in each status, and finding rows as a user sees them. */
public abstract class LeagueScreens extends Screens {
	protected static final int VIP_ID = 7;
	static final long DAY = 24L * 3600 * 1000;

	@Before
	public void signIn() {
		VIP vip = new VIP();
		vip.setVip_id(VIP_ID);
		vip.setVip_name("李四");
		VIP_DATA.getInstance().setVip(vip);
	}

	static String date(long fromNow) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() + fromNow);
	}

	/** A league whose registration opens and closes this many days from now (ended: closed by its organiser). */
	protected Map<String, Object> league(String title, int beginDays, int endDays, boolean ended) {
		return backend.insert("matches", "matches_id", row("matches_title", title, "matches_begin", date(beginDays * DAY), "matches_end", date(endDays * DAY),
				"matches_open", date((endDays + 2) * DAY), "matches_place", "体育中心", "matches_organizer", "市足协", "matches_explain", title + "说明",
				"sport_id", 1, "organize_id", 1, "competition_stateid", ended ? 4 : 0));
	}

	protected Map<String, Object> team(String name, int managerVip) {
		return backend.insert("team_info", "teamid", row("team_name", name, "vip_id", managerVip));
	}

	protected void member(Object teamid, int vipId, int number) {
		backend.insert("team_member", "member_id", row("teamid", teamid, "vip_id", vipId, "member_number", number, "job_id", 1));
	}

	protected Map<String, Object> apply(Object teamid, Object matchesId, int state) {
		return backend.insert("matches_apply", "apply_id", row("teamid", teamid, "matches_id", matchesId, "apply_state", state));
	}

	/** The shown view of this tree with this text (null if none). */
	protected static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the list row that shows this text, as a user does. */
	protected static void tapRow(View root, String text) {
		View row = find(root, text);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	protected static void tapGroup(ExpandableListView list, int group) {
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.performItemClick(null, flat, 0);
		settle();
	}
}
