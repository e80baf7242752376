/*
 * Shows a sports event's schedule one round at a time, for one group at a time, and opens a
 * scoring or viewing screen for a tapped match. onCreate reads the event id and mode, then starts
 * PacketteamsAsynctask with the activity as its listener; selecteTeam takes the group list and
 * picks the first group. ExistsVs_planAsynctask then asks the server for that group's total number
 * of rounds, and BrowseScheduleAsyncTask loads one round's matches into MyAdapter. packet_id,
 * round, allRound, the adapter and the single loading dialog are shared across these steps, so
 * picking a group or paging rounds always runs through the same two tasks.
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
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Packetteam;
import com.altabex.entitys.Schedule;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.SelectTeamOrItemPop;
import com.altabex.readvalue.PacketteamsAsynctask;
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
 * Acts as the click listener for the back, previous and next controls, and as the SelecteTeam
 * callback that receives the group list.
 */
public class ResultContentActivity extends Activity implements View.OnClickListener, SelecteTeam{
		
	private LinearLayout back;
	private Button btnSelecte;
	private TextView textname;
	private TextView last_round;
	private TextView next_round;
	private TextView which_round;
	/**
	 * round is 1-based once a schedule is loaded; 0 means nothing is loaded. allRound holds the
	 * total that ExistsVs_planAsynctask parsed, and the paging checks in onClick rely on both.
	 */
	private int round = 0;
	private int allRound = 0;
	
	
	private String matches_id;//赛事Id
	private Button button;
	private String packet_id;//分组id
	/**
	 * One dialog is shared by both tasks: each shows it in onPreExecute and closes it in
	 * onPostExecute.
	 */
	private ProgressDialog load;
	
