/*
 * Shows a competition's schedule one round at a time and lets the user step between rounds.
 * onCreate reads matches_id, starts BrowseScheduleAsyncTask for round 1, and starts
 * ExistsVs_planAsynctask to learn the number of rounds. The prev and next handlers move round and
 * reload it, and allRound is the upper limit for next. Each successful load replaces allSchedule,
 * which MyAdapter reads to build its rows. Tapping a row opens BrowseResultStatisticsActivity with
 * that match's Schedule and both side ids.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Schedule;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ExitApplication;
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
 * @Description 赛程界面
 * Nothing starts it: FinishContentActivity's browse_schedule opens ResultContentActivity type 2, the fuller browser of
 * the same rounds (by group, with the round shown), which opens the same BrowseResultStatisticsActivity.
 */
public class BrowseScheduleActivity extends Activity implements View.OnClickListener {
	// 显示赛程显示界面
	private TextView schedule_arrange;
	/** 列表 */
	private SwipeMenuListView listview;
	/**
	 * Null until the first successful load; the adapter is attached only at that point, because
	 * MyAdapter.getCount calls size() on this list.
	 */
	private ArrayList<Schedule> allSchedule;
	// 上一轮
	private TextView last_round;
	// 下一轮
	private TextView next_round;
	// 第几轮
	private TextView which_round;
	// 用来标示显示第几轮
	private int round = 1;
	/**
	 * A value of 0 means the round count is unknown or there is no schedule. It is set only by
	 * ExistsVs_planAsynctask, which runs in onCreate and again while the count is unknown. A
	 * failed round load resets it to 0 and requests it again.
	 */
	private int allRound = 0;

	/**
	 * Not attached to listview in onCreate, only in BrowseScheduleAsyncTask.onPostExecute once
	 * data exists.
	 */
	private MyAdapter adapter = new MyAdapter();
	// 返回按钮
	private LinearLayout back;
	// 标题
	private TextView textname;

	private String matches_id;

	private ProgressDialog load;

	private Button button_cpmplete;

	private Button button;

	private String ma_id;

