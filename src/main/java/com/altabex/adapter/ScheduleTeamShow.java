/*
 * Single-line picker list where type chooses how each element is read: 1 shows a Matches_applySon
 * team name, and any other value shows a Packetteam group name. remove drops the row at an index
 * and redraws.
 */
package com.altabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altabex.entitys.Matches_applySon;
import com.altabex.entitys.Packetteam;

/**
 * 赛程编排中的选择列表：type 1 每行一支报名球队(Matches_applySon)，type 2 每行一个分组(Packetteam)
 */
public class ScheduleTeamShow extends AdapterBase {
	private Context context;
	private int type;

	/** 调用处的boolean都传false，这里不用 */
	public ScheduleTeamShow(Context context, boolean check, int type) {
		this.context = context;
		this.type = type;
	}

	public void remove(int position) {
		getList().remove(position);
		notifyDataSetChanged();
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is itself a TextView, which is why the row view is
			// cast directly.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		Object item = getList().get(position);
		((TextView) convertView).setText(1 == type ? ((Matches_applySon) item).getTeam_name()
				: ((Packetteam) item).getPacket_name());
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}
}
