/*
 * Renders one list of either activities (type 1, Erent items) or matches (type 2, Matches items)
 * in a shared list-item layout. The image is loaded from url_img plus the item's path, or a
 * default drawable is used when the path is null. Every row hides the layout's content, button and
 * divider views.
 */
package com.zenvorio.baby;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Erent;
import com.altabex.entitys.Matches;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;

public class BabyListAdapter extends AdapterBase
{
	// 等于1表示是显示活动的列表，等于2显示赛程的列表
	private int type;

	/**
	 * Any type other than 1 or 2 sets no image or title, so a recycled row keeps its earlier
	 * values.
	 */
	public BabyListAdapter(Activity context, int type)
	{
		mActivity = context;
		this.type = type;
	}

	Activity mActivity;

	@Override
	public View getExView(int position, View convertView, ViewGroup parent)
	{
		BabyListView babyItem = null;
		if (null == convertView)
		{
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.home_items_listview, null);

			babyItem = new BabyListView();
			babyItem.firstXian = convertView.findViewById(R.id.index_xian);
			babyItem.lastXian = convertView.findViewById(R.id.index_xian_last);
			babyItem.image = (ImageView) convertView.findViewById(R.id.list_icon);
			babyItem.title = (TextView) convertView.findViewById(R.id.list_title);
			babyItem.content = (TextView) convertView.findViewById(R.id.list_content);
			babyItem.btnConfirm = (Button) convertView.findViewById(R.id.match_button);
			babyItem.consulXian = convertView.findViewById(R.id.consul_xian);

			convertView.setTag(babyItem);
		}
		else
		{
			babyItem = (BabyListView) convertView.getTag();
		}

		// The item is cast according to type, so the list must hold only Erent items for type 1
		// and only Matches items for type 2.
		if (1 == type)
		{
			Erent erent = (Erent) getList().get(position);
			if (erent.getErentpicture() == null)
			{
				babyItem.image.setImageResource(R.drawable.home_menu_wdqd);
			}
			else
			{
				BitmapWorkerTask task = new BitmapWorkerTask(mActivity, babyItem.image, true);

				task.loadBitmap(HttpRequestUtils.url_img + erent.getErentpicture(), babyItem.image);
			}

			babyItem.title.setText(erent.getErenttite());

		}
		else if (2 == type)
		{
			Matches matches = (Matches) getList().get(position);
			if (matches.getMatches_path() == null)
			{
				babyItem.image.setImageResource(R.drawable.home_menu_wdqd);
			}
			else
			{

				BitmapWorkerTask task = new BitmapWorkerTask(mActivity, babyItem.image, true);

				task.loadBitmap(HttpRequestUtils.url_img + matches.getMatches_path(), babyItem.image);
			}
			babyItem.title.setText(matches.getMatches_title());
		}
		// 隐藏以下控件
		babyItem.content.setVisibility(View.GONE);
		babyItem.btnConfirm.setVisibility(View.GONE);
		babyItem.firstXian.setVisibility(View.GONE);
		babyItem.lastXian.setVisibility(View.GONE);
		babyItem.consulXian.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public void onReachBottom()
	{

	}

	/**
	 * View holder kept in each row's tag so recycled rows skip the findViewById lookups.
	 */
	public final class BabyListView
	{
		public View firstXian;
		public View lastXian;
		public ImageView image;
		public TextView title;
		public TextView content;
		public View consulXian;
		public Button btnConfirm;

	}
}
