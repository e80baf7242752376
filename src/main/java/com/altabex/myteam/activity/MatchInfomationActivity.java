/*
 * Shows a list of notifications of one of two kinds, chosen by an intent extra: team-join messages
 * (type 1) or match challenge messages (type 2). The list is filled once from lists of maps passed
 * in the intent, and each row's text is built from keys in its map. Tapping a join message first
 * fetches the team over HTTP and then opens the team screen. Tapping a challenge opens the
 * agreement screen; for a reply row it also marks the challenge read. After a successful state
 * update the row is removed and the adapter is notified, and lengthList tracks how many reply rows
 * lead the challenge list.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Team_infoSon;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchInfomationActivity extends Activity{
	
	private SwipeMenuListView listView;
	private LinearLayout leftText;
	private TextView centerText;
	private int type;
	private MatchInfomationAdapter matchAdapter;
	/**
	 * Number of reply entries at the head of the challenge list, read from the "Lenth" extra; the
	 * default of 0 makes every row count as an incoming challenge.
	 */
	private int lengthList = 0;
	/**
	 * Shared Jackson mapper, used to parse the team JSON fetched when a join message is tapped.
	 */
	ObjectMapper mp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_match);
		ExitApplication.getInstance().addActivity(this);
		mp = ObjecMapperUtils.getInstance().objectMapper;
		
		// getViews must run before initData, because initData sets the adapter on listView and the
		// title on centerText.
		getViews();
		initData();
	}
	
	public void initData(){
		matchAdapter = new MatchInfomationAdapter();
		listView.setAdapter(matchAdapter);
		Intent intent = getIntent();
		// type picks the title, the extra to read, the row text and the click action; any value
		// other than 1 or 2 leaves the adapter empty and the title unchanged.
		type = intent.getIntExtra("com.altabex.team_or_person", 0);
		if (1 == type) {//消息通知
			centerText.setText("消息通知");
			lengthList = intent.getIntExtra("Lenth", 0);
			// Unchecked cast: each map holds keys such as add_type, add_state, teamid, add_id and
			// team_name, which getExView and the click handler read.
			List<LinkedHashMap<String, Object>> listAll = (List<LinkedHashMap<String, Object>>) 
					intent.getSerializableExtra("com.altabex.MoreActivity.message");
			matchAdapter.appendToList(listAll);
		}else if(2 == type){//约战
			centerText.setText("约战信息");
			lengthList = intent.getIntExtra("Lenth", 0);
			List<LinkedHashMap<String, Object>> listAll = (List<LinkedHashMap<String, Object>>) 
					intent.getSerializableExtra("com.altabex.myteam_match_massage");
			matchAdapter.appendToList(listAll);
		}
		setOnClickListener();
	}
	
	public void getViews(){
		leftText = (LinearLayout)findViewById(R.id.lefttext);
		centerText = (TextView)findViewById(R.id.textname);
		listView = (SwipeMenuListView)findViewById(R.id.match_listview_collect);
		// Paging and pull-to-refresh are off because the whole list arrives at once in the intent.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		
	}
	
	public void setOnClickListener(){
		leftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				Bundle bundle = new Bundle();
				@SuppressWarnings("unchecked")
				Map<String, Object> TeamInfo = (Map<String, Object>)parent.getAdapter().getItem(postion);
				if (1 == type){
					// Concatenating with "" lets parseInt take either a number or a string; a
					// missing key becomes "null" and throws NumberFormatException.
					int types = Integer.parseInt(""+TeamInfo.get("add_type"));
					int add_state = Integer.parseInt(""+TeamInfo.get("add_state"));
					String teamid = ""+TeamInfo.get("teamid");
					String add_id = ""+TeamInfo.get("add_id");
					TeamMessageAsytask task = new TeamMessageAsytask(teamid, types, postion, add_id, add_state);
					task.execute();
				}else if (2 == type) {
					Intent intent = new Intent(MatchInfomationActivity.this, MatchAgreeActivity.class);
						//对方回复本队挑战的消息
					if (lengthList >= postion) {
						String gauntlet_id = ""+TeamInfo.get("gauntlet_id");
						MessageStateAsynctask task = new MessageStateAsynctask(postion, gauntlet_id, 2);
						task.execute();
						bundle.putSerializable("com.altabex.entitys.team_info", (Serializable)TeamInfo);
						bundle.putInt("come.zenvorio.person_type", 1);
					}else {//对方向本队发起挑战的消息
						bundle.putSerializable("com.altabex.entitys.team_info", (Serializable)TeamInfo);
						bundle.putInt("come.zenvorio.person_type", 4);
					}
					intent.putExtras(bundle);
					startActivity(intent);
					
				}
			}
		});
		
	}
	
	
	/**
	 * onReachBottom is empty because this list never loads more pages.
	 */
	class MatchInfomationAdapter extends AdapterBase{
		/**
		 * Overwritten on every type-1 row, so it holds only the add_type of the row rendered last.
		 */
		private int types;
		@Override
		public void onReachBottom() {
			
		}

		@Override
		public View getExView(int positon, View convertView, ViewGroup parent) {
			MatchInfoView holder;
			// View-holder reuse: the TextView is looked up once per inflated row and cached in the
			// view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(MatchInfomationActivity.this).inflate(R.layout.more_infomation_items_listview, null);
				holder = new MatchInfoView();
				holder.name = (TextView)convertView.findViewById(R.id.information_text);
				convertView.setTag(holder);
			}else {
				holder = (MatchInfoView)convertView.getTag();
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> data = (Map<String, Object>)getList().get(positon);
			if (1 == type){
				// add_type 0 is the user's own request, shown as accepted or declined by add_state
				// 1 or 2; add_type 1 is an invitation to join the team.
				types = Integer.parseInt(""+data.get("add_type"));
				int state = Integer.parseInt(""+data.get("add_state"));
				if (types == 0) {//表示自己申请加入球队的状态
					if (1 == state) {//被允许加入该球队
						
						holder.name.setText(data.get("team_name")+"管理员已同意你的申请");//同意
	
					}else if (2 == state) {//拒绝加入该球队
		
						holder.name.setText(data.get("team_name")+"管理员已拒绝你的申请");//拒绝
					}
				}else if (1 == types) {//表示邀请你加入球队
					holder.name.setText(data.get("team_name")+"邀请你加入该球队");
				}
			}else if (2 == type) {
				// Rows 0 through lengthList-1 are replies to this team's challenges. For example,
				// with lengthList 2, rows 0 and 1 are replies and row 2 onward are challenges
				// received; gauntlet_state "1" means accepted and "2" means declined.
				if (lengthList-1>=positon) {//表示对方对本队挑战的回复
					if (data.get("gauntlet_state").toString().equals("1")) {
						
						holder.name.setText(data.get("team_name")+"已接受本队挑战");//同意
					}else if (data.get("gauntlet_state").toString().equals("2")) {
						holder.name.setText(data.get("team_name")+"已拒绝本队挑战");//拒绝
					}
				}else {//表示别人向本队发起挑战
					holder.name.setText(data.get("team_name")+"向本队发起挑战");
				}
				
			}
			return convertView;
		}
		
	}
	public final class MatchInfoView{
   		public TextView name;
   	}
	

	//1表示更新加入球队消息的状态，2表示更新挑战消息的状态
	class MessageStateAsynctask extends AsyncTask<Integer, Integer, Boolean>{
		/**
		 * Clicked list position; add_id carries the add_id for type 1 or the gauntlet_id for type
		 * 2.
		 */
		private int position;
		private String add_id;
		private int type;
		
		
		public MessageStateAsynctask(int position, String add_id, int type) {
			super();
			this.position = position;
			this.add_id = add_id;
			this.type = type;
		}

		/**
		 * Posts the update action with its id; any response state other than "0" counts as
		 * success, while JSON or network errors return false.
		 */
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			if (1 == type) {
				param.add(new BasicNameValuePair("action", "updeteAdd_state"));
				param.add(new BasicNameValuePair("add_id", add_id));
			}else if(2 == type){
				param.add(new BasicNameValuePair("action", "updateclors"));
				param.add(new BasicNameValuePair("gauntlet_id", add_id));
				
			}
			try {
				JSONObject json = new JSONObject(CustomHttpClient.
						PostFromWebByHttpClient(MatchInfomationActivity.this, HttpRequestUtils.url, param));
				if (json.get("state").toString().equals("0")) {
					
				}else {
					return true;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Removes the entry one index below the clicked position from the adapter's
				// backing list.
				matchAdapter.getList().remove(position-1);
				// a read reply leaves the replies, which come first: the challenges start one row earlier
				if (type == 2) lengthList--;
				matchAdapter.notifyDataSetChanged();
				
			}
		}
		
	}
	
	/**
	 * Loads one team by teamid ("selectoneTeam") into a Team_infoSon, then opens the team screen
	 * on the UI thread; type here is the message's add_type.
	 */
	class TeamMessageAsytask extends AsyncTask<Integer, Integer, Boolean>{
		private int type;
		Team_infoSon teamInfo = null;
		private String teamId;
		private int position;
		private String add_id;
		private int add_state;
		
		
		
		public TeamMessageAsytask(String teamId, int type, int position,
				String add_id, int add_state) {
			super();
			this.teamId = teamId;
			this.type = type;
			this.position = position;
			this.add_id = add_id;
			this.add_state = add_state;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectoneTeam"));
			param.add(new BasicNameValuePair("teamid", teamId));
			try {
				JSONObject json = new JSONObject(CustomHttpClient.
						PostFromWebByHttpClient(MatchInfomationActivity.this, HttpRequestUtils.url, param));
				if (json.get("state").toString().equals("0")) {
					
				}else {
					
					// The "data" field is itself a JSON string, mapped by Jackson; a mapping
					// failure is an IOException and ends in false.
					teamInfo = mp.readValue(json.getString("data"), Team_infoSon.class);
					
					return true;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
			return false;
		}
		
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On failure nothing is shown and no screen opens.
			if (result) {
				Intent intent = new Intent(MatchInfomationActivity.this, TeamMiemActivity.class);
				Bundle bundle = new Bundle();
				//表示的是点击管理员的提示信息后，去往球队界面
				if (type == 0) {
					// Marks the answered request read through the state task (type 1); that task
					// removes the row when it finishes.
					MessageStateAsynctask task = new MessageStateAsynctask(position, add_id, 1);
					task.execute();
					bundle.putSerializable("com.altabex.entitys.team_info", teamInfo);
					bundle.putInt("come.zenvorio.person_type", 1);
				}else if (1 == type) {//表示的是点击用户自己的被邀请的提示信息后，去往球队界面
					// The invitation's add_id travels with the team so the team screen receives
					// it.
					bundle.putSerializable("com.altabex.entitys.team_info", teamInfo);
					bundle.putInt("come.zenvorio.person_type", 4);
					bundle.putString("add_id", add_id);
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
		
	}

}
