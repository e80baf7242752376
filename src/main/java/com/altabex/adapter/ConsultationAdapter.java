/*
 * Adapter that draws each element as a news row read from a Map. A new row view inflates
 * home_consul_bgborder and keeps its four TextViews in a ViewHolder tag, and every bind fills
 * title, content, formatted date and a popularity label from the information_ keys. onReachBottom
 * is empty, so this list never asks for more rows by itself.
 */
package com.altabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.util.StringUtils;

import java.util.Map;

/**
 * 资讯列表适配器，每一行是服务器返回的一条资讯(Map)
 * type：1 首页，2 资讯页；两处的行样式相同
 */
public class ConsultationAdapter extends AdapterBase {
	private Context context;

	public ConsultationAdapter(Context context, int type) {
		this.context = context;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_consul_bgborder, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.info_title);
			holder.content = (TextView) convertView.findViewById(R.id.explain_text);
			holder.date = (TextView) convertView.findViewById(R.id.start_time);
			holder.popularity = (TextView) convertView.findViewById(R.id.label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Elements must be maps; any other class fails this cast when its row is drawn.
		Map<String, Object> info = (Map<String, Object>) getList().get(position);
		holder.title.setText(StringUtils.loadNulls(info.get("information_title")));
		holder.content.setText(StringUtils.loadNulls(info.get("information_content")));
		// Concatenation turns a missing date into the text null before getTeamDate sees it.
		holder.date.setText(StringUtils.getTeamDate("" + info.get("information_date")));
		holder.popularity.setText("人气 " + StringUtils.loadNull(info.get("information_popularity")));
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}

	class ViewHolder {
		TextView title, content, date, popularity;
	}
}
