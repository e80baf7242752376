/*
 * Shows the players who have applied for one game, in a list placed inside the shared team screen
 * layout. onCreate runs a fixed order: indata reads the game from the intent, getViews finds the
 * title bar and container, addView inflates the list and attaches the adapter, getData starts the
 * request, and setOnClickListener wires the back button. getData needs both the game from indata
 * and the adapter from addView, so those two must run first. Each row is drawn by the inner
 * adapter from a map of player fields.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Game_teamSelcet;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;
import com.altabex.util.MessageWorkerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApplyMatchActivity extends Activity {
	private SwipeMenuListView listView;
	private LinearLayout leftText;
	private TextView centerText;
	private FrameLayout layout;
	private View view;
	private Game_teamSelcet games;
	private String team_id;
	private SharedPreferences time;
	private TeamApplyListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_main_layout);
		ExitApplication.getInstance().addActivity(this);
		indata();
		getViews();
		addView();
		getData();
		setOnClickListener();
	}
	public void indata() {
		// The game arrives as a Serializable extra; if it is missing, games is null and the
		// getGame_id call on the next line throws a NullPointerException.
		games = (Game_teamSelcet) getIntent().getSerializableExtra("com.altabex.entity.Game_teamSelcet");
		System.out.println(games.getGame_id());
	}
	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		layout = (FrameLayout) findViewById(R.id.myteam_copy);
		time = getSharedPreferences("time", Context.MODE_PRIVATE);
		centerText.setText("已报名球员");
	}

	public void addView() {
		// The inflated view holds the SwipeMenuListView and is added into the FrameLayout taken
		// from the shared layout, so the list fills that container.
		view = LayoutInflater.from(this).inflate(
				R.layout.home_padingleft_listview, null);
		layout.addView(view);
		listView = (SwipeMenuListView) view
				.findViewById(R.id.home_paddingleft_collect);

		adapter = new TeamApplyListAdapter();
		listView.setAdapter(adapter);
		// Pull-to-load and pull-to-refresh are both turned off, so the list shows only what the
		// single request in getData brings back.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
	}

	public void setOnClickListener() {
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tapping a row has no effect; the listener is set but its body is empty.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	public void getData() {
		// The request sends action "match_playerApply" and the game id as a string, for example
		// "12" for game 12.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "match_playerApply"));
		params.add(new BasicNameValuePair("game_id", "" + games.getGame_id()));
		// The adapter is passed to the task together with the parameters, and the task is started
		// right away on creation.
		MessageWorkerTask messgeTask = new MessageWorkerTask(this, adapter,
				params);
		messgeTask.execute();
	}

	/**
	 * 本地类
	 */

	public final class TeamApplyList {
		public ImageView image;
		public TextView name;
		public TextView job;
		public ImageView rithtImage;
	}

	class TeamApplyListAdapter extends AdapterBase {

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			TeamApplyList teamApp;
			if (convertView == null) {
				convertView = LayoutInflater.from(ApplyMatchActivity.this)
						.inflate(R.layout.myteam_rosters_items_listview, null);
				teamApp = new TeamApplyList();
				teamApp.image = (ImageView) convertView
						.findViewById(R.id.myfoot_rosters_img);
				teamApp.name = (TextView) convertView
						.findViewById(R.id.myfoot_rosters_name);
				teamApp.job = (TextView) convertView
						.findViewById(R.id.myfoot_rosters_job);

				teamApp.rithtImage = (ImageView) convertView
						.findViewById(R.id.ritht);

				convertView.setTag(teamApp);

			} else {
				teamApp = (TeamApplyList) convertView.getTag();
			}
			// Each list entry is used as a map of field names to values; the "path" and "vip_name"
			// keys drive the picture and the name.
			Map<String, Object> map = (Map<String, Object>) getList().get(position);
			System.out.println(map);
			// 图片设置
			Object pathcs = map.get("path");
			// With no "path" the row shows the built-in default picture; otherwise the image URL
			// is load_image_small + path + Image_widthOrHeight.
			if (pathcs == null) {
				// 系统图片
				teamApp.image.setImageResource(R.drawable.defaut_image);
			} else {
				BitmapWorkerTask task = new BitmapWorkerTask(
						ApplyMatchActivity.this, teamApp.image, false);
				task.loadBitmap(HttpRequestUtils.load_image_small + pathcs
						+ HttpRequestUtils.Image_widthOrHeight, teamApp.image);
			}
			// name
			teamApp.name.setText(""
					+ map.get("vip_name").toString());
			// rithtImage
			teamApp.rithtImage.setVisibility(View.GONE);
			// job
			teamApp.job.setVisibility(View.GONE);
			return convertView;
		}

		/**
		 * Nothing more is loaded when the list reaches its end, which fits pull-to-load being
		 * turned off.
		 */
		@Override
		protected void onReachBottom() {
			
		}

	}

}
