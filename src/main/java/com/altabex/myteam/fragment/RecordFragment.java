/*
 * Shows a team's match records in a pull-to-refresh, load-more list, fetched from the server 15 at
 * a time. initData reads the team id from MyteamManagerActivity.TEAMINFO and the person type from
 * the launching intent, then sets up the views and adapter and starts the first load.
 * RecordAsynctask does two jobs, chosen by its argument: 1 loads a page and 2 posts a game
 * removal. onRefresh and onLoadMore change currentPage and lastItem before each load. A swipe "删除"
 * menu appears only when the type is 2, and tapping a row opens TeamRecordActivity with that
 * record.
 */
package com.altabex.myteam.fragment;

import android.content.Intent;
import android.content.Context;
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
import com.altabex.myteam.activity.TeamRecordActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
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

public class RecordFragment extends BaseFragment implements SwipeMenuListView.IXListViewListener {
	/**
	 * Intent extra key under which the tapped Game_teamSelcet is passed to TeamRecordActivity.
	 */
	public static final String SELECT_ID="com.altabex.teamRecord";
	/**
	 * game_id is set by the swipe menu just before a delete task starts; deleteRecord reads it on
	 * the background thread.
	 */
	private String teamid,game_id;
	private TextView centerText;
	private SwipeMenuListView listView;
	private RecordAdapter recordAdapter;
	/**
	 * currentPage is the zero-based page sent to the server; lastItem is the row the list scrolls
	 * to after a page is appended.
	 */
	private int lastItem,type,currentPage=0;
	/**
	 * Only the most recent load task may update the list; results from older load tasks are
	 * dropped in onPostExecute.
	 */
	private RecordAsynctask latestTask;
	private SharedPreferences time;
	private boolean flag=false;//判断删除是否成功
	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.myteam_record_listview,null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent=getActivity().getIntent();
		Bundle bundle=intent.getExtras();
		teamid=MyteamManagerActivity.TEAMINFO.getTeamid()+"";
		type=bundle.getInt("come.zenvorio.person_type");
		time=getActivity().getSharedPreferences("time", Context.MODE_PRIVATE);
		// getViews reads type to decide whether to install the swipe menu, so type must be
		// assigned first.
		getViews();
		recordAdapter=new RecordAdapter();
		listView.setAdapter(recordAdapter);
		getData();
		setOnClickListener();
	}
	public void getViews(){
		centerText=(TextView)getActivity().findViewById(R.id.textname);
		listView=(SwipeMenuListView)view.findViewById(R.id.consul_listview_collect);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		/** 取消分割线 */
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		/** 给ListView设置菜单删除 */
		if(type==2){
			listView.setMenuCreator(creator);
			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu,int index) {
					switch (index) {
					case 0:
						Game_teamSelcet teamSelect=(Game_teamSelcet)recordAdapter.getList().get(position);
						game_id=teamSelect.getGame_id()+"";
						// The delete task is not stored in latestTask; the stale-result check
						// applies only to loads, so every delete result is handled.
						RecordAsynctask recoAsynctask=new RecordAsynctask();
						// Stored so the matching row can be removed from the adapter once the
						// server confirms the delete.
						recoAsynctask.position=position;
						recoAsynctask.execute(2);
						break;
					default:
						break;
					}
					return false;
				}
			});	
		}
		centerText.setText("球队战绩");
	}
	public void setOnClickListener(){
		/** 可点击跳转 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Game_teamSelcet teamSelect=(Game_teamSelcet)parent.getAdapter().getItem(position);
				Intent intent=new Intent(getActivity(),TeamRecordActivity.class);
				Bundle bundle=new Bundle();
				// The whole record goes to the next screen as a Serializable extra under
				// SELECT_ID.
				bundle.putSerializable(SELECT_ID,teamSelect);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	/**创建侧滑删除*/
	private SwipeMenuCreator creator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			//创建一个侧滑项
			SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
			//设置侧滑项的背景色									
			openItem.setBackground(R.color.top_bg);
			//设置侧滑项的宽度
			openItem.setWidth(dp2px(90));
			//设置条目的标题
			openItem.setTitle("删除");
			//设置标题的字体大小
			openItem.setTitleSize(18);
			//设置标题的字体颜色
			openItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(openItem);
		}
	};
	public void getData(){
		RecordAsynctask recoAsynctask=new RecordAsynctask();
		// Recording the task before it runs lets a quick refresh or load-more replace older tasks
		// whose results arrive later.
		latestTask=recoAsynctask;
		recoAsynctask.execute(1);
	}
	//查询球队战绩
	public List<NameValuePair> getGenalPage(int page){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action","selectGame_teamclose"));
		params.add(new BasicNameValuePair("teamid",teamid));
		params.add(new BasicNameValuePair("page",page+""));//当前的页数
		// Page size: 15 rows per request.
		params.add(new BasicNameValuePair("strip","15"));
		return params;
	}
	class RecordAsynctask extends AsyncTask<Integer,Integer,Boolean>{
		int types=0;
		int position;//被删除条目的位置
		List<Game_teamSelcet> teamSelecet=null;
		/**
		 * The page is captured when the task is created, so later changes to currentPage alter
		 * neither this request nor its page-0 clear.
		 */
		private final int page=currentPage;
		@Override
		protected Boolean doInBackground(Integer... params) {
			// 1 = load a page of records, 2 = delete the record named by game_id.
			types=params[0];
			ObjectMapper objectMapper=ObjecMapperUtils.getInstance().objectMapper;
			try {
				JSONObject object;
				if(1==types){
					// A "state" of "0" in the response means failure; otherwise "data" holds a
					// JSON array of records.
					object = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, getGenalPage(page)));
					if(object.get("state").toString().equals("0")){
						return false;
					}else{
						// Jackson needs the parametric type to build a List of Game_teamSelcet
						// rather than a list of generic maps.
						JavaType javaType=objectMapper.getTypeFactory().constructParametricType(List.class,Game_teamSelcet.class);
						teamSelecet=objectMapper.readValue(object.getString("data"), javaType);
						return true;
					}
				}else if(2==types){
					object = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, deleteRecord()));
					if(object.get("state").toString().equals("0")){
						return false;
					}else{
						return true;
					}
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (IOException e) {
					e.printStackTrace();
				}
			// Reached after a JSON or IO exception, or when types is neither 1 nor 2.
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(1==types&&this!=latestTask){
				return;
			}
			// Runs on success and on failure so the pull header and load-more footer always stop
			// spinning.
			onLoad();
			if(result){
				if(1==types){
					// Page 0 comes from a refresh, so the old rows are replaced instead of
					// appended to.
					if(page==0){
						recordAdapter.clear();
					}
					recordAdapter.appendToList(teamSelecet);
					// After load-more this is the last old row, e.g. 15 rows loaded gives 14;
					// after a refresh it is 0.
					listView.setSelection(lastItem);
				}else if(2==types){
					flag=true;
					recordAdapter.remove(position);
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG	).show();
					
				}
			}else{
				if(1==types){
					// Undoes onLoadMore's increment so the next load-more asks for the same page
					// again, e.g. a failed page 2 sets currentPage back to 1; it never goes below
					// 0.
					if(currentPage!=0){
						currentPage=currentPage-1;
					}
				}else if(2==types){
					Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG	).show();
				}
			}
		}
	}
	//删除比赛记录
	public List<NameValuePair> deleteRecord(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action","removeGame"));
		params.add(new BasicNameValuePair("game_id",game_id));
		return params;
	}
	/**
	 * Binds each row through the MyteamRecord holder kept in the view's tag, so a recycled view
	 * skips findViewById.
	 */
	class RecordAdapter extends AdapterBase{

		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			MyteamRecord record;
			if(convertView==null){
				convertView=LayoutInflater.from(mActivity).inflate(R.layout.myteam_record_items_listview,null);
				record=new MyteamRecord();
				record.teamOne=(TextView)convertView.findViewById(R.id.myfoot_record_teamname);
				record.teamTwo=(TextView)convertView.findViewById(R.id.myfoot_record_hisname);
				record.scoreOne=(TextView)convertView.findViewById(R.id.record_score1);
				record.scoreTwo=(TextView)convertView.findViewById(R.id.record_score2);
				record.place=(TextView)convertView.findViewById(R.id.myfoot_record_round);
				record.date=(TextView)convertView.findViewById(R.id.myfoot_record_date);
				convertView.setTag(record);
			}else{
				record=(MyteamRecord)convertView.getTag();
			}
			Game_teamSelcet teamSelcet=(Game_teamSelcet)getList().get(position);
			record.teamOne.setText(teamSelcet.getMyteamname());
			record.teamTwo.setText(teamSelcet.getGame_vsTeamname());
			record.scoreOne.setText(teamSelcet.getGame_Score()+"");
			record.scoreTwo.setText(teamSelcet.getGame_diufen()+"");
			record.place.setText(teamSelcet.getAnnounce_Location());
			record.date.setText(StringUtils.getScheduleDate(teamSelcet.getAnnounce_date()));
			return convertView;
		}
		@Override
		public void onReachBottom() {
		}
		/**
		 * Drops the row at position and redraws; position must still index the adapter list.
		 */
		public void remove(int position){
			getList().remove(position);
			notifyDataSetChanged();
		}
		
	}
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	// 刷新或者更多的时候的监听
	@Override
	public void onRefresh() {
		currentPage = 0;
		lastItem = 0;
		getData();
	}
	@Override
	public void onLoadMore() {
		currentPage++;
		// Remembers the last row already shown so the new page appears below it.
		lastItem = recordAdapter.getList().size() - 1;
		getData();
	}
	private void onLoad(){
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
		// Shows the refresh time stored under "time4" in the "time" preferences, or an empty
		// string if none is stored.
		listView.setRefreshTime(time.getString("time4",""));
		
	}
	/**
	 * View holder for one record row.
	 */
	public final class MyteamRecord{
		public TextView teamOne;
		public TextView teamTwo;
		public TextView scoreOne;
		public TextView scoreTwo;
		public TextView place;
		public TextView date;
	}
}
