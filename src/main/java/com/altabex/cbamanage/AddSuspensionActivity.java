/*
 * Lets the user pick one scheduled game and return it to the caller. On create,
 * AddSuspensionAsynctask posts action selectVs_plannot with the "matche_maem_id" extra and parses
 * the reply into allSchedule. MyAdapter reads that field directly. A tapped row's Schedule goes
 * back as the serializable extra "Schedule" with result code 0.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Schedule;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.ExitApplication;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSuspensionActivity extends Activity {
	private TextView textname;
	private ListView listView;
	private ArrayList<Schedule> allSchedule;
	/**
	 * Created early but attached only after a successful load, because getCount and getView read
	 * allSchedule, which stays null until then.
	 */
	private MyAdapter adapter = new MyAdapter();
	ProgressDialog dialog;
	private String matche_maem_id;
	private Intent intent;
	private LinearLayout back, goal_rank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lscore_rank);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);

		listView = (ListView) findViewById(R.id.listView);
		goal_rank = (LinearLayout) findViewById(R.id.linearlayout);
		// The section with id linearlayout in the lscore_rank layout is hidden on this screen.
		goal_rank.setVisibility(View.GONE);
		intent = getIntent();
		// Sent to the server as-is, so a missing extra goes out as a null value.
		matche_maem_id = intent.getStringExtra("matche_maem_id");
		// 定义进度条
		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		AddSuspensionAsynctask asynctask = new AddSuspensionAsynctask();
		asynctask.execute();

		// 设置抬头
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("选择赛程");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent returnSchedule = new Intent();
				Bundle bundle = new Bundle();
				// Indexes allSchedule directly, since getItem returns only the position; rows are
				// in the same order as the list.
				bundle.putSerializable("Schedule", (Serializable) allSchedule.get(position));
				returnSchedule.putExtras(bundle);
				setResult(0, returnSchedule);
				finish();
			}
		});
		// 监听返回按钮
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class AddSuspensionAsynctask extends AsyncTask<String, Integer, ArrayList<Schedule>> {
		String url = HttpRequestUtils.url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected ArrayList<Schedule> doInBackground(String... params) {
			JSONObject json;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectVs_plannot"));
			param.add(new BasicNameValuePair("matche_maem_id", matche_maem_id));
			ObjectMapper mp = new ObjectMapper();
			try {
				String data = CustomHttpClient.PostFromWebByHttpClient(AddSuspensionActivity.this, url, param);
				json = new JSONObject(data);
				// Any state other than "0" counts as success, and "data" is parsed as a JSON array
				// into a list of Schedule; the field is set before returning so the adapter sees
				// it.
				if (!json.get("state").toString().equals("0")) {
					//创建Schedule类型的列表
					JavaType javaType = mp.getTypeFactory().constructParametricType(List.class, Schedule.class);
					allSchedule = mp.readValue(json.getString("data"), javaType);
					System.out.println(allSchedule);
					return allSchedule;
				}
				// State "0" returns null, which onPostExecute shows as the "no data" toast.
				return null;
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Schedule> result) {
			super.onPostExecute(result);
			// The dialog is dismissed on both paths; the adapter is attached only when a list
			// arrived.
			if (result != null) {
				dialog.dismiss();
				listView.setAdapter(adapter);
			}
			if (result == null) {
				dialog.dismiss();
				Toast.makeText(AddSuspensionActivity.this, "没有数据", Toast.LENGTH_LONG).show();
			}
		}
	}

	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allSchedule.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Schedule; callers read allSchedule instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView. Each row shows both team
			// names (getMa, getMb) and the vs plan site and date.
			View layout = LayoutInflater.from(AddSuspensionActivity.this).inflate(R.layout.lresult_content_listview, null);
			TextView team_left = (TextView) layout.findViewById(R.id.team_left);
			TextView team_right = (TextView) layout.findViewById(R.id.team_right);
			TextView team_site = (TextView) layout.findViewById(R.id.team_site);
			TextView team_time = (TextView) layout.findViewById(R.id.team_time);
			team_left.setText(allSchedule.get(position).getMa().getTeam_name());
			team_right.setText(allSchedule.get(position).getMb().getTeam_name());
			team_site.setText(allSchedule.get(position).getVs().getVs_plan_site());
			team_time.setText(allSchedule.get(position).getVs().getVs_plan_date());
			return layout;
		}
	}
}
