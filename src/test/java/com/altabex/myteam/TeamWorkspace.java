package com.altabex.myteam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.altabex.Screens;
import com.altabex.app.R;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.VIP;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.stub.Backend;

import java.util.Map;

/** The team workspace as MyteamFragment opens it, with a team, its people and the logged-in user in the stand-in. */
public abstract class TeamWorkspace extends Screens {

	/** A team in "team_info", as the entity the workspace is started with. */
	protected Team_infoSon team(String name) {
		Map<String, Object> team = backend.insert("team_info", "teamid", row("team_name", name, "team_colour", "红色"));
		return Backend.JSON.convertValue(Backend.as(Team_infoSon.class, team), Team_infoSon.class);
	}

	/** A person in "vip" who is a member of the team; returns the member row. */
	protected Map<String, Object> member(Team_infoSon team, String name) {
		Map<String, Object> vip = backend.insert("vip", "vip_id", row("vip_name", name, "vip_account", name));
		return backend.insert("team_member", "member_id", row("teamid", team.getTeamid(), "vip_id", vip.get("vip_id"), "member_Assets", 0));
	}

	/** Logs in the person of this member row. */
	protected void login(Map<String, Object> member) {
		Map<String, Object> vip = backend.first("vip", r -> r.get("vip_id").equals(member.get("vip_id")));
		VIP_DATA.getInstance().setVip(Backend.JSON.convertValue(Backend.as(VIP.class, vip), VIP.class));
	}

	/** Opens the workspace (personType 1 member, 2 manager) and taps a row of its menu. */
	protected MyteamManagerActivity workspace(Team_infoSon team, int personType, int menuRow) {
		Intent intent = new Intent().putExtra("com.altabex.entitys.team_info", team).putExtra("come.zenvorio.person_type", personType);
		MyteamManagerActivity host = start(MyteamManagerActivity.class, intent);
		tapRow((AdapterView<?>) host.findViewById(R.id.myfootListView), menuRow);
		settle();
		return host;
	}

	protected static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** The list's rows (header and footer left out) that show this text. */
	protected static int rowsShowing(AdapterView<?> list, String text) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		int found = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.isEnabled(i) && shows(adapter.getView(i, null, list), text)) {
				found++;
			}
		}
		return found;
	}

	/** Waits for the view to show this text (the app's requests answer in the background); returns what it shows. */
	protected static String waitText(View view, int id, String want) {
		waitFor(() -> want.equals(text(view, id)), 5000);
		return text(view, id);
	}

	protected static String waitText(Activity activity, int id, String want) {
		return waitText(activity.getWindow().getDecorView(), id, want);
	}

	/** Waits for this many rows of the list to show the text; returns how many do. */
	protected static int waitRows(AdapterView<?> list, String text, int want) {
		waitFor(() -> rowsShowing(list, text) == want, 5000);
		return rowsShowing(list, text);
	}

	/** A tap on the list's "load more" footer. */
	protected static void loadMore(AdapterView<?> list) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		settle();
	}

	/** A user's tap on a view of a popup or a row (the app ignores a second tap within a second). */
	protected static void tapView(View view) {
		unguard();
		view.performClick();
		settle();
	}

	/** The content of the popup on top. */
	protected static View popup() {
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	protected static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((android.widget.TextView) view.findViewById(id)).getText().toString();
	}
}