	private SwipeMenuListView listView;
	private MyAdapter adapter = new MyAdapter();
	/**
	 * Assigned on the background thread of BrowseScheduleAsyncTask; it holds the most recently
	 * fetched round.
	 */
	private ArrayList<Schedule> allSchedule;
	/**
	 * 1 lets the user open scoring for unplayed matches and 2 opens a read-only view. Any other
	 * value, including the default 0 when the extra is absent, makes item taps do nothing.
	 */
	private int type;//用来表示是记分还是浏览
	//点击某个条目的时候将他的两个参赛方的id保存到当前类中
	private String ma_id;
	private String mb_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lschedule_arrange);
		
		ExitApplication.getInstance().addActivity(this);
		
		back = (LinearLayout) findViewById(R.id.lefttext);
		button = (Button) findViewById(R.id.button_cpmplete);
		btnSelecte = (Button) findViewById(R.id.group_select_btn);
		last_round = (TextView) findViewById(R.id.schedute_prev);
		next_round = (TextView) findViewById(R.id.schedute_next);
		which_round = (TextView) findViewById(R.id.schedute_Order);
		listView = (SwipeMenuListView) findViewById(R.id.home_paddingleft_collect);
		
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("比赛赛程");
		
		button.setVisibility(View.INVISIBLE);
		listView.setAdapter(adapter);
		// Pull-to-load and pull-to-refresh are turned off because rounds are paged only with the
		// previous and next controls.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		
		
		
		/**
		 * 获取传递过来的赛事id
		 */
		Intent intent = getIntent();
		matches_id = intent.getStringExtra("matches_id");//赛事Id
		type = intent.getIntExtra("type", 0);
		
		// Must exist before any task runs, since both tasks call load.show() in onPreExecute.
		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		/**
		 * 获取当前赛站的所有分组
		 */
		PacketteamsAsynctask taskAsynctask = new PacketteamsAsynctask(this,matches_id+"",this,1);
		taskAsynctask.execute(new String[]{});
		
		back.setOnClickListener(this);
		last_round.setOnClickListener(this);
		next_round.setOnClickListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the tapped item through the list's own adapter, so the position maps to
				// the Schedule that was actually drawn.
				Schedule schedule = (Schedule)((Adapter) parent.getAdapter()).getItem(position);
				if(1 == type){
					//只有比赛状态为0时才能进入记分
					if(schedule.getVs().getVs_plan_state() == 0){
						ma_id = schedule.getMa().getMatche_maem_id()+"";
						mb_id = schedule.getMb().getMatche_maem_id()+"";
						
						Intent intent = new Intent(ResultContentActivity.this,ResultStatisticsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("schedule",schedule);//整个的赛程的bean
						bundle.putString("ma_id",ma_id);//team1的大id 
						bundle.putString("mb_id",mb_id);//team2的大id
						intent.putExtras(bundle);
						startActivityForResult(intent,10);
					}
				}else if(2 == type){
					// Viewing opens a match in any state and expects no result back, so the list
					// is not refreshed afterwards.
					ma_id = schedule.getMa().getMatche_maem_id()+"";
					mb_id = schedule.getMb().getMatche_maem_id()+"";
					
					Intent intent = new Intent(ResultContentActivity.this,BrowseResultStatisticsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("schedule",schedule);
					bundle.putString("ma_id",ma_id);
					bundle.putString("mb_id",mb_id);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		//选择当前比赛分组
		btnSelecte.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//弹出popupWindow
				new SelectTeamOrItemPop<Packetteam>(ResultContentActivity.this, new SelecteTeam() {
					
					@Override
					public void selecteTeam(String tag, Object obj) {
						//选择某个分组
						Packetteam packetteam = (Packetteam) obj;
						//更改分组按钮
						btnSelecte.setText(packetteam.getPacket_name());
						packet_id = packetteam.getPacket_id()+"";
						

						/**
						 * 根据分组id查询总轮次, 然后读取第一轮的所有比赛
						 */
						ExistsVs_planAsynctask task = new ExistsVs_planAsynctask();
						task.execute();
					}
				}, list, 2).addTeamList();
			}
		});
	}
	
	/**
	 * Stays null until selecteTeam runs; the group popup reads it when the button is tapped.
	 */
	ArrayList<Packetteam> list = null;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.lefttext:
			finish();
			break;
		case R.id.schedute_prev:
			// Returns without touching round when isContinueClick reports true, so a round change
			// only happens on a click it accepts.
			if(CommenTimeUtils.isContinueClick()) return;
			// The check uses <= so that round 0 (nothing loaded) is refused as well as round 1.
			if(round <= 1){
				Toast.makeText(this, "已经是第一轮", Toast.LENGTH_SHORT).show();
				return;
			}
			// round changes before the fetch completes. If the fetch returns null, round keeps the
			// new value while the label shows round 0 and both controls are disabled.
			round--;
			BrowseScheduleAsyncTask task2 = new BrowseScheduleAsyncTask();
			task2.execute(new String[]{round+""});
			break;
		case R.id.schedute_next:
			if(CommenTimeUtils.isContinueClick()) return;
			// An empty schedule is checked first so it gets its own message. For example, with
			// allRound 3 and round 3 the next check refuses; with round 2, round becomes 3 and
			// round 3 is fetched.
			if(allRound == 0){
				Toast.makeText(this, "当前没有赛程", Toast.LENGTH_LONG).show();
				return;
			}
			if(round == allRound){
				Toast.makeText(this, "已经是最后一轮", Toast.LENGTH_SHORT).show();
				return;
			}
			round++;
			BrowseScheduleAsyncTask task = new BrowseScheduleAsyncTask();
			task.execute(new String[]{round+""});
			break;
		}
	}

	/**
	 * 接收当前比赛的分组列表
	 * @param tag
	 * @param obj
	 */
	@Override
	public void selecteTeam(String tag, Object obj) {
		
		// An empty or null list means the event has no groups. The user is then sent to
		// ScheduleArrangeActivity and this screen finishes.
		list = (ArrayList<Packetteam>)obj;
		//如果为空则表示当前比赛没有分组
		if(list == null || list.isEmpty()){
			Intent intent = new Intent(ResultContentActivity.this,ScheduleArrangeActivity.class);
			intent.putExtra("matches_id", matches_id);
			startActivity(intent);
			finish();
		}else{
			Packetteam packetteam = list.get(0);
			btnSelecte.setText(packetteam.getPacket_name());
			packet_id = packetteam.getPacket_id()+"";
			
			if(obj != null){
				ExistsVs_planAsynctask task = new ExistsVs_planAsynctask();
				task.execute();
			}
		}
	}
	
	//查看功能
	class BrowseScheduleAsyncTask extends AsyncTask<String, Integer, ArrayList<Schedule>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}
		@Override
		protected ArrayList<Schedule> doInBackground(String... params) {
			// params[0] is the round number as a decimal string, built from round by every caller.
			String lun = params[0];
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action","selectVs_planSonend_1"));
			param.add(new BasicNameValuePair("packet_id", packet_id));
			param.add(new BasicNameValuePair("lun", lun));
			
			ObjectMapper mp = new ObjectMapper();
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(ResultContentActivity.this, HttpRequestUtils.url, param));
				// A state of "0" is treated as no data. onPostExecute then clears the list and
				// disables paging.
				if(json.get("state").toString().equals("0")){
					return null;
				}else{
					// Builds a parametric List-of-Schedule type so Jackson can deserialise each
					// element as a Schedule despite generic erasure.
					JavaType javaType = mp.getTypeFactory().constructParametricType(List.class, Schedule.class);
					allSchedule = mp.readValue(json.getString("data"), javaType);
					return allSchedule;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A JSON or network failure ends here and is handled exactly like a "0" state.
			return null;
		}
		@Override
		protected void onPostExecute(ArrayList<Schedule> result) {
			super.onPostExecute(result);
			load.dismiss();
			if(result != null){
				//将数据装载到adapter中
				adapter.clear();
				adapter.appendToList(result);
				last_round.setEnabled(true);
				next_round.setEnabled(true);
				// With round 2 and allRound 5 the label reads 第2轮(共5轮). The controls are
				// re-enabled here because earlier failures may have disabled them.
				which_round.setText("第"+round+"轮"+"(共"+allRound+"轮)");
			}else{
				adapter.clear();
				which_round.setText("第0轮(共0轮)");
				last_round.setEnabled(false);
				next_round.setEnabled(false);
			}
		}
	}
	
	public class ExistsVs_planAsynctask extends AsyncTask<Integer, Integer, String>{
		/**
		 * The URL is captured when the task is constructed and used for the single request it
		 * makes.
		 */
		String url = HttpRequestUtils.url;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}
		@Override
		protected String doInBackground(Integer... params) {
			
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action","createVs_plan_1"));
			param.add(new BasicNameValuePair("packet_id",packet_id));
			
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(ResultContentActivity.this, url, param));
				// States "0", "102" and "103" all mean no plan is available and lead to the same
				// reset of list and label.
				if(json.get("state").toString().equals("0")||json.get("state").toString().equals("102")||json.get("state").toString().equals("103")){
					return null;
				}else{
					// data is returned as text and parsed into a round count on the UI thread in
					// onPostExecute.
					return json.get("data").toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dialog.cancel() also dismisses the dialog, and it is called before the round request
			// so the browse task can show the dialog again.
			load.cancel();
			if(result != null){
				// "data" must be a decimal integer. With a total of 0, no round is requested and
				// the list and round label are reset.
				allRound = Integer.parseInt(result);
				if(allRound != 0){
					// round goes back to 1 on every group change, so the first round of the newly
					// chosen group is shown.
					round = 1;
					//查看所有比赛
					BrowseScheduleAsyncTask task = new BrowseScheduleAsyncTask();
					task.execute(new String[]{round+""});
				}else{
					round = 0;
					adapter.clear();
					which_round.setText("第0轮(共0轮)");
					last_round.setEnabled(false);
					next_round.setEnabled(false);
				}
			}else{
				adapter.clear();
				which_round.setText("第0轮(共0轮)");
				last_round.setEnabled(false);
				next_round.setEnabled(false);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scoring screen uses request code 10. It reloads the same round so updated
		// scores and states show up.
		if(requestCode == 10){
			if(resultCode == RESULT_OK){
				BrowseScheduleAsyncTask task = new BrowseScheduleAsyncTask();
				task.execute(new String[]{round+""});
			}
		}
	}
	
	/**
	 * Holds the views of the layout for state-0 rows, which show teams, site and time but no
	 * scores.
	 */
	class Schedule2View{
		TextView team_left;
		TextView team_right;
		TextView team_site;
		TextView team_time;
	}
	
	/**
	 * Holds the views of the layout for state-1 rows, which add both teams' scores.
	 */
	class ScheduleView{
		TextView left_team;
		TextView score1;
		TextView score2;
		TextView right_team;
		TextView team_time;
		TextView team_site;
	}
	
	/**
	 * The list storage, clear and appendToList come from AdapterBase; this class only chooses and
	 * fills the row layouts.
	 */
	public class MyAdapter extends AdapterBase<Schedule>{
		
		@Override
		protected void onReachBottom() {
			
		}
		/**
		 * 以比赛状态作为条目的布局类型
		 */
		@Override
		public int getItemViewType(int position) {
			// The match state doubles as the view type. With getViewTypeCount returning 2, states
			// are expected to be 0 or 1, and each maps to one layout below.
			Schedule schedule = (Schedule) getList().get(position);
			return schedule.getVs().getVs_plan_state();
		}
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			
			Schedule schedule = null;
			LayoutInflater mInflater = LayoutInflater.from(ResultContentActivity.this);
			schedule = getList().get(position);
			// This local type shadows the activity's mode field; here it is the row's match state.
			int type = getItemViewType(position);
			ScheduleView scheduleView = null;
			Schedule2View schedule2View = null;
			
			// ListView recycles views only within a view type, so a reused convertView carries the
			// holder class that matches type.
			if(convertView == null){
				switch(type){
				case 0:
					convertView  = mInflater.inflate(R.layout.lresult_content_listview,null);
					schedule2View = new Schedule2View();
					schedule2View.team_left = (TextView) convertView.findViewById(R.id.team_left);
					schedule2View.team_right = (TextView) convertView.findViewById(R.id.team_right);
					schedule2View.team_site = (TextView) convertView.findViewById(R.id.team_site);
					schedule2View.team_time = (TextView) convertView.findViewById(R.id.team_time);
					convertView.setTag(schedule2View);
					break;
				case 1:
					convertView = mInflater.inflate(R.layout.lchange_schedule_listview,null);
					scheduleView = new ScheduleView();
					scheduleView.left_team = (TextView) convertView.findViewById(R.id.left_team);
					scheduleView.score1 = (TextView) convertView.findViewById(R.id.score1);
					scheduleView.score2 = (TextView) convertView.findViewById(R.id.score2);
					scheduleView.right_team = (TextView) convertView.findViewById(R.id.right_team);
					scheduleView.team_time = (TextView) convertView.findViewById(R.id.team_time);
					scheduleView.team_site = (TextView) convertView.findViewById(R.id.team_site);
					convertView.setTag(scheduleView);
					break;
				}
			}else{
				switch(type){
				case 0:
					schedule2View = (Schedule2View) convertView.getTag();
					break;
				case 1:
					scheduleView = (ScheduleView) convertView.getTag();
					break;
				}
			}
			
			switch(type){
			case 0:
				schedule2View.team_left.setText(schedule.getMa().getTeam_name());
				schedule2View.team_right.setText(schedule.getMb().getTeam_name());
				schedule2View.team_site.setText(schedule.getVs().getVs_plan_site());
				schedule2View.team_time.setText(StringUtils.getScheduleDate(schedule.getVs().getVs_plan_date()));
				break;
			case 1:
				scheduleView.left_team.setText(schedule.getMa().getTeam_name());
				scheduleView.score1.setText(schedule.getMa().getMatche_maem_score()+"");
				scheduleView.score2.setText(schedule.getMb().getMatche_maem_score()+"");
				scheduleView.right_team.setText(schedule.getMb().getTeam_name());
				scheduleView.team_time.setText(StringUtils.getScheduleDate(schedule.getVs().getVs_plan_date()));
				scheduleView.team_site.setText(schedule.getVs().getVs_plan_site());
				// Both scores are drawn in the red colour resource on every state-1 row.
				scheduleView.score1.setTextColor(getResources().getColor(R.color.red));
				scheduleView.score2.setTextColor(getResources().getColor(R.color.red));
				break;
			}
			return convertView;
		}
	}
}
