package com.altabex.myteam;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.altabex.Screens;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.VIP;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.stub.Backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** The team workspace as a team's page in "my teams" opens it: a team of the stand-in, its manager signed in. */
public abstract class TeamWork extends Screens {
	protected Map<String, Object> manager, team;

	protected Map<String, Object> vip(String name, String region) {
		Map<String, Object> vip = new LinkedHashMap<String, Object>();
		vip.put("vip_name", name);
		vip.put("vip_region", region);
		vip.put("vip_sex", "男");
		return backend.insert("vip", "vip_id", vip);
	}

	protected Map<String, Object> member(Map<String, Object> vip, int job) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("teamid", team.get("teamid"));
		m.put("vip_id", vip.get("vip_id"));
		m.put("job_id", job);
		m.put("location_name", "");
		m.put("member_Assets", 0);
		m.put("member_number", -1);
		return backend.insert("team_member", "member_id", m);
	}

	/** The manager 张队 founded 猛虎队 of 深圳市南山区. */
	protected void seedTeam() {
		manager = vip("张队", "深圳市南山区");
		team = new LinkedHashMap<String, Object>();
		team.put("vip_id", manager.get("vip_id"));
		team.put("team_name", "猛虎队");
		team.put("team_shiqu", "深圳市");
		team.put("team_region", "南山区");
		team.put("team_contactway", "13800000009");
		team.put("team_colour", "白色");
		team.put("team_success", 3);
		team.put("team_not", 1);
		team.put("team_tie", 0);
		backend.insert("team_info", "teamid", team);
		// the founder as the team's creation stores him: no job yet
		member(manager, 1).remove("job_id");
	}

	protected Team_infoSon teamSon() {
		return Backend.JSON.convertValue(Backend.as(Team_infoSon.class, team), Team_infoSon.class);
	}

	/** Opens the team as its row in "my teams" does: 1 member, 2 manager. */
	protected MyteamManagerActivity host(int personType) {
		VIP_DATA.getInstance().setVip(Backend.JSON.convertValue(Backend.as(VIP.class, manager), VIP.class));
		Intent intent = new Intent();
		intent.putExtra("com.altabex.entitys.team_info", teamSon());
		intent.putExtra("come.zenvorio.person_type", personType);
		return start(MyteamManagerActivity.class, intent);
	}

	/** Taps a row of a list (after its header rows). */
	protected static void tapRow(ListView list, int position) {
		int at = position + list.getHeaderViewsCount();
		View row = list.getChildAt(at - list.getFirstVisiblePosition());
		list.performItemClick(row, at, list.getItemIdAtPosition(at));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