	private String mb_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lschedule_arrange);
		ExitApplication.getInstance().addActivity(this);
		schedule_arrange = (TextView) findViewById(R.id.textname);
		listview = (SwipeMenuListView) findViewById(R.id.home_paddingleft_collect);
		last_round = (TextView) findViewById(R.id.schedute_prev);
		next_round = (TextView) findViewById(R.id.schedute_next);
		which_round = (TextView) findViewById(R.id.schedute_Order);
		textname = (TextView) findViewById(R.id.textname);
		button_cpmplete = (Button) findViewById(R.id.button_cpmplete);

		// Pull-to-load and pull-to-refresh are both off, so the rows change only through the round
		// buttons.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);
		textname.setText("比赛赛程");
		// 设置修改赛程按钮不显示
		button_cpmplete.setVisibility(View.INVISIBLE);
		// Shown in each BrowseScheduleAsyncTask.onPreExecute and dismissed in its onPostExecute.
		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		matches_id = getIntent().getStringExtra("matches_id");

		BrowseScheduleAsyncTask async = new BrowseScheduleAsyncTask();
		async.execute(round + "");
		// 点击返回按钮
		back = (LinearLayout) findViewById(R.id.lefttext);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs alongside the first round load; until it returns, allRound stays 0 and next only
		// requests the count again.
		ExistsVs_planAsynctask task = new ExistsVs_planAsynctask();
		task.execute();
		last_round.setOnClickListener(this);
		next_round.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row comes from the adapter, so the position indexes allSchedule; the side
				// ids are turned into Strings because the target activity reads them with
				// getString.
				Schedule s = (Schedule) parent.getAdapter().getItem(position);
				ma_id = s.getMa().getMatche_maem_id() + "";
				mb_id = s.getMb().getMatche_maem_id() + "";
				Intent intent = new Intent(BrowseScheduleActivity.this,
						BrowseResultStatisticsActivity.class);
				Bundle bundle = new Bundle();
				// The receiving activity casts getSerializable("schedule") back to Schedule for
				// its header.
				bundle.putSerializable("schedule", s);
				bundle.putString("ma_id", ma_id);
				bundle.putString("mb_id", mb_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 返回按钮
		case R.id.lefttext:
			finish();
			break;
		case R.id.schedute_prev:
			// When CommenTimeUtils.isContinueClick() returns true, the tap is ignored and the
			// round stays unchanged.
			if (!CommenTimeUtils.isContinueClick()) {
				if (round == 1) {
					Toast.makeText(this, "已经是第一轮", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// The round number and label change before the load. If the load fails, the
					// new round is kept but allRound drops to 0 until the count is reloaded.
					round--;
					which_round.setText("第" + round + "轮");
					BrowseScheduleAsyncTask async_prev = new BrowseScheduleAsyncTask();
					async_prev.execute(round + "");
				}
			}
			break;
		case R.id.schedute_next:
			if (!CommenTimeUtils.isContinueClick()) {
				// The unknown-count check comes first, so while allRound is 0 next never advances;
				// with allRound 5, round 5 shows the last-round toast and round 3 loads round 4.
				if (allRound == 0) {
					new ExistsVs_planAsynctask().execute();
					Toast.makeText(this, "当前没有赛程", Toast.LENGTH_LONG).show();
					return;
				} else if (round == allRound) {
					Toast.makeText(this, "已经是最后一轮", Toast.LENGTH_SHORT).show();
					return;
				}
				round++;
				which_round.setText("第" + round + "轮");
				BrowseScheduleAsyncTask async_next = new BrowseScheduleAsyncTask();
				async_next.execute(round + "");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * failed separates a JSON or IO error from a state "0" reply; both return null, but only an
	 * error shows the "加载失败" toast.
	 */
	class BrowseScheduleAsyncTask extends AsyncTask<String, Integer, ArrayList<Schedule>> {

		private boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected ArrayList<Schedule> doInBackground(String... params) {
			String lun = params[0];
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectVs_planSon"));
			param.add(new BasicNameValuePair("matches_id", matches_id));
			param.add(new BasicNameValuePair("lun", lun));
			ObjectMapper mp = new ObjectMapper();
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(BrowseScheduleActivity.this, HttpRequestUtils.url, param));
				// State "0" means the round has no rows; any other state is treated as success and
				// the data array is parsed.
				if (json.get("state").toString().equals("0")) {
					return null;
				} else {
					JavaType javaType = mp.getTypeFactory().constructParametricType(List.class, Schedule.class);
					// The list is handed to onPostExecute, which stores it for MyAdapter on the UI
					// thread.
					return (ArrayList<Schedule>) mp.readValue(json.getString("data"), javaType);
				}
			} catch (JSONException e) {
				failed = true;
				e.printStackTrace();
			} catch (IOException e) {
				failed = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Schedule> result) {
			super.onPostExecute(result);
			load.dismiss();
			// Each success replaces the whole list, and the adapter is set again so the ListView
			// reads the new list.
			if (result != null) {
				allSchedule = result;
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				allRound = 0;
				new ExistsVs_planAsynctask().execute();
				// Clearing happens only if a list already exists, since before the first success
				// there is nothing displayed; the empty list makes getCount 0, so the previous
				// round's rows disappear.
				if (allSchedule != null) {
					allSchedule = new ArrayList<Schedule>();
					adapter.notifyDataSetChanged();
				}
				if (failed) {
					Toast.makeText(BrowseScheduleActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	public class ExistsVs_planAsynctask extends AsyncTask<Integer, Integer, String> {

		String url = HttpRequestUtils.url;

		@Override
		protected String doInBackground(Integer... params) {
			// Any state other than "0" is taken as the round count; state "0" or an error returns
			// null, and allRound is then left unchanged.
			String state = null;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "existsVs_plan"));
			param.add(new BasicNameValuePair("matches_id", matches_id));
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(BrowseScheduleActivity.this, url, param));
				if (!json.get("state").toString().equals("0")) {
					state = json.get("state").toString();
				} else {
					state = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return state;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				// The state must be a decimal integer string here; for example, "5" sets allRound
				// to 5 and lets next advance up to round 5.
				allRound = Integer.parseInt(result);
			}
		}

	}

	/**
	 * Reads allSchedule directly with no copy, so it must only be attached after allSchedule is
	 * non-null.
	 */
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allSchedule.size();
		}

		@Override
		public Object getItem(int position) {
			return allSchedule.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position, and both scores are colored with
			// R.color.red.
			convertView = LayoutInflater.from(BrowseScheduleActivity.this).inflate(R.layout.lchange_schedule_listview, null);
			TextView left_team = (TextView) convertView.findViewById(R.id.left_team);
			TextView score1 = (TextView) convertView.findViewById(R.id.score1);
			TextView score2 = (TextView) convertView.findViewById(R.id.score2);
			TextView right_team = (TextView) convertView.findViewById(R.id.right_team);
			TextView team_time = (TextView) convertView.findViewById(R.id.team_time);
			TextView team_site = (TextView) convertView.findViewById(R.id.team_site);
			left_team.setText(allSchedule.get(position).getMa().getTeam_name());
			score1.setText(allSchedule.get(position).getMa().getMatche_maem_score() + "");
			score2.setText(allSchedule.get(position).getMb().getMatche_maem_score() + "");
			score1.setTextColor(getResources().getColor(R.color.red));
			score2.setTextColor(getResources().getColor(R.color.red));
			right_team.setText(allSchedule.get(position).getMb().getTeam_name());
			// The plan date is formatted by StringUtils.getScheduleDate before it is shown.
			team_time.setText(StringUtils.getScheduleDate(allSchedule.get(position).getVs().getVs_plan_date()));
			team_site.setText(allSchedule.get(position).getVs().getVs_plan_site());
			return convertView;

		}
	}
}
