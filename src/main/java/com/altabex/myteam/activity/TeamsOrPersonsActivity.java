/*
 * Shows a paged, pull-to-refresh list of either teams (type 2) or players (type 1), loaded from
 * the server by a background task and drawn by the inner adapter. Filters come from two places:
 * the area picker, which reports back through mHandler, and the search popup, which replaces city
 * and area with free text. Both reset page to 0 and set flag, then call getData, and the shared
 * fields page, flag, lastItem and latestTask coordinate each request with its result. Tapping a
 * team returns it to the caller with result code 4; tapping a player opens PlayerInfoActivity.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.VIP;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.home.fragment.YdteamFragment;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.myListview.SwipeMenuListView.IXListViewListener;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.AreaPopupWindow;
import com.altabex.popupwindow.TelphonePopupWindows;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamsOrPersonsActivity extends Activity implements OnClickListener,IXListViewListener{
	/**
	 * Extra keys for the chosen team's name and id on the result intent.
	 */
	final String TEAM_NAME="com.altabex.myteam.AllTeamList.name";
	final String TEAM_ID="com.altabex.myteam.AllTeamList.id";
	private LinearLayout leftText;
	private TextView centerText;
	private Button cityBtn;
	private Button areaBtn;
	private Button btnSeach;
	private SwipeMenuListView teamListView;
	private allTeamAdapter teamAdapter;
	private String selectedTeamName;
	/**
	 * 2 means the team list and 1 the player list. Any other value (the default is 0) leaves the
	 * title unset and makes every request end as a failure.
	 */
	private int type;
	/**
	 * Zero-based page index sent to the server, which is asked for 15 rows per page ("strip").
	 */
	private int page=0;
	/**
	 * Only the task stored here may change the list. Results from tasks started earlier are
	 * dropped in onPostExecute.
	 */
	private TeamsOrPersonAsytask latestTask;
	private String cityText="";
	private String areaText="";
	private String areaName="";
	/**
	 * Set when a filter changes, so the next result for the current task clears the list even if
	 * it fails.
	 */
	private boolean flag=false;
	/**
	 * Row to scroll to after new rows are appended: 0 on refresh, and the last old row on
	 * load-more.
	 */
	private int lastItem;
	private String teamid;
	/**
	 * Passed to AreaPopupWindow. A message with what 1 restarts at page 0 using
	 * YdteamFragment.city and the area button's text, and drops any search text.
	 */
	final Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				flag=true;
				page=0;
				cityText=YdteamFragment.city;
				areaText=""+areaBtn.getText();
				areaName="";
				getData();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_teams_or_persons);
		ExitApplication.getInstance().addActivity(this);
		// The order matters: getViews reads type for the title, listeners need the views, and the
		// adapter must be set before getData's result arrives.
		initData();
		getViews();
		setOnClickListener();
		teamAdapter=new allTeamAdapter();
		teamListView.setAdapter(teamAdapter);
		getData();
	}
	public void initData(){
		type=getIntent().getIntExtra("com.altabex.team_or_person", 0);
		// Needs MyteamManagerActivity.TEAMINFO to be non-null even for the team list, because it
		// is read for both types.
		teamid=MyteamManagerActivity.TEAMINFO.getTeamid()+"";
		SharedPreferences sp=getSharedPreferences("esport", Context.MODE_PRIVATE);
		// The starting city comes from the "esport" preferences and is empty if none is saved.
		cityText=sp.getString("citys", "");
	}
	public void getViews(){
		centerText=(TextView) findViewById(R.id.textname);
		leftText=(LinearLayout) findViewById(R.id.lefttext);
		cityBtn=(Button) findViewById(R.id.teamlist_btn1);
		areaBtn=(Button) findViewById(R.id.teamlist_btn2);
		btnSeach=(Button) findViewById(R.id.place_seach);
		teamListView=(SwipeMenuListView) findViewById(R.id.match_listview_collect);
		teamListView.setPullLoadEnable(true);
		teamListView.setPullRefreshEnable(true);
		teamListView.setXListViewListener(this);
		teamListView.setHeaderDividersEnabled(false);
		teamListView.setFooterDividersEnabled(false);
		if(type==2)centerText.setText("球队列表");
		else if(1==type)centerText.setText("球员列表");
		teamListView.setDividerHeight(0);
	}
	public void setOnClickListener(){
		leftText.setOnClickListener(this);
		cityBtn.setOnClickListener(this);
		areaBtn.setOnClickListener(this);
		teamListView.setOnItemClickListener( new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cast must match type, since the adapter holds Team_infoSon rows for type 2
				// and VIP rows for type 1.
				if(type==2){
					Team_infoSon teamInfo=(Team_infoSon) parent.getAdapter().getItem(position);
					// String.valueOf turns a null name into the text "null".
					selectedTeamName=new StringBuilder(String.valueOf(teamInfo.getTeam_name())).toString();
					// Reuses the launching intent, so the caller also gets back any extras it
					// sent.
					Intent i=getIntent();
					i.putExtra(TEAM_NAME, selectedTeamName);
					i.putExtra(TEAM_ID, new StringBuilder(String.valueOf(teamInfo.getTeamid())).toString());
					setResult(4, i);
					finish();
					}else if(1==type){
						VIP vipInfo=(VIP) parent.getAdapter().getItem(position);
						Intent i=new Intent(TeamsOrPersonsActivity.this,PlayerInfoActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("com.altabex.entitys.VIP", vipInfo);
						bundle.putInt("come.zenvorio.person_type", 3);//从球队列表跳转方式
						i.putExtras(bundle);
						startActivity(i);
					}
			}
		});
		btnSeach.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				seachPopupwindow();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lefttext:
			finish();
			break;
		case R.id.teamlist_btn1:
		case R.id.teamlist_btn2:
			// Both buttons open the same picker, which updates both button labels and then
			// messages mHandler.
			AreaPopupWindow areaWidget=new AreaPopupWindow(TeamsOrPersonsActivity.this,cityBtn,areaBtn,mHandler);
			areaWidget.getArea();
			break;
		default:
			break;
		}
	}
	/**
	 * areaName carries the search text as "str". For example, page 2 sends "page"="2" and
	 * "strip"="15".
	 */
	public List<NameValuePair> getTeamData(int page){
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action","selectTeamall"));
		params.add(new BasicNameValuePair("str",areaName));
		params.add(new BasicNameValuePair("city",cityText));
		params.add(new BasicNameValuePair("area",areaText));
		params.add(new BasicNameValuePair("page",page+""));
		params.add(new BasicNameValuePair("strip","15"));
		return params;
	}
	public List<NameValuePair> getPersonList(int page){
		// City and area are joined without a separator; for example "A" and "B" give "AB", and
		// with no filter the value is "".
		String place=cityText+areaText;
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action","selectVipall"));
		params.add(new BasicNameValuePair("teamid",teamid));
		params.add(new BasicNameValuePair("vip_name",areaName));
		params.add(new BasicNameValuePair("str",place));
		params.add(new BasicNameValuePair("page",page+""));
		params.add(new BasicNameValuePair("strip","15"));
		return params;
	}
	public void getData(){
		// A new task is built on every call because an AsyncTask can only execute once. It is
		// recorded before it starts so that results from older tasks are ignored.
		TeamsOrPersonAsytask teamsOrPersonAsytask=new TeamsOrPersonAsytask();
		latestTask=teamsOrPersonAsytask;
		teamsOrPersonAsytask.execute();
	}
	private void onLoad() {
		teamListView.resetHeaderHeight();
        teamListView.stopRefresh();
        teamListView.stopLoadMore();
    }
	@Override
	public void onRefresh() {
		page=0;
		lastItem=0;
		getData();
	}
	@Override
	public void onLoadMore() {
		// page is raised before the request, and onPostExecute lowers it again on failure. With 15
		// rows shown, lastItem becomes 14.
		page+=1;
		lastItem=teamAdapter.getList().size()-1;
		getData();
	}
	class TeamsOrPersonAsytask extends AsyncTask<Integer, Integer, Boolean>{
		List<Team_infoSon> teamInfo=null;//从网络获取的数据
		List<VIP> vipInfo=null;
		/**
		 * The page is captured when the task is built, on the UI thread. The filter fields,
		 * however, are read live from the background thread when the parameters are built.
		 */
		private final int requestPage=page;
		@Override
		protected Boolean doInBackground(Integer... params) {
			ObjectMapper mapper=ObjecMapperUtils.getInstance().objectMapper;
			try {
				// The server's "state" of "0" means no data. Otherwise "data" is parsed with
				// Jackson into a list of the row type.
				if(1==type){
					JSONObject jo=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(TeamsOrPersonsActivity.this, HttpRequestUtils.url, getPersonList(requestPage)));
					if(jo.get("state").toString().equals("0")){
						return false;
					}
					JavaType jt=mapper.getTypeFactory().constructParametricType(List.class, VIP.class);
					vipInfo=mapper.readValue(jo.getString("data"), jt);
					return true;
				}else if(type==2){
					JSONObject jo=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(TeamsOrPersonsActivity.this, HttpRequestUtils.url, getTeamData(requestPage)));
					if(jo.get("state").toString().equals("0")){
						return false;
					}
					JavaType jt=mapper.getTypeFactory().constructParametricType(List.class, Team_infoSon.class);
					teamInfo=mapper.readValue(jo.getString("data"), jt);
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
			if(this!=latestTask){
				return;
			}
			// Stops the refresh and load-more indicators whatever the outcome.
			onLoad();
			// The clear happens before the result check, so a failed search after a filter change
			// leaves the list empty.
			if(flag){
				teamAdapter.clear();
				flag=false;
			}
			if(result){
				// A first-page result replaces the list instead of adding to it.
				if(requestPage==0)teamAdapter.clear();
				if(1==type)teamAdapter.appendToList(vipInfo);
				else if(type==2)teamAdapter.appendToList(teamInfo);
				teamListView.setSelection(lastItem);
			}else{
				// The live page is rolled back, not requestPage. For example, a failed load-more
				// from 1 to 2 returns page to 1, and page 0 stays at 0.
				Toast.makeText(TeamsOrPersonsActivity.this, "没有更多数据",Toast.LENGTH_LONG).show();
				if(page!=0)page-=1;
			}
		}
	}

	
