/*
 * Lists the teams tied to the current VIP under two tabs, one for teams joined and one for teams
 * managed, and opens MyteamManagerActivity for a tapped team. The selected tab lives in current
 * (CURRENTONE or CURRENTTWO). Tab clicks, pull-to-refresh and onResume all call getData, which
 * starts a MyteamAsynctask that copies current at construction. A task's result replaces the whole
 * list only if the task succeeded and its tab is still selected. There is no paging, so load-more
 * only stops the indicators.
 */
package com.altabex.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.VIP;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的球队
 */
public class MyteamFragment extends BaseFragment implements View.OnClickListener,
		SwipeMenuListView.IXListViewListener {
	private SwipeMenuListView listView;
	private MyteamAdapter mAdapter;
	private SharedPreferences time;
	private Button btn1, btn2;
	/**
	 * Both tab buttons, passed to setBtnColor with the selected one so its highlight is set
	 * against the other.
	 */
	private Button[] btnViews = new Button[2];
	/**
	 * Taken from the hosting Activity's intent under VIP_INFO in initData; its vip_id is sent with
	 * every request.
	 */
	private VIP vip;
	final int CURRENTONE = 1;
	final int CURRENTTWO = 2;
	/**
	 * Selected tab, sent to MyteamManagerActivity under MANAGER_OR_GENEL and compared with each
	 * task's type.
	 */
	private int current = CURRENTONE;
	public static final String MANAGER_OR_GENEL = "come.zenvorio.person_type";
	public static final String TEAM_INFO = "com.altabex.entitys.team_info";
	public static final String VIP_INFO = "com.altabex.entitys.VIP";

	@Override
	public View initView(LayoutInflater layoutInflater) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_consultation, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		vip = (VIP) getActivity().getIntent().getSerializableExtra(
				VIP_INFO);
		listView = (SwipeMenuListView) view
				.findViewById(R.id.home_paddingleft_collect);
		mAdapter = new MyteamAdapter();
		listView.setAdapter(mAdapter);

		btn1 = (Button) view.findViewById(R.id.main_bg_buttonone);
		btn2 = (Button) view.findViewById(R.id.main_bg_buttontwo);
		btn1.setText("已有球队");
		btn2.setText("管理员");
		btnViews[0] = btn1;
		btnViews[1] = btn2;
		StringUtils.setBtnColor(btnViews, btn1, getActivity());
		time = getActivity().getSharedPreferences("time", Context.MODE_PRIVATE);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 下属队伍
				Team_infoSon team_infoSon = (Team_infoSon) parent.getAdapter()
						.getItem(position);
				Intent intent = new Intent(getActivity(),
						MyteamManagerActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable(TEAM_INFO, team_infoSon);
				// The receiving screen gets 1 for the joined-teams tab or 2 for the manager tab.
				bundle.putInt(MANAGER_OR_GENEL, current);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.main_bg_buttonone:
			if (CommenTimeUtils.isContinueClick()) {
				return;
			}
			// The list is cleared at once so the previous tab's rows are not shown while the new
			// request runs.
			mAdapter.clear();
			current = CURRENTONE;
			StringUtils.setBtnColor(btnViews, btn1, getActivity());
			getData();
			break;
		case R.id.main_bg_buttontwo:
			if (CommenTimeUtils.isContinueClick()) {
				return;
			}
			mAdapter.clear();
			current = CURRENTTWO;
			StringUtils.setBtnColor(btnViews, btn2, getActivity());
			getData();
			break;
		}
	}

	/**
	 * Each call starts a new task without cancelling earlier ones; onPostExecute drops stale
	 * results by comparing type with current.
	 */
	public void getData() {
		MyteamAsynctask myteamAsynctask = new MyteamAsynctask();
		myteamAsynctask.execute();
	}

	@Override
	public void onRefresh() {
		// A repeated pull, as reported by isContinueClick, only stops the indicators.
		if (CommenTimeUtils.isContinueClick()) {
			onLoad();
			return;
		}
		getData();
	}

	@Override
	public void onLoadMore() {
		onLoad();// 加载更多没数据 只做刷新处理
	}

	/**
	 * Collapses the header, stops both animations and shows the refresh time stored under "time4"
	 * in the "time" preferences, or an empty string when absent.
	 */
	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(time.getString("time4", ""));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the highlight for the selected tab and refetches, so the list reflects changes
		// made in screens opened from it.
		if (current == CURRENTONE) {
			StringUtils.setBtnColor(btnViews, btn1, getActivity());
		} else {
			StringUtils.setBtnColor(btnViews, btn2, getActivity());
		}
		getData();
	}

	class MyteamAsynctask extends AsyncTask<Integer, Integer, Boolean> {
		List<Team_infoSon> list = null;
		/**
		 * Copied when the task is created, so a tab switch during the request is detected in
		 * onPostExecute.
		 */
		final int type = current;

		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			// Tab 1 uses action selectIntoTeam and tab 2 uses mygovernTeam; both send the VIP id.
			if (type == CURRENTONE) {
				param.add(new BasicNameValuePair("action",
						"selectIntoTeam"));
				param.add(new BasicNameValuePair("vip_id", vip
						.getVip_id() + ""));
			} else if (type == CURRENTTWO) {
				param.add(new BasicNameValuePair("vip_id", vip
						.getVip_id() + ""));
				param.add(new BasicNameValuePair("action",
						"mygovernTeam"));
			}
			ObjecMapperUtils mObjecMapperUtils = ObjecMapperUtils.getInstance();
			ObjectMapper objectMapper = mObjecMapperUtils.objectMapper;
			try {
				JSONObject jsonObject = new JSONObject(CustomHttpClient
						.PostFromWebByHttpClient(getActivity(),
								HttpRequestUtils.url, param));
				// State "0" is failure; otherwise "data" is parsed into a List of Team_infoSon.
				// JSON or I/O errors return false.
				if (jsonObject.get("state").toString().equals("0")) {
					return false;
				}
				JavaType javaType = objectMapper.getTypeFactory()
						.constructParametricType(List.class, Team_infoSon.class);
				list = objectMapper.readValue(jsonObject.getString("data"),
						javaType);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Indicators stop for every finished task, even one whose result is then discarded.
			onLoad();
			// Example: a tab-1 request that finishes after the user switched to tab 2 has type 1
			// against current 2, so its rows are discarded.
			if (result && !isCancelled() && type == current) {
				
				// Clearing before appending makes each accepted response replace the list.
				mAdapter.clear();
				mAdapter.appendToList(list);
			}
		}
	}

	/**
	 * Row view holder kept as the convertView tag so recycled rows skip findViewById.
	 */
	public final class myteamView {

		public Button btnConfirm;
		public ImageView image;
		public TextView team_name;
		public TextView vip_name;
	}

	class MyteamAdapter extends AdapterBase {
		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			myteamView myteamView = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.home_items_listview, null);
				myteamView = new myteamView();
				myteamView.image = (ImageView) convertView
						.findViewById(R.id.list_icon);
				myteamView.team_name = (TextView) convertView
						.findViewById(R.id.list_title);
				myteamView.vip_name = (TextView) convertView
						.findViewById(R.id.list_content);
				myteamView.btnConfirm = (Button) convertView
						.findViewById(R.id.match_button);
				convertView.setTag(myteamView);
			} else {
				myteamView = (myteamView) convertView.getTag();
			}
			Team_infoSon team_infoSon = (Team_infoSon) getList().get(position);
			// Without a team_path the placeholder is shown; otherwise the image is loaded from
			// load_image_small plus the path plus the size suffix.
			if (team_infoSon.getTeam_path() == null) {
				myteamView.image.setImageResource(R.drawable.defaut_image);
			} else {
				BitmapWorkerTask task = new BitmapWorkerTask(mActivity,
						myteamView.image, false);
				task.loadBitmap(HttpRequestUtils.load_image_small
						+ team_infoSon.getTeam_path()
						+ HttpRequestUtils.Image_widthOrHeight,
						myteamView.image);
			}
			myteamView.team_name.setText(team_infoSon.getTeam_name());
			myteamView.vip_name.setText(team_infoSon.getVip_name());  
			// The shared row layout's button is hidden, since rows in this list have no action of
			// their own.
			myteamView.btnConfirm.setVisibility(View.GONE);
			return convertView;
		}

		@Override
		public void onReachBottom() {

		}
	}
}
