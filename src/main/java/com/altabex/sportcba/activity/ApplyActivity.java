/*
 * Lists teams for a match and lets the user apply with one of them, in a mode set by the
 * com.altabex.cbaType extra. Mode 1 loads the selectMyapply list for this member and match, and a
 * row tap first checks the member's jersey number before opening WriteInfoActivity; mode 2 loads
 * the teams the member can manage, and a row tap submits a match application directly. onCreate
 * builds the adapter, and every onResume clears it and reloads through getData, so returning from
 * the form refreshes the list. Each bound row also starts CheckApplyAsytask to mark its button
 * from the server's apply state. All requests post to HttpRequestUtils.url and branch on a "state"
 * field in the JSON reply.
 */
package com.altabex.sportcba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.MatchesSon;
import com.altabex.entitys.Matches_apply;
import com.altabex.entitys.Matches_applySon;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.VIP_DATA;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyActivity extends Activity {
	
	private SwipeMenuListView listView;
	private LinearLayout leftText;
	private TextView centerText;
	/**
	 * Match passed in the Intent; its id goes into the list, state and apply requests, and the
	 * object is forwarded to WriteInfoActivity.
	 */
	private MatchesSon matche;
	/** 
	 * 1 球员所在的球队
	 * 2 可管理的球队 */
	private int loginType=0;
	
	ApplyAdapter adapter;
	/**
	 * Shared Jackson mapper used by ApplyAsytask to parse the "data" array of a list reply.
	 */
	ObjectMapper mapper=ObjecMapperUtils.getInstance().objectMapper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_match);
		ExitApplication.getInstance().addActivity(this);  
		getViews();
		setData();
		setOnClickListener();
	}
	
	public void getViews(){
		
		leftText=(LinearLayout) findViewById(R.id.lefttext);
		centerText=(TextView) findViewById(R.id.textname);
		listView=(SwipeMenuListView) findViewById(R.id.match_listview_collect);
		// Pull loading and refreshing are off because getData fetches the whole list in one
		// request.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
	}
	
	public void setData(){
		Intent intent=getIntent();
		matche=(MatchesSon) intent.getSerializableExtra("com.altabex.entitys.matches");
		loginType=intent.getIntExtra("com.altabex.cbaType", 0);
		// The adapter must exist before onResume, which clears it on every resume.
		adapter=new ApplyAdapter();
		listView.setAdapter(adapter);
	}
	
	public void setOnClickListener(){
		
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Both modes use task type 1 (list load); the element class is picked later from loginType.
	 * Any loginType other than 1 or 2 sends nothing and leaves the list empty.
	 */
	public void getData(){
		if(loginType==1){
			centerText.setText("我的球队");
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action", "selectMyapply"));
			params.add(new BasicNameValuePair("vip_id",VIP_DATA.getInstance().getVip().getVip_id()+""));
			params.add(new BasicNameValuePair("matches_id", matche.getMatches_id()+""));
			ApplyAsytask task =new ApplyAsytask(1);
			task.execute(params);
		}else if (loginType==2) {
			centerText.setText("可管理球队");
			List<NameValuePair> param =new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "mygovernTeam"));
			param.add(new BasicNameValuePair("vip_id", VIP_DATA.getInstance().getVip().getVip_id()+""));
			ApplyAsytask task =new ApplyAsytask(1);
			task.execute(param);
		}
	}
	
	/**
	 * Serializes a Matches_apply holding the team id and match id to JSON and posts it as "map"
	 * with action addmateches_ap. The button is handed to the task so it can be disabled on
	 * success; a serialization error is printed and no request is sent.
	 */
	public void matchConfirm(Button btn,Team_infoSon teamInfo){
		ObjectMapper mapper = new ObjectMapper();
		Matches_apply apply=new Matches_apply();
		apply.setTeamid(teamInfo.getTeamid());
		apply.setMatches_id(matche.getMatches_id());
		try {
			String str=mapper.writeValueAsString(apply);
			List<NameValuePair> param =new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "addmateches_ap"));
			param.add(new BasicNameValuePair("map", str));
			ApplyAsytask task=new ApplyAsytask(2,btn);
			task.execute(param);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Clearing first keeps a resume from appending the reloaded rows after the old ones.
	    adapter.clear();
	    getData();
	}
	
    class ApplyAdapter extends AdapterBase {
		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			MatchView view=null;
			if(convertView==null){
				convertView=LayoutInflater.from(ApplyActivity.this).inflate(R.layout.cba_team_item, null);
				view =new MatchView();
				view.image=(ImageView) convertView.findViewById(R.id.list_icon);
				view.title=(TextView) convertView.findViewById(R.id.list_title);
				view.btn=(Button) convertView.findViewById(R.id.match_button);
				// The button's default text, focusability and enabled state are captured once when
				// the row is inflated and restored on every bind, because a recycled row may carry
				// 已报名 from the team it showed before.
				view.btnText=view.btn.getText();
				view.btnFocusable=view.btn.isFocusable();
				view.btnEnabled=view.btn.isEnabled();
				convertView.setTag(view);
 			}else{
				view=(MatchView) convertView.getTag();
			}
			view.btn.setText(view.btnText);
			view.btn.setFocusable(view.btnFocusable);
			view.btn.setEnabled(view.btnEnabled);
			if(loginType==1){
				final Matches_applySon applySon=(Matches_applySon) getList().get(position);
				if(applySon.getTeam_path()==null){
					view.image.setImageResource(R.drawable.defaut_image);
				}else{
					BitmapWorkerTask task = new BitmapWorkerTask(ApplyActivity.this, view.image, false);
					task.loadBitmap(HttpRequestUtils.load_image_small+applySon.getTeam_path()+HttpRequestUtils.Image_widthOrHeight, view.image);
				}
				view.title.setText(applySon.getTeam_name());
				// In mode 1 a tap does not apply directly; it fetches the member's number first
				// and opens the form only if one exists.
				view.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NumAsynctask task=new NumAsynctask(applySon);
						task.execute();
					}
				});
				// The tag records which team this row shows now, so a late CheckApplyAsytask
				// result for another team can be discarded.
				view.btn.setTag(applySon.getTeamid());
				CheckApplyAsytask task2=new CheckApplyAsytask(view.btn,applySon.getTeamid());
				task2.execute();
			}else if (loginType==2) {
				final Team_infoSon teamInfo=(Team_infoSon) getList().get(position);
				if(teamInfo.getTeam_path()==null){
					view.image.setImageResource(R.drawable.defaut_image);
				}else{
					BitmapWorkerTask task = new BitmapWorkerTask(ApplyActivity.this, view.image, false);
					task.loadBitmap(HttpRequestUtils.load_image_small+teamInfo.getTeam_path()+HttpRequestUtils.Image_widthOrHeight, view.image);
				}
				view.title.setText(teamInfo.getTeam_name());
				// Final copy so the anonymous listener can reach this row's button.
				final MatchView view1 =view;
				view.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						matchConfirm(view1.btn, teamInfo);
					}
				});
				view.btn.setTag(teamInfo.getTeamid());
				CheckApplyAsytask task2=new CheckApplyAsytask(view.btn,teamInfo.getTeamid());
				task2.execute();
			}
			return convertView;
		}

		@Override
		public void onReachBottom() {
			
		}
    	
    }
    
    
	
	/**
	 * Type 1 loads the list into mathesApply or temaInfoson by loginType; type 2 submits an
	 * application and updates btn. messages holds the toast text shown when a type 2 request
	 * fails.
	 */
	class ApplyAsytask extends AsyncTask<List<NameValuePair>, Integer, Boolean>{
		
		public List<Matches_applySon> mathesApply;
		public List<Team_infoSon> temaInfoson;
		int type=0;
		String messages="报名失败";
		Button btn;
		
		public ApplyAsytask(int type){
			this.type=type;
		}
		
		public ApplyAsytask(int type,Button btn){
			this.type=type;
			this.btn=btn;
		}

		@Override
		protected Boolean doInBackground(List<NameValuePair>... params) {
			try {
				List<NameValuePair> param =params[0];
				JSONObject json=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(ApplyActivity.this,HttpRequestUtils.url, param));
				if(1==type){
					if(json.get("state").toString().equals("0")){
						return false;
					}else{
						if(loginType==1){
							// A parametric type makes Jackson build a List of the element class
							// instead of a list of maps.
							JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class,Matches_applySon.class);
							mathesApply=(List<Matches_applySon>) mapper.readValue(json.getString("data"), javaType);
						}else if (loginType==2) {
							JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class,Team_infoSon.class);
							temaInfoson=(List<Team_infoSon>) mapper.readValue(json.getString("data"), javaType);
						}
						return true;						
					}
				}else if(2==type){
					// State 0 is failure; 1 and 101 ("already applied") both count as success and
					// disable the button. Any other state, and a network or parse failure, falls
					// through to false with messages left at 报名失败.
					if(json.get("state").toString().equals("0")){
						messages="报名失败";
						return false;
					}else if (json.get("state").toString().equals("1")) {
						messages="报名成功";
						return true;	
					}else if (json.get("state").toString().equals("101")) {
						messages="已报名";
						return true;	
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after an exception or an unmatched state; for type 1 this leaves the list
			// unchanged.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				if(1==type){
					if(loginType==1){
						adapter.appendToList(mathesApply);
					}else if (loginType==2) {
						adapter.appendToList(temaInfoson);
					}
				}else if (2==type) {
					// Disabling the button blocks a second submission for this row until it is
					// rebound with restored defaults.
					btn.setEnabled(false);
					btn.setText("已报名");
				}
			}else{
				// Type 1 failures show nothing; the list simply stays empty.
				if(2==type){
					Toast.makeText(ApplyActivity.this,messages, Toast.LENGTH_LONG).show();
				}
			}
		}
		
	}
	
	/**
	 * Asks the server for the member's number in the chosen team and, if one is returned, opens
	 * WriteInfoActivity in mode 3 with the team, match and number.
	 */
	class NumAsynctask extends AsyncTask<Integer, Integer, Boolean>{
		String num="";
		Matches_applySon applySon;
		
		public NumAsynctask(Matches_applySon applySon){
			this.applySon=applySon;
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			
			try {
				List<NameValuePair> param =new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "getMembernumber"));
				param.add(new BasicNameValuePair("vip_id", VIP_DATA.getInstance().getVip().getVip_id()+""));
				param.add(new BasicNameValuePair("teamid", applySon.getTeamid()+""));

				JSONObject json=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(ApplyActivity.this,HttpRequestUtils.url, param));
				// "-1" means no number; any other state value is the number itself, kept as a
				// String.
				if(json.get("state").toString().equals("-1")){
					return false;
				}else{
					num=json.get("state").toString();
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Intent intent=new Intent(ApplyActivity.this,WriteInfoActivity.class);
				Bundle bundle =new Bundle();
				bundle.putSerializable("com.altabex.entitys.team_info", applySon);
				bundle.putInt("com.altabex.cbaType", 3);
				bundle.putSerializable("com.altabex.entitys.matches", matche);
				// The number travels under the key "loginType" as a Serializable String.
				bundle.putSerializable("loginType", num);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				Toast.makeText(ApplyActivity.this, "没有球衣号码不能报名", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Fetches the apply state for one row's team; mode 1 asks player_state for this member, mode 2
	 * asks getapply_state for the team, both scoped to the match.
	 */
	class CheckApplyAsytask extends AsyncTask<Integer, Integer, Boolean>{

		private Button btn;
		private int teamId;
		String messages="";
		public CheckApplyAsytask (Button btn,int teamId){
			this.btn=btn;
			this.teamId=teamId;
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param =new ArrayList<NameValuePair>();
			if(1==loginType){
				param.add(new BasicNameValuePair("action", "player_state"));
				param.add(new BasicNameValuePair("vip_id", VIP_DATA.getInstance().getVip().getVip_id()+""));
				param.add(new BasicNameValuePair("matches_id", matche.getMatches_id()+""));
				param.add(new BasicNameValuePair("teamid", teamId+""));
			}else if (2==loginType) {
				param.add(new BasicNameValuePair("action", "getapply_state"));
				param.add(new BasicNameValuePair("teamid", teamId+""));
				param.add(new BasicNameValuePair("matches_id", matche.getMatches_id()+""));
			}
			try {
				JSONObject json=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(ApplyActivity.this,HttpRequestUtils.url, param));
				// 0 and 1 return false and 101 returns true, but onPostExecute reads messages, not
				// the result.
				if(json.get("state").toString().equals("0")){
					messages="正在审核";
					return false;	
				}else if (json.get("state").toString().equals("1")) {
					messages="审核通过";
					return false;	
				}else if (json.get("state").toString().equals("101")) {
					messages="未报名";
					return true;	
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
			// Example: a row starts a check for team 5, is scrolled away and rebound to team 8;
			// its tag is now 8, so the reply for team 5 is dropped.
			if(!Integer.valueOf(teamId).equals(btn.getTag())){
				return;
			}
			// Every message except 未报名 marks the row, including the empty string left by a failed
			// request or an unmatched state; only 101 leaves the restored defaults.
			if(!"未报名".equals(messages)){
				btn.setFocusable(false);
				btn.setText("已报名");
			}
		}
		
	}
	
	/**
	 * View holder stored as each row's tag; the three private fields keep the button's defaults
	 * for restoring on rebind.
	 */
	public final class MatchView{
		public ImageView image;
		public TextView title;
		public Button btn;
		private CharSequence btnText;
		private boolean btnFocusable;
		private boolean btnEnabled;
	}
	

}
