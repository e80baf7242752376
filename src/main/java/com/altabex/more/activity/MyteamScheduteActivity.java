/*
 * Shows the signed-in member's team schedule in one pull-to-refresh list with two tabs, each with
 * its own adapter and server action. A tab click, a refresh or a load-more sets the shared current
 * and currentPage fields and calls getData. getData starts a MyteamScheduteAsynctask, which
 * snapshots both fields, posts a paged request and parses the reply's "data" array into that tab's
 * entity list. Only the newest task may change the list: page 0 replaces the rows, later pages
 * append, and a failure rolls currentPage back so the page can be requested again.
 */
package com.altabex.more.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Game_teamSelcet;
import com.altabex.entitys.Schedule;
import com.altabex.entitys.VIP_DATA;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.ExitApplication;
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
 * 
 * 本队赛程界面
 * 
 */

public class MyteamScheduteActivity extends Activity implements
		SwipeMenuListView.IXListViewListener {
	private TextView centerText;

	private LinearLayout leftText;

	/**
	 * Both tab buttons, passed together to StringUtils.setBtnColor along with the button being
	 * selected.
	 */
	private Button[] btnViews = new Button[2];

	private Button btn1;
	private Button btn2;
	private SwipeMenuListView listView;
	/**
	 * Active tab, CURRENTONE or CURRENTTWO; read when a task is built and again when its result is
	 * shown.
	 */
	private int current = 1;
	/**
	 * Zero-based page index sent to the server; 0 means the rows are replaced, a higher value
	 * means they are appended.
	 */
	private int currentPage = 0;
	/**
	 * Most recently started task; any other task that finishes later is ignored, so an older tab's
	 * or page's result cannot overwrite the list.
	 */
	private MyteamScheduteAsynctask latestTask;
	final int CURRENTONE = 1;
	final int CURRENTTWO = 2;
	/**
	 * Row selected after new rows are added: 0 after a refresh, the previous last row after a
	 * load-more.
	 */
	private int lastItem;
	/**
	 * Created on the first click of the second tab and null until then.
	 */
	private MyScheduleAdapter myscheduleAdapter;
	/**
	 * Created up front because the first tab is shown and loaded from onCreate.
	 */
	private GenalScheduteAdapter genalAdapter = new GenalScheduteAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_schedule);
		// Registers this activity with the ExitApplication singleton.
		ExitApplication.getInstance().addActivity(this);

		getViews();
		setOnClickListener();
	}

	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		listView = (SwipeMenuListView) findViewById(R.id.home_paddingleft_collect);
		listView.setAdapter(genalAdapter);

		btn1 = (Button) findViewById(R.id.main_bg_buttonone);
		btn2 = (Button) findViewById(R.id.main_bg_buttontwo);
		btn1.setText("约战赛程");
		btn2.setText("联赛赛程");
		btnViews[0] = btn1;
		btnViews[1] = btn2;

		centerText.setText("本队赛程");

		StringUtils.setBtnColor(btnViews, btn1, this);

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// current is still CURRENTONE here, so the first tab's 16-pixel divider is used.
		if (current == CURRENTONE) {
			listView.setDividerHeight(16);
		} else {
			listView.setDividerHeight(1);
		}
		// Starts the first tab's page 0 load before the click listeners are attached; the result
		// arrives later on the UI thread.
		getData();
	}

	public void setOnClickListener() {
		leftText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				current = CURRENTONE;
				// Restarting at page 0 makes the task clear this tab's adapter instead of
				// appending to rows left from an earlier visit.
				currentPage = 0;
				if (genalAdapter == null) {
					genalAdapter = new GenalScheduteAdapter();
				}
				StringUtils.setBtnColor(btnViews, btn1, MyteamScheduteActivity.this);
				listView.setAdapter(genalAdapter);
				listView.setDividerHeight(16);
				getData();

			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				current = CURRENTTWO;
				currentPage = 0;
				StringUtils.setBtnColor(btnViews, btn2, MyteamScheduteActivity.this);

				if (myscheduleAdapter == null) {
					myscheduleAdapter = new MyScheduleAdapter();
				}
				listView.setAdapter(myscheduleAdapter);
				listView.setDividerHeight(1);

				getData();
			}
		});
	}

	@Override
	public void onRefresh() {
		currentPage = 0;
		lastItem = 0;
		getData();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		// Example: if the list's adapter reports 16 items, currentPage goes from 0 to 1 and
		// lastItem becomes 15, so page 1 is requested and that row is selected once it is
		// appended.
		lastItem = listView.getAdapter().getCount() - 1;
		getData();
	}

	public void getData() {
		// Earlier tasks are not cancelled; recording this one in latestTask is what makes their
		// results ignored.
		MyteamScheduteAsynctask task = new MyteamScheduteAsynctask();
		latestTask = task;
		task.execute();
	}

	/**
	 * Called for every finished task, stale ones included, so the refresh and load-more indicators
	 * stop after any response.
	 */
	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();

	}

	/**
	 * View holder for a first-tab row, stored in the row's tag.
	 */
	public final class GenalSchedute {
		public TextView teamOne;
		public TextView teamTwo;
		public TextView place;
		public TextView date;
		public TextView state;

	}

	/**
	 * 约战赛程列表
	 */

	class GenalScheduteAdapter extends AdapterBase {

		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			GenalSchedute vs;

			// A row is inflated only when none is offered for reuse; a reused row brings its
			// holder back through getTag.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyteamScheduteActivity.this)
						.inflate(R.layout.myteam_match_items_listview, null);

				vs = new GenalSchedute();

				vs.teamOne = (TextView) convertView
						.findViewById(R.id.record_scoreone);
				vs.teamTwo = (TextView) convertView
						.findViewById(R.id.record_scoretwo);
				// The place and date texts go to the views with ids record_teamone and
				// record_teamtwo.
				vs.place = (TextView) convertView
						.findViewById(R.id.record_teamone);
				vs.state = (TextView) convertView
						.findViewById(R.id.record_state);

				vs.date = (TextView) convertView
						.findViewById(R.id.record_teamtwo);
				convertView.setTag(vs);
			} else {

				vs = (GenalSchedute) convertView.getTag();

			}

			Game_teamSelcet scbedule = (Game_teamSelcet) this.getList().get(
					position);

			vs.teamOne.setText(scbedule.getMyteamname());
			vs.teamTwo.setText(scbedule.getGame_vsTeamname());

			// Hidden on every bind; this tab shows no state text.
			vs.state.setVisibility(View.GONE);
			vs.place.setText(scbedule.getAnnounce_Location());
			vs.date.setText(StringUtils.getDate(scbedule.getAnnounce_date()));

			return convertView;
		}

		/**
		 * Left empty; further pages come through onLoadMore.
		 */
		@Override
		public void onReachBottom() {

		}

	}

	/**
	 * View holder for a second-tab row, stored in the row's tag.
	 */
	final class MyScheduleView {
		public ImageView imgColorOne;
		public ImageView imgColorTwo;
		public TextView txtTeamOne;
		public TextView txtTeamTwo;
		public TextView txtPlace;
		public TextView txtDate;
		public Button btnApply;

	}

	/**
	 * 联赛赛程列表，设置主客队队服图片
	 */
	class MyScheduleAdapter extends AdapterBase {

		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			MyScheduleView vs;

			if (convertView == null) {
				convertView = LayoutInflater.from(MyteamScheduteActivity.this)
						.inflate(R.layout.cba_match_schedute, null);

				vs = new MyScheduleView();

				vs.imgColorOne = (ImageView) convertView
						.findViewById(R.id.shedule_color_one);
				vs.imgColorTwo = (ImageView) convertView
						.findViewById(R.id.schedule_color_two);
				vs.txtDate = (TextView) convertView
						.findViewById(R.id.schedute_date);
				vs.txtTeamOne = (TextView) convertView
						.findViewById(R.id.schedute_teamname_one);
				vs.txtTeamTwo = (TextView) convertView
						.findViewById(R.id.schedute_teamname_two);
				vs.txtPlace = (TextView) convertView
						.findViewById(R.id.schedute_area);
				vs.btnApply = (Button) convertView
						.findViewById(R.id.schedule_confirm);
				convertView.setTag(vs);
			} else {

				vs = (MyScheduleView) convertView.getTag();

			}
			// Each Schedule carries the match from getVs, with its planned date and site, and the
			// two sides from getMa and getMb, which supply the team names and jersey colours.
			Schedule scbedule = (Schedule) this.getList().get(position);

			vs.txtDate.setText(StringUtils.getScheduleDate(scbedule.getVs()
					.getVs_plan_date()));

			vs.txtTeamOne.setText(scbedule.getMa().getTeam_name());
			vs.txtTeamTwo.setText(scbedule.getMb().getTeam_name());

			vs.txtPlace.setText(scbedule.getVs().getVs_plan_site());
			String colorOne = scbedule.getMa().getMatche_maem_Jersey();
			String colorTwo = scbedule.getMb().getMatche_maem_Jersey();
			setShirtColor(vs.imgColorOne, colorOne);
			setShirtColor(vs.imgColorTwo, colorTwo);
			return convertView;
		}

		@Override
		public void onReachBottom() {
			
		}

		/**
		 * 设置赛事队服图片
		 * 
		 */
		public void setShirtColor(ImageView image, String color) {
			// Each colour name is compared by calling equals on the constant, so a null colour or
			// any unlisted name falls through to the schedule_what image.
			if ("红色".equals(color)) {
				image.setImageResource(R.drawable.red_shirt);
			} else if ("黄色".equals(color)) {
				image.setImageResource(R.drawable.yellow_shirt);
			} else if ("蓝色".equals(color)) {
				image.setImageResource(R.drawable.blue_shirt);
			} else if ("绿色".equals(color)) {
				image.setImageResource(R.drawable.green_shirt);
			} else if ("橙色".equals(color)) {
				image.setImageResource(R.drawable.orgine_shirt);
			} else if ("紫色".equals(color)) {
				image.setImageResource(R.drawable.volid_shirt);
			} else if ("白色".equals(color)) {
				image.setImageResource(R.drawable.while_shirt);
			} else {
				image.setImageResource(R.drawable.schedule_what);
			}

		}
	}

	/**
	 * 本队赛程的AsynTask 类
	 * 
	 * 
	 */

	class MyteamScheduteAsynctask extends AsyncTask<Integer, Integer, Boolean> {
		/**
		 * Only the list that matches mode is filled; the other stays null.
		 */
		List<Game_teamSelcet> gameList = null;
		List<Schedule> scheduleList = null;
		/**
		 * mode and page are copied when getData builds the task on the UI thread, so a later tab
		 * click or page change does not alter this request.
		 */
		final int mode = current;
		private final int page = currentPage;

		@Override
		protected Boolean doInBackground(Integer... arg0) {
			// Both modes send the same vip_id, page and strip of 15 parameters; only the action
			// value differs.
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			// 判断查询的类型
			if (mode == CURRENTONE) {
				param.add(new BasicNameValuePair("action", "vip_selectGame"));// 约战赛程
				param.add(new BasicNameValuePair("vip_id", VIP_DATA
						.getInstance().getVip().getVip_id()
						+ ""));
				param.add(new BasicNameValuePair("page", page + ""));
				param.add(new BasicNameValuePair("strip", "15"));
			} else if (mode == CURRENTTWO) {
				param.add(new BasicNameValuePair("action", "vip_selectMatches"));// 联赛赛程
				param.add(new BasicNameValuePair("vip_id", VIP_DATA
						.getInstance().getVip().getVip_id()
						+ ""));
				param.add(new BasicNameValuePair("page", page + ""));
				param.add(new BasicNameValuePair("strip", "15"));
			}

			ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
			try {
				JSONObject json;

				// Posts the parameters to HttpRequestUtils.url and parses the reply body as a JSON
				// object.
				json = new JSONObject(CustomHttpClient
						.PostFromWebByHttpClient(MyteamScheduteActivity.this,
								HttpRequestUtils.url, param));
				// A state of "0" means failure; any other state is treated as success, and its
				// "data" string is read as a list.
				if (json.get("state").toString().equals("0")) {
					return false;
				} else {
					if (mode == CURRENTONE) {
						// Passing the element type lets Jackson build Game_teamSelcet objects
						// rather than plain maps.
						JavaType javaType = mapper.getTypeFactory()
								.constructParametricType(List.class,
										Game_teamSelcet.class);
						gameList = (List<Game_teamSelcet>) mapper.readValue(
								json.getString("data"), javaType);
					} else if (mode == CURRENTTWO) {
						JavaType javaType = mapper.getTypeFactory()
								.constructParametricType(List.class,
										Schedule.class);
						scheduleList = (List<Schedule>) mapper.readValue(
								json.getString("data"), javaType);
					}
					return true;
				}

			} catch (JSONException e) {
				// JSON and IO errors fall through to return false, which leads to the page
				// rollback in onPostExecute.
				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			onLoad();
			// Stale results are dropped only after onLoad has already stopped the indicators.
			if (this != latestTask) {
				return;
			}
			if (result) {
				// page is this task's snapshot while current is the live tab; for the latest task
				// they agree with mode, because each tab click starts a new task.
				if (page == 0 && current == CURRENTONE) {
					// Page 0 (first load, refresh, tab switch) replaces the rows of the active
					// tab; later pages are appended.
					genalAdapter.clear();
				} else if (page == 0 && current == CURRENTTWO) {
					// Not null here: the second tab can only become active through the click that
					// creates this adapter.
					myscheduleAdapter.clear();
				}
				if (result && !this.isCancelled()) {

					if (current == CURRENTONE) {
						genalAdapter.appendToList(gameList);
					} else if (current == CURRENTTWO) {
						myscheduleAdapter.appendToList(scheduleList);
					}
					// Brings lastItem into view: row 0 after a refresh, the old last row after a
					// load-more.
					listView.setSelection(lastItem);

				}
			} else {
				// Only a failed later page is stepped back; page 0 stays at 0.
				// The next load-more then requests the failed page again.
				if (currentPage > 0) {
					currentPage = currentPage - 1;
				}
			}

		}

	}

}
