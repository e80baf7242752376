/*
 * Shows the current team's matches that still await confirmation, in a swipe list with
 * pull-to-refresh and load-more. PageAsytask posts "selectGame_uncertain" with the team id and
 * `currentPage`, and its result is appended to `matchInfoAdapter`. `onRefresh` (also run from
 * `onResume`) clears the adapter and restarts at page 0, while `onLoadMore` asks for the next
 * page. Each row's state text, computed from the announce date, decides which activity a tap
 * opens. A swipe reveals a delete item that posts "removeGame" through DeleteMatchMessage and
 * drops the row only after the server agrees. `onRefresh` uses the adapter that `initData`
 * creates, so `initData` must run first.
 */
package com.altabex.myteam.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Game_teamSelcet;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.home.fragment.BaseFragment;
import com.altabex.myListview.SwipeMenu;
import com.altabex.myListview.SwipeMenuCreator;
import com.altabex.myListview.SwipeMenuItem;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.myteam.activity.ApplyMatchActivity;
import com.altabex.myteam.activity.MatchAcountActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchInfoVerify extends BaseFragment implements SwipeMenuListView.IXListViewListener {
	
	/**
	 * Intent extra key under which the tapped Game_teamSelcet is handed to either
	 * ApplyMatchActivity or MatchAcountActivity.
	 */
	public static final String TEAMCOUNT="com.altabex.entity.Game_teamSelcet";
	
	private SwipeMenuListView listView;
	private TextView centerText;
	/**
	 * Zero-based page index sent as "page". It is reset to 0 by onRefresh and raised by
	 * onLoadMore, and a failed fetch steps it back unless it is already 0.
	 */
	private int currentPage = 0;
	private String teamid;
	private MatchInfoAdapter matchInfoAdapter;
	/**
	 * Row the list scrolls to once a page is appended: 0 after a refresh, or the old last index on
	 * load more.
	 */
	private int lastItem;
	/**
	 * Private preferences file "time"; its "time4" string is shown as the refresh time in onLoad.
	 */
	private SharedPreferences time;
	
	/**
	 * The menu has one item, so the menu listener below only ever sees index 0.
	 */
	private SwipeMenuCreator creator = new SwipeMenuCreator() {
		
		@Override
		public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(MatchInfoVerify.this.getActivity());
				openItem.setBackground(R.color.top_bg);
				openItem.setWidth(dp2px(90));
				openItem.setTitle("删除");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			
		}
	};

	//启动activity时载入
	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.myteam_record_listview, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
	}
	@Override
	public void initData(Bundle savedInstanceState) {
		
		Intent intent=this.getActivity().getIntent();
		@SuppressWarnings("unused")
		Bundle bundle=intent.getExtras();
		// Taken from the static team info of MyteamManagerActivity and turned into text for the
		// "teamid" request parameter.
		teamid = String.valueOf(MyteamManagerActivity.TEAMINFO.getTeamid());
		time = getActivity().getSharedPreferences("time", Activity.MODE_PRIVATE); 

		getViews();
		centerText.setText("比赛确认");

		// 更改list界面来源
		matchInfoAdapter = new MatchInfoAdapter();

		listView.setAdapter(matchInfoAdapter);
		
		//点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Game_teamSelcet games = (Game_teamSelcet) parent.getAdapter().getItem(position);
				TextView text=(TextView) view.findViewById(R.id.record_state);
				String textvalue=text.getText().toString();
				// The choice follows the text getExView put in the state view. If the date could
				// not be parsed, the state view is left empty.
				if("未开赛".equals(textvalue)){
					Intent intent=new Intent(getActivity(),ApplyMatchActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable(TEAMCOUNT,games);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else{
					Intent intent=new Intent(getActivity(),MatchAcountActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable(TEAMCOUNT,games);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
			}
		});
		//删除
		listView.setMenuCreator(creator);
		//删除控制事件
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// The swipe position indexes the adapter list directly. Both the game id
						// and that position go to the task, so its onPostExecute can remove the
						// same row.
						Game_teamSelcet teamSelect=(Game_teamSelcet) matchInfoAdapter.getList().get(position);
						DeleteMatchMessage task=new DeleteMatchMessage();
						task.execute(teamSelect.getGame_id(),position);
						break;
				}
				return false;
			}
		});
		
	}
	
	public void getViews() {
		listView = (SwipeMenuListView) view.findViewById(R.id.consul_listview_collect);
		
		// Looked up in the host activity's layout, not this fragment's view, so the title shown
		// belongs to the activity.
		centerText = (TextView) getActivity().findViewById(R.id.textname);
		
		// Both pull gestures are enabled and this fragment is the listener, so they land in
		// onRefresh and onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
	}
	public void getData(){
		PageAsytask task=new PageAsytask();
		task.execute();
	}
	
	//下拉到最上面，重新刷新数据
	@Override
	public void onRefresh() {
		// Emptied before fetching so page 0 replaces the old rows instead of being appended after
		// them.
		matchInfoAdapter.clear();
		currentPage=0;
		lastItem=0;
		getData();
	}

	//拖动到最下面，加载数据
	@Override
	public void onLoadMore() {
		currentPage++;
		// Example: with 15 rows loaded, lastItem becomes 14, so after the next page is appended
		// the view stays at the old last row.
		lastItem = matchInfoAdapter.getList().size() - 1;
		getData();
	}

	/**
	 * Run after every page fetch, whether it succeeded or failed, to end both pull indicators and
	 * show the stored refresh time.
	 */
	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(time.getString("time4", ""));
	}

	/**
	 * Example: at a display density of 2.0, 90 dp gives 180 px; the cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	public final class MatchInfo{
		public TextView		  teamOne;
		public TextView		  teamTwo;
		public TextView       place;
		public TextView       state;
		public TextView       date;
		
		
	}
	
	class MatchInfoAdapter extends AdapterBase{
		@Override
		public void onReachBottom() {
			
		}

		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			// Row views are looked up once per inflated row and cached in its tag, so recycled
			// rows skip findViewById.
			final MatchInfo view;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.myteam_match_items_listview, null);
				view = new MatchInfo();
				view.teamOne = (TextView) convertView.findViewById(R.id.record_scoreone);
				view.teamTwo = (TextView) convertView.findViewById(R.id.record_scoretwo);
				view.place= (TextView) convertView.findViewById(R.id.record_teamone);
				view.state = (TextView) convertView.findViewById(R.id.record_state);
				view.date = (TextView) convertView.findViewById(R.id.record_teamtwo);
				convertView.setTag(view);
			}
			else {
				view = (MatchInfo) convertView.getTag();
			}
			Game_teamSelcet game=(Game_teamSelcet) getList().get(position);
			view.teamOne.setText(game.getMyteamname());
			view.teamTwo.setText(game.getGame_vsTeamname());
			//比较时间判断比赛所处于的阶段
			SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
			String getDate=game.getAnnounce_date();
			try {
				Date dateNew=simpleFormat.parse(getDate);
				long thisTime=System.currentTimeMillis();
				long getTime=dateNew.getTime();
				if(thisTime<getTime){
					view.state.setText("未开赛");
				}
				else{
					view.state.setText("待确认");
				}
			} catch (ParseException e) {
				view.state.setText("");
				e.printStackTrace();
			}
			view.state.setVisibility(View.VISIBLE);
			view.place.setText(game.getAnnounce_Location());
			view.date.setText(StringUtils.getScheduleDate(game.getAnnounce_date()));
			
			return convertView;
		}
		//删除撤销对应item
		public void remove(int position) {
			getList().remove(position);
			notifyDataSetChanged();
		}
	}
	class PageAsytask extends AsyncTask<Integer,Integer,Boolean>{
		/**
		 * Carries the parsed page from the background thread to onPostExecute.
		 */
		List<Game_teamSelcet> list1=null;
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectGame_uncertain"));
			param.add(new BasicNameValuePair("teamid", teamid));
			param.add(new BasicNameValuePair("page", currentPage+""));
			param.add(new BasicNameValuePair("strip", "15"));
			ObjectMapper objectMapper = ObjecMapperUtils.getInstance().objectMapper;
			JSONObject json;
			try {
				json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
				// A "state" of "0" is failure; any other value has its "data" field read by
				// Jackson as a list of Game_teamSelcet.
				String status=json.get("state").toString();
				if(status.equals("0"))
					return false;
				JavaType javaType = objectMapper.getTypeFactory()
						.constructParametricType(List.class, Game_teamSelcet.class);
				list1 = objectMapper.readValue(json.getString("data"),
						javaType);
				return true;
			} catch (JSONException e) {
					e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// JSON or IO errors are logged and also end up as false.
			return false;

		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				matchInfoAdapter.appendToList(list1);
				listView.setSelection(lastItem);
			}
			else{
				// Undoes onLoadMore's increment so the same page is asked for again. Example: page
				// 2 fails, currentPage returns to 1, and the next load more requests 2 again.
				if(currentPage!=0)
				currentPage--;
			}
			onLoad();
		}
	}
	class DeleteMatchMessage extends AsyncTask<Integer, Integer, Boolean>{
		/**
		 * Row position taken from params[1] so the UI thread knows which row to drop.
		 */
		int position;
		@Override
		protected Boolean doInBackground(Integer... params) {
			position=params[1];
			ObjectMapper objectMapper = ObjecMapperUtils.getInstance().objectMapper;
			List<NameValuePair> param;
			try {
				param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "removeGame"));
				param.add(new BasicNameValuePair("game_id",params[0]+""));
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
				String status=json.get("state").toString();
				if(status.equals("0"))
					return false;
				return true;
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
			if(result){
				matchInfoAdapter.remove(position);
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
			}
			else{
				Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
}
