/*
 * Shows per-player statistics for both sides of one match. onCreate reads the two side ids and a
 * Schedule from the intent extras, and fills the score and team-name header from the Schedule. It
 * then starts two ResultStatisticsaAsync tasks, one per side. Each task posts its side id to the
 * server, parses the returned data array into Enter rows, and appends them to that side's
 * MyAdapter. It then fixes the matching ListView's height to the total height of its rows. The
 * adapter passed to a task decides where the rows go, and its type (1 or 2) decides which list is
 * resized, so the two must match.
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
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Enter;
import com.altabex.entitys.Schedule;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.ExitApplication;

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
 * @Description: 赛果统计
 */
public class BrowseResultStatisticsActivity extends Activity {

	// 主队
	private ListView team_a;
	// 客队
	private ListView team_b;
	/**
	 * adapter1 feeds team_a (type 1) and adapter2 feeds team_b (type 2); each is also handed to
	 * the task created with the matching type.
	 */
	MyAdapter adapter1 = new MyAdapter();
	MyAdapter adapter2 = new MyAdapter();
	// 返回按钮
	private LinearLayout back;
	// 主队比分
	private TextView score1;
	// 客队比分
	private TextView score2;
	// 赛程标题
	private TextView textname;
	// 左侧球队
	private TextView left_team;
	// 右侧球队
	private TextView right_team;

	private ProgressDialog load;

	private String ma_id;

	private String mb_id;
	private Schedule schedule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmatch_result);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);
		score1 = (TextView) findViewById(R.id.score1);
		score2 = (TextView) findViewById(R.id.score2);
		left_team = (TextView) findViewById(R.id.left_team);
		right_team = (TextView) findViewById(R.id.right_team);
		team_a = (ListView) findViewById(R.id.team_a);
		team_b = (ListView) findViewById(R.id.listView1);
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("比赛赛程");
		// 适配器
		team_a.setAdapter(adapter1);
		team_b.setAdapter(adapter2);
		// 接收传过来的数据
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Each id is sent as matche_maem_id by its own task; the Schedule supplies only the header
		// scores and names.
		ma_id = bundle.getString("ma_id");
		mb_id = bundle.getString("mb_id");
		schedule = (Schedule) bundle.getSerializable("schedule");
		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		// The two tasks run independently and may finish in either order, since each touches only
		// its own adapter and list.
		ResultStatisticsaAsync async = new ResultStatisticsaAsync(adapter1, 1);
		async.execute(ma_id);
		ResultStatisticsaAsync async2 = new ResultStatisticsaAsync(adapter2, 2);
		async2.execute(mb_id);
		// Concatenating with "" turns the score into a String, so setText shows it as text
		// whatever type the getter returns.
		score1.setText(schedule.getMa().getMatche_maem_score() + "");
		score2.setText(schedule.getMb().getMatche_maem_score() + "");
		left_team.setText(schedule.getMa().getTeam_name());
		right_team.setText(schedule.getMb().getTeam_name());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Row storage comes from AdapterBase through getList and appendToList; onReachBottom does
	 * nothing here, so the rows from the single load are all the list gets.
	 */
	public class MyAdapter extends AdapterBase {

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			Enter enter = (Enter) getList().get(position);
			// A fresh row is inflated on every call instead of reusing convertView, so the
			// measuring loop in onPostExecute gets a separate view for each position.
			convertView = LayoutInflater.from(BrowseResultStatisticsActivity.this).inflate(R.layout.lmatch_result_listview, null);
			TextView player_name = (TextView) convertView.findViewById(R.id.player_name);
			TextView goals = (TextView) convertView.findViewById(R.id.goals);
			TextView assists = (TextView) convertView.findViewById(R.id.assists);
			TextView red_card = (TextView) convertView.findViewById(R.id.red_card);
			TextView yellow_card = (TextView) convertView.findViewById(R.id.yellow_card);
			player_name.setText(enter.getPlayer_name());
			assists.setText(enter.getEnter_AST() + "");
			goals.setText(enter.getEnter_goal() + "");
			red_card.setText(enter.getEnter_red() + "");
			yellow_card.setText(enter.getEnter_yellow() + "");
			return convertView;
		}

		@Override
		protected void onReachBottom() {
		}

	}

	/**
	 * 赛果统计异步任务
	 */
	public class ResultStatisticsaAsync extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Written in doInBackground and read in onPostExecute only when the result is true, so it
		 * is always set when used.
		 */
		List<Enter> enterList;

		/**
		 * Despite its name, this is whichever adapter the task was given, so for type 2 it is
		 * adapter2.
		 */
		MyAdapter adapter1 = null;

		// 1:表示主队 2:表示客队
		int type = 0;

		public ResultStatisticsaAsync(MyAdapter adapter1, int type) {
			super();
			this.adapter1 = adapter1;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectVs_Enter"));
			param.add(new BasicNameValuePair("matche_maem_id", params[0]));
			ObjectMapper mp = new ObjectMapper();
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(BrowseResultStatisticsActivity.this, HttpRequestUtils.url, param));
				// Only state "1" counts as success; any other state, or a JSON or IO error, yields
				// false and leaves the list unchanged.
				if (json.get("state").toString().equals("1")) {
					// Building a List<Enter> type makes Jackson map each element of the data array
					// to an Enter rather than to a generic map.
					JavaType javaType = mp.getTypeFactory().constructParametricType(List.class, Enter.class);
					enterList = (List<Enter>) mp.readValue(json.getString("data"), javaType);
					return true;
				} else {
					return false;
				}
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
			if (result) {
				adapter1.appendToList(enterList);
				// A type other than 1 or 2 leaves listAdapter null, so the rows are appended but
				// no height is set.
				ListAdapter listAdapter = null;
				if (type == 1) {
					listAdapter = team_a.getAdapter();
				} else if (type == 2) {
					listAdapter = team_b.getAdapter();
				}
				int totalHeight = 0;
				if (listAdapter == null) {
					return;
				}
				int len = listAdapter.getCount();
				// Each row is built with a null convertView and measured with measure(0, 0), that
				// is, unspecified width and height, so each row reports its natural height; for
				// example, three rows of 40 px give totalHeight 120.
				for (int i = 0; i < len; i++) {
					View listItem = null;
					if (type == 1) {
						listAdapter = team_a.getAdapter();
						listItem = listAdapter.getView(i, null, team_a);
					} else if (type == 2) {
						listAdapter = team_b.getAdapter();
						listItem = listAdapter.getView(i, null, team_b);
					}
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
				if (type == 1) {
					ViewGroup.LayoutParams params = team_a.getLayoutParams();
					// listAdapter.getCount()小心有陷阱
					params.height = totalHeight + (team_a.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
					team_a.setLayoutParams(params);
				} else if (type == 2) {
					ViewGroup.LayoutParams params = team_b.getLayoutParams();
					// listAdapter.getCount()小心有陷阱
					params.height = totalHeight + (team_b.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
					team_b.setLayoutParams(params);
				}
			}
		}

	}
}