/**
 * Row view holder, kept in each row's tag so that recycled rows skip findViewById.
 */
public final class TeamView{
	public ImageView image;
	public TextView name;
	public TextView date;
	public Button btn;
	public ImageView callphone;//拨打电话
}
/**搜索popupwindow
 */
public void seachPopupwindow(){
	// Shows a full-screen popup with a search box. Confirming runs a new search, and cancel only
	// closes the popup.
	View inflate = LayoutInflater.from(this).inflate(R.layout.comment_seachview, null);
	final PopupWindow popupWindow=new PopupWindow(inflate,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	// Asks for the soft keyboard and resizes the popup around it, so the buttons stay reachable
	// while typing.
	popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	popupWindow.setFocusable(true);
	popupWindow.setBackgroundDrawable(new ColorDrawable());
	popupWindow.showAtLocation(inflate, Gravity.FILL, 0, 0);
	View comment_seach_cancel=inflate.findViewById(R.id.seach_cancel);
	final EditText comment_seach_content=(EditText) inflate.findViewById(R.id.seach_content);
	Button comment_seach_confirm=(Button) inflate.findViewById(R.id.seach_confirm);
	// Shows the keyboard for the search field after 998 ms, on the Timer's thread. The task
	// cancels its Timer so the thread ends after one run.
	final Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		public void run() {
			timer.cancel();
			InputMethodManager inputManager = 
			(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.showSoftInput(comment_seach_content, 0);
			}
		};
		timer.schedule(task, 998);
	comment_seach_cancel.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
		}
	});
	comment_seach_confirm.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A text search clears the city and area filters and resets the button labels. The
			// search then applies alone, starting from page 0, with the list cleared by flag.
			flag=true;
			page=0;
			cityText="";
			areaText="";
			cityBtn.setText("城市");
			areaBtn.setText("地区");
			areaName=comment_seach_content.getText()+"";
			getData();
			popupWindow.dismiss();
		}
	});
}
/**
 * Draws a row for each item in AdapterBase's list, laid out according to type.
 */
