package com.altabex.home;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.home.activity.MenuActivity;
import com.altabex.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Seeds for the home screens' tests: a member, teams, news and matches in the stand-in; the home page as login opens it. */
abstract class HomeScreens extends Screens {
	static final String VIP_KEY = "com.altabex.entitys.VIP";
	Map<String, Object> me;

	Map<String, Object> vip(String name, String region) {
		return backend.insert("vip", "vip_id", row("vip_account", "1380000" + backend.table("vip").size(), "vip_phone", "13800000000", "vip_name", name, "vip_region", region, "pws", "secret1"));
	}

	/** A team led by the leader, with the leader and the players as members. */
	Map<String, Object> team(String name, Map<String, Object> leader, Map<String, Object>... players) {
		Map<String, Object> team = backend.insert("team_info", "teamid", row("team_name", name, "vip_id", leader.get("vip_id")));
		backend.insert("team_member", "member_id", row("teamid", team.get("teamid"), "vip_id", leader.get("vip_id")));
		for (Map<String, Object> p : players) {
			backend.insert("team_member", "member_id", row("teamid", team.get("teamid"), "vip_id", p.get("vip_id")));
		}
		return team;
	}

	/** A match of the team that takes this many players. */
	Map<String, Object> match(Map<String, Object> team, String explain, int players) {
		Map<String, Object> a = backend.insert("announce", "announce_id", row("teamid", team.get("teamid"), "announce_explain", explain, "announce_date", "2030-05-01 15:00:00", "announce_Location", "深圳湾体育场", "announce_renshu", players));
		return backend.insert("game_team", "game_id", row("announce_id", a.get("announce_id"), "teamid", team.get("teamid"), "game_vsTeamname", "对手队"));
	}

	void news(int n, String title, Object announceId) {
		for (int i = 1; i <= n; i++) {
			backend.insert("information", "information_id", row("information_title", title + i, "information_content", "内容" + i, "information_date", "2016-03-0" + (i % 9 + 1) + " 10:00:00", "information_popularity", 0, "announce_id", announceId));
		}
	}

	/** The home page as the phone login opens it (the stand-in answers its version too). */
	MenuActivity home(Map<String, Object> vip, int version) throws Exception {
		me = vip;
		backend.version = version;
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.phoneText, (String) vip.get("vip_account"));
		type(login, R.id.login_password, "secret1");
		tap(login, R.id.login_on);
		return start(MenuActivity.class, nextStarted(login));
	}

	/** The user drags this view by dy (down: pull to refresh; up: load more), a while after the last tap. */
	static void drag(View view, int dy) {
		unguard();
		int y = dy > 0 ? 10 : 400;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, y + dy, 0));
		settle();
	}

	/** The user taps the list's "查看更多" footer (load more). */
	static void loadMore(ListView list) {
		unguard();
		((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		settle();
	}

	/** The list at a phone's height, scrolled to show this position first: the views of its rows, reused as it scrolls. */
	static List<View> scrolled(ListView list, int position) {
		list.setSelection(position);
		return laidOut(list, 600);
	}

	/** Lays the list out at this height: the views of the rows it shows. */
	static List<View> laidOut(android.widget.AbsListView list, int height) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, height);
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(list.getChildAt(i));
		}
		return out;
	}

	/** The texts of the visible rows of a list (its header and footer left out). */
	static List<String> rows(android.widget.AbsListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (View row : laidOut(list, 20000)) {
			TextView t = (TextView) row.findViewById(id);
			if (t != null) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}
}
