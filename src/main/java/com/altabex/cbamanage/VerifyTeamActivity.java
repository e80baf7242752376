/*
 * Lists the teams that applied to one match, named by the "matches_id" int extra, and shows each
 * application as approved or pending. Data arrives ten rows at a time from the "selectM_apply"
 * action: the first load, pull-to-refresh and a return from the review screen all fetch page 0 and
 * replace the list, while load-more fetches the next page and appends it. Each task copies
 * currentPage when it is created, and only the task stored last in latestTask may change the list,
 * so a slow earlier response cannot overwrite newer data. Tapping a row opens
 * VerifyTeamChangeActivity with the selected application.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Matches_applySon;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.ExitApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyTeamActivity extends Activity implements
		View.OnClickListener, SwipeMenuListView.IXListViewListener {

	private SwipeMenuListView listview;
	private MyAdapter adapter = new MyAdapter();
	private LinearLayout back;
	// 等待条
	private ProgressDialog load;
	// 查询的页数
	private int currentPage = 0;
	/**
	 * Most recently started load; onPostExecute of any other task returns without touching the
	 * list.
	 */
	private VerifyTeamAsynctask latestTask;
	private String matches_id;
	private TextView textname;

	/**
	 * Position to scroll to after an append: reset to 0 on refresh and set to the last existing
	 * row before a load-more.
	 */
	private int lastItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lapply_team);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);
		listview = (SwipeMenuListView) findViewById(R.id.apply_listview);
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("审核报名球队");
		// 设置adapter
		listview.setAdapter(adapter);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setDividerHeight(1);
		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The match id must be passed as an int extra; getInt yields 0 when the key is absent.
		matches_id = bundle.getInt("matches_id") + "";
		System.out.println(matches_id);
		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		VerifyTeamAsynctask verifyTeamAsynctask = new VerifyTeamAsynctask();
		latestTask = verifyTeamAsynctask;
		verifyTeamAsynctask.execute();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(VerifyTeamActivity.this,
						VerifyTeamChangeActivity.class);
				Matches_applySon matches_applySon = (Matches_applySon) parent
						.getAdapter().getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("matches_applySon", matches_applySon);
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}

		});
		back.setOnClickListener(this);
	}

	// 接受审核结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result from the review screen reloads from page 0 so changed review states show; other
		// request codes are ignored.
		if (requestCode == 3 && resultCode == 0 && data != null) {
			currentPage = 0;
			VerifyTeamAsynctask verifyTeamAsynctask = new VerifyTeamAsynctask();
			latestTask = verifyTeamAsynctask;
			verifyTeamAsynctask.execute();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.lefttext:
			this.finish();
			break;

		}

	}

	public class MyAdapter extends BaseAdapter {

		private final List<Matches_applySon> mList = new LinkedList<Matches_applySon>();

		public List<Matches_applySon> getList() {
			return mList;
		}

		/**
		 * A null list is ignored; a non-null one is appended after the rows already shown.
		 */
		public void appendToList(List<Matches_applySon> list) {
			if (list != null) {
				mList.addAll(list);
				this.notifyDataSetInvalidated();
			}
		}

		public void clear() {
			mList.clear();
			this.notifyDataSetInvalidated();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {

			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ConsulView holder;
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater
						.from(VerifyTeamActivity.this);
				holder = new ConsulView();
				convertView = mInflater.inflate(
						R.layout.lverify_team_listview, null);
				holder.team = (TextView) convertView.findViewById(R.id.team);
				holder.verify = (TextView) convertView
						.findViewById(R.id.verify);
				convertView.setTag(holder);
			} else {
				holder = (ConsulView) convertView.getTag();
			}

			Matches_applySon matches_applySon = (Matches_applySon) getList()
					.get(position);
			holder.team.setText(matches_applySon.getTeam_name());
			// 审核结果
			if (matches_applySon.getApply_state() == 1) {
				holder.verify.setText("审核通过");
			} else {
				holder.verify.setText("待审核");
			}
			return convertView;
		}

		public final class ConsulView {

			public TextView team;

			public TextView verify;
		}

	}

	class VerifyTeamAsynctask extends AsyncTask<Integer, Integer, Boolean> {

		private ArrayList<Matches_applySon> allMatches_applySon;
		/**
		 * Captured when the task is constructed, so callers must change currentPage before
		 * creating the task, as onRefresh and onLoadMore do.
		 */
		private final int page = currentPage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean mRun = false;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectM_apply"));
			param.add(new BasicNameValuePair("matches_id", matches_id));
			param.add(new BasicNameValuePair("page", page + ""));
			param.add(new BasicNameValuePair("strip", "10"));
			ObjectMapper mp = new ObjectMapper();
			try {
				JSONObject jsonObject = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								VerifyTeamActivity.this, HttpRequestUtils.url,
								param));
				// Only state "1" is parsed, reading "data" with Jackson as a List of
				// Matches_applySon; any other state, or a JSON or IO error, returns false.
				String state = jsonObject.get("state").toString();
				if (state.equals("1")) {
					JavaType type = mp.getTypeFactory()
							.constructParametricType(List.class,
									Matches_applySon.class);
					allMatches_applySon = (ArrayList<Matches_applySon>) mp
							.readValue(jsonObject.getString("data"), type);
					mRun = true;
				} else {
					mRun = false;
				}
				return mRun;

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
			if (this != latestTask) {
				return;
			}
			onLoad();
			if (result == true) {
				load.dismiss();
				// Page 0 replaces the list and later pages append; after ten rows a load-more sets
				// lastItem to 9, so the view stays at the old last row with the new page below it.
				if (page == 0) {
					adapter.clear();
				}
				adapter.appendToList(allMatches_applySon);
				listview.setSelection(lastItem);
			} else if (result == false) {
				load.dismiss();
				Toast.makeText(VerifyTeamActivity.this, "没有数据", Toast.LENGTH_LONG)
						.show();
				// A failed load-more rolls currentPage back so the next attempt asks for the same
				// page, e.g. a failing page 2 returns the counter to 1; a failed first page
				// empties the list.
				if (currentPage != 0) {
					currentPage -= 1;
				} else {
					adapter.clear();
				}
			}

		}

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		currentPage = 0;
		lastItem = 0;
		VerifyTeamAsynctask verifyTeamAsynctask = new VerifyTeamAsynctask();
		latestTask = verifyTeamAsynctask;
		verifyTeamAsynctask.execute();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// The counter moves before the task is built, because the task reads currentPage in its
		// constructor.
		currentPage += 1;
		lastItem = adapter.getList().size() - 1;
		// 刷新和加载完数据之后，调用在onLoad（）停止刷新和加载
		VerifyTeamAsynctask verifyTeamAsynctask = new VerifyTeamAsynctask();
		latestTask = verifyTeamAsynctask;
		verifyTeamAsynctask.execute();
	}

	/**
	 * Ends the list's refresh and load-more indicators; the current task calls it whether or not
	 * data came back.
	 */
	private void onLoad() {
		listview.resetHeaderHeight();
		listview.stopRefresh();
		listview.stopLoadMore();
	}
}