class allTeamAdapter extends AdapterBase{
	@Override
	public View getExView(int position, View convertView, ViewGroup parent) {
		TeamView team;
		if(convertView==null){
			convertView=LayoutInflater.from(TeamsOrPersonsActivity.this).inflate(R.layout.home_items_listview, null);
			team=new TeamView();
			team.image=(ImageView) convertView.findViewById(R.id.list_icon);
			team.name=(TextView) convertView.findViewById(R.id.list_title);
			team.date=(TextView) convertView.findViewById(R.id.list_content);
			team.btn=(Button) convertView.findViewById(R.id.match_button);
			team.callphone=(ImageView) convertView.findViewById(R.id.callphone);
			convertView.setTag(team);
		}else{
			team=(TeamView) convertView.getTag();
		}
		// Rows are recycled, so every view field is set again on each call.
		if(type==2){
			final Team_infoSon teamInfo=(Team_infoSon) getList().get(position);
			// With no image path the default image is shown. Otherwise the URL is the small-image
			// base, then the path, then the size suffix, loaded by BitmapWorkerTask.
			if(teamInfo.getTeam_path()==null){
				team.image.setImageResource(R.drawable.defaut_image);
			}else{
				BitmapWorkerTask workerTask=new BitmapWorkerTask(TeamsOrPersonsActivity.this,team.image,false);
				workerTask.loadBitmap(new StringBuilder(HttpRequestUtils.load_image_small).append(teamInfo.getTeam_path()).append(HttpRequestUtils.Image_widthOrHeight).toString(),team.image);
			}
			team.name.setText(teamInfo.getTeam_name());
			team.date.setText("联系方式:"+teamInfo.getTeam_contactway());
			team.callphone.setVisibility(View.VISIBLE);
			// The listener is bound again for each row so that it captures this row's team.
			team.callphone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TelphonePopupWindows tel=new TelphonePopupWindows();
					// The call is made only when the contact text passes StringUtils.isPhone;
					// otherwise a tap does nothing.
					if(StringUtils.isPhone(teamInfo.getTeam_contactway()))tel.callTelephone(TeamsOrPersonsActivity.this, teamInfo.getTeam_contactway());
				}
			});
		}else if(1==type){
			final VIP vip=(VIP) getList().get(position);
			if(vip.getVip_path()==null) team.image.setImageResource(R.drawable.defaut_image);
			else{
				BitmapWorkerTask workerTask=new BitmapWorkerTask(TeamsOrPersonsActivity.this,team.image,false);
				workerTask.loadBitmap(new StringBuilder(HttpRequestUtils.load_image_small).append(vip.getVip_path()).append(HttpRequestUtils.Image_widthOrHeight).toString(),team.image);
			}
			team.name.setText(vip.getVip_name());
			team.date.setText(vip.getVip_region());
			// Player rows have no call action, so the icon is hidden.
			team.callphone.setVisibility(View.GONE);
		}
		// The row layout's button is unused in this list and is hidden for both types.
		team.btn.setVisibility(View.GONE);
		return convertView;
	}
	@Override
	public void onReachBottom() {
	}
}

}
