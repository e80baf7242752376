/*
 * Shows the schedule of one league, given as the "matches_id" extra, in a single list with no
 * paging. onCreate sets up the list and a progress dialog, then starts GameValidateAsync. That
 * task shows the dialog, posts the request off the UI thread and parses the returned schedules
 * into allSchedule. Back on the UI thread it hides the dialog and appends the rows to the adapter,
 * or shows a "no data" toast. Rows are filled from allSchedule by position, and tapping one passes
 * its Schedule to MatchTeamActivity.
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Schedule;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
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
 * 赛程编辑 
 */
public class GameValidateActivity extends Activity {

	private SwipeMenuListView listView;
	private TextView textname;
	private LinearLayout back;
	// 加载进度条
	private ProgressDialog load;
	private Button button_cpmplete;
	/**
	 * Starts empty and is replaced by the parsed list after a successful load; the adapter reads
	 * its row data from here by index.
	 */
	private ArrayList<Schedule> allSchedule = new ArrayList<Schedule>();
	private MyAdapter adapter = new MyAdapter();
	private String matches_id;
	RelativeLayout relate;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lschedule_arrange);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);
		listView = (SwipeMenuListView) findViewById(R.id.home_paddingleft_collect);
		textname = (TextView) findViewById(R.id.textname);
		button_cpmplete = (Button) findViewById(R.id.button_cpmplete);
		relate=(RelativeLayout)findViewById(R.id.relativie_id);
		textname.setText("今日赛程");
		// The complete button is hidden, and the relativie_id block is set to GONE so it takes no
		// space.
		button_cpmplete.setVisibility(View.INVISIBLE);
		relate.setVisibility(View.GONE);

		listView.setAdapter(adapter);
		// Both pull gestures are off because the whole list arrives in one request.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		// The dialog must exist before the task starts, because onPreExecute shows it.
		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		// Read before execute so the background request can send it.
		matches_id = this.getIntent().getStringExtra("matches_id");
		GameValidateAsync task = new GameValidateAsync();
		task.execute();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The whole Schedule goes to MatchTeamActivity as a serializable extra under
				// "schedule".
				Schedule s = (Schedule) ((Adapter) parent.getAdapter())
						.getItem(position);
				Intent intent = new Intent(GameValidateActivity.this,
						MatchTeamActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("schedule", s);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	class GameValidateAsync extends AsyncTask<String, Integer, ArrayList<Schedule>> {

		String url = HttpRequestUtils.url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected ArrayList<Schedule> doInBackground(String... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectVs_planTaiyaki"));
			param.add(new BasicNameValuePair("matches_id",matches_id));
			ObjectMapper mp = new ObjectMapper();
			try {
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(GameValidateActivity.this, url,
								param));
				// Only state "0" counts as no data, and any other state is parsed as a list from
				// "data". A JSON or IO error also yields null.
				if (json.get("state").toString().equals("0")) {
					return null;
				} else {
					JavaType javaType = mp.getTypeFactory()
							.constructParametricType(List.class, Schedule.class);
					allSchedule = mp.readValue(json.getString("data"),
							javaType);
					System.out.println(allSchedule);
					return allSchedule;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Schedule> result) {
			super.onPostExecute(result);
			// Dismissed on both the success and the failure path, so a failed load does not leave
			// the dialog showing.
			load.dismiss();
			if (result != null) {
				// Appends rather than replaces. Only one load runs per screen, so the list holds
				// just this response.
				adapter.appendToList(result);
			} else {
				Toast.makeText(GameValidateActivity.this, "没有数据",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public class MyAdapter extends AdapterBase {

		@Override
		protected void onReachBottom() {

		}

		protected View getExView(int position, View convertView, ViewGroup parent) {

			// Inflates a new row view on every call; convertView is not reused.
			View view = LayoutInflater.from(GameValidateActivity.this).inflate(
					R.layout.lresult_content_listview, null);

			TextView team_left = (TextView) view.findViewById(R.id.team_left);
			TextView team_right = (TextView) view.findViewById(R.id.team_right);
			TextView team_site = (TextView) view.findViewById(R.id.team_site);
			TextView team_time = (TextView) view.findViewById(R.id.team_time);
			// Data comes from allSchedule at the same index, so that list must match the adapter's
			// rows in order and length. The raw plan date is passed through
			// StringUtils.getScheduleDate before it is shown.
			String date = allSchedule.get(position).getVs().getVs_plan_date();
			String formatDate = StringUtils.getScheduleDate(date);
			team_left.setText(allSchedule.get(position).getMa().getTeam_name());
			team_right.setText(allSchedule.get(position).getMb().getTeam_name());
			team_site.setText(allSchedule.get(position).getVs().getVs_plan_site());
			team_time.setText(formatDate);
			return view;
		}

	}
}
