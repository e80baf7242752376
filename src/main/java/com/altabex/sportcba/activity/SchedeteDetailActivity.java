/*
 * Shows the result of one scheduled match: both team names, both scores and a per-player stats
 * list for each side. The Schedule comes from the launching Intent. getData then starts one
 * background task per side, and each task posts action "selectVs_Enter" with that side's id and
 * parses the JSON "data" array into Enter rows. When a task succeeds, it appends the rows to its
 * side's adapter and sets that ListView's height to the sum of its measured rows plus dividers.
 * The list is therefore laid out at full content height.
 */
package com.altabex.sportcba.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Enter;
import com.altabex.entitys.Schedule;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class SchedeteDetailActivity extends Activity {

	private LinearLayout leftText;// 左边的文字
	private TextView centerText;// 中间的文字
	private TextView txtLeftTeam, txtRightTeam, txtScore1, txtScore2, team_a,
			team_b;
	private Schedule schedule;
	private ListView listTeam_a, listTeam_b;
	/**
	 * One adapter per side; adapter1 feeds listTeam_a, adapter2 feeds listTeam_b.
	 */
	private SchedeleDetailAdapter adapter1, adapter2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmatch_result);
		ExitApplication.getInstance().addActivity(this);
		// getViews creates the adapters and initData loads schedule. Both must run before getData,
		// which uses both.
		getViews();
		initData();
		getData();
	}

	/**
	 * 获取id
	 */
	private void getViews() {

		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		txtLeftTeam = (TextView) findViewById(R.id.left_team);
		txtRightTeam = (TextView) findViewById(R.id.right_team);
		txtScore1 = (TextView) findViewById(R.id.score1);
		txtScore2 = (TextView) findViewById(R.id.score2);
		listTeam_a = (ListView) findViewById(R.id.team_a);
		listTeam_b = (ListView) findViewById(R.id.listView1);
		team_a = (TextView) findViewById(R.id.textView1);
		team_b = (TextView) findViewById(R.id.textView2);
		adapter1  = new SchedeleDetailAdapter();
		adapter2 = new SchedeleDetailAdapter();
		listTeam_a.setAdapter(adapter1);
		listTeam_b.setAdapter(adapter2);
		centerText.setText("比赛详情");
		leftText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initData() {
		schedule = (Schedule) getIntent().getSerializableExtra(
				"com.altabex.team_or_person");
		// getMa is the left/team-a side and getMb the right/team-b side throughout this screen.
		txtLeftTeam.setText(schedule.getMa().getTeam_name());
		txtRightTeam.setText(schedule.getMb().getTeam_name());
		txtScore1.setText(schedule.getMa().getMatche_maem_score() + "");
		txtScore2.setText(schedule.getMb().getMatche_maem_score() + "");
		team_a.setText(schedule.getMa().getTeam_name());
		team_b.setText(schedule.getMb().getTeam_name());
	}

	public void getData() {
		// Each task is given its own adapter and list, so the two sides load independently and
		// fill separately.
		SechedeteAsytask asyn = new SechedeteAsytask(adapter1, listTeam_a);
		asyn.execute(schedule.getMa().getMatche_maem_id());
		
		SechedeteAsytask asyn2 = new SechedeteAsytask(adapter2, listTeam_b);
		asyn2.execute(schedule.getMb().getMatche_maem_id());
	}

	class SechedeteAsytask extends AsyncTask<Integer, Integer, Boolean> {
		/**
		 * Written in doInBackground and read only in onPostExecute once the task has returned
		 * true.
		 */
		List<Enter> enterList = null;
		private ListView list1;
		private SchedeleDetailAdapter adapter1;

		public SechedeteAsytask(SchedeleDetailAdapter adapter3, ListView listTeam_a) {
			adapter1 = adapter3;

			this.list1 = listTeam_a;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {

				ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "selectVs_Enter"));
				// params[0] is the side id passed to execute, sent as a string.
				param.add(new BasicNameValuePair("matche_maem_id", params[0]
						+ ""));
				JSONObject result = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								SchedeteDetailActivity.this,
								HttpRequestUtils.url, param));

				// A "state" of "0" is treated as no data; the task returns false and the list
				// stays unchanged.
				if (result.get("state").toString().equals("0")) {
					return false;
				}
				// Builds the List<Enter> type so Jackson can turn the "data" JSON text into typed
				// rows.
				JavaType t2 = mapper.getTypeFactory().constructParametricType(
						List.class, Enter.class); // 获得类型
				enterList = mapper.readValue(result.getString("data"), t2);

				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// IO or JSON failures are printed and also end as false, leaving the adapter
			// untouched.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Rows are appended first so the measuring loop below sees the new count.
				adapter1.appendToList(enterList);

				// 动态加载listview的高度
				int totalHeight = 0;
				// 获取ListView对应的Adapter
				SchedeleDetailAdapter listAdapter = (SchedeleDetailAdapter) list1
						.getAdapter();
				if (listAdapter == null) {
					return; // 如果Adapter为空，则不执行下列的方法
				}
				for (int i = 0; i < listAdapter.getCount(); i++) {
					
					// Each row is built fresh with no convertView and measured with zero specs,
					// which Android reads as unspecified, giving its natural height.
					View listTeam_aItem = listAdapter.getView(i, null, list1); // 获取listview的每一个item
					listTeam_aItem.measure(0, 0); // 对子View进行测量
					totalHeight += listTeam_aItem.getMeasuredHeight(); // 统计所有子项的总高度
				}

				ViewGroup.LayoutParams params = list1.getLayoutParams(); // listview的总高度:子view的高度和+分割线的高度和
				// Example: 3 rows of 40px and a 1px divider give 120 + 1×2 = 122. With no rows,
				// max(..., 0) keeps the height at 0 instead of going negative.
				params.height = totalHeight
						+ (list1.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
				list1.setLayoutParams(params); // listview最后的高度
			}
		}
	}

	class SchedeleDetailAdapter extends AdapterBase {

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			SchedeleView viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(SchedeteDetailActivity.this).inflate(
						R.layout.lmatch_result_listview, null);
				viewHolder = new SchedeleView();
				viewHolder.txtName = (TextView) convertView
						.findViewById(R.id.player_name);
				viewHolder.txtYellowCard = (TextView) convertView
						.findViewById(R.id.yellow_card);
				viewHolder.txtRedCard = (TextView) convertView
						.findViewById(R.id.red_card);
				viewHolder.txtAssist = (TextView) convertView
						.findViewById(R.id.assists);
				viewHolder.txtScore = (TextView) convertView
						.findViewById(R.id.goals);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SchedeleView) convertView.getTag();
			}
			Enter en =(Enter) getList().get(position);
			viewHolder.txtName.setText(en.getPlayer_name());
			// Appending "" turns each stat into a String, so the CharSequence form of setText is
			// used.
			viewHolder.txtYellowCard.setText(en.getEnter_yellow()+"");
			viewHolder.txtRedCard.setText(en.getEnter_red()+"");
			viewHolder.txtAssist.setText(en.getEnter_AST()+"");
			viewHolder.txtScore.setText(en.getEnter_goal()+"");
			return convertView;
		}

		@Override
		protected void onReachBottom() {
			
		}
		
	}
	/**
	 * Holder for one row's views, stored as the row's tag.
	 */
	class SchedeleView{
		public TextView txtName,txtYellowCard,txtRedCard,txtAssist,txtScore;
	}

}
