/*
 * Adapter that shows each Matches element in the platform's two-line list item, the title in text1
 * and the formatted opening time in text2; recycled views are searched again on each bind, with no
 * holder.
 */
package com.altabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altabex.entitys.Matches;
import com.altabex.util.StringUtils;

/**
 * 联赛列表适配器：每行一场联赛(Matches)，显示标题和开赛时间
 */
public class MyAdapter<T> extends AdapterBase<T> {
	private Context context;

	public MyAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// Whatever T is, elements must be Matches; the cast is only checked here.
		Matches matches = (Matches) getList().get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(matches.getMatches_title());
		((TextView) convertView.findViewById(android.R.id.text2)).setText("开赛时间：" + StringUtils.getTeamDate(matches.getMatches_open()));
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}
}
