/*
 * Lists a team's members from the server, 15 per page, in a pull-to-refresh, load-more list. When
 * the person type from the intent is 1 the title is "球员列表"; when it is 2 the title is "球队成员" and a
 * swipe delete is added that posts removeMembers for any member whose job name is not "创始人".
 * onResume calls onRefresh, and that is what starts loading, so the list is fetched again each
 * time the fragment resumes. TeamsAsytask loads pages and uses latestTask to drop stale results,
 * and DeleteTeamPersonAsytask removes a row once the server confirms. Tapping a row opens
 * PlayerInfoActivity with the member and the person type.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Team_memberSon;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.home.fragment.BaseFragment;
import com.altabex.myListview.SwipeMenu;
import com.altabex.myListview.SwipeMenuCreator;
import com.altabex.myListview.SwipeMenuItem;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.myteam.activity.PlayerInfoActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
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

public class TeamsFragment extends BaseFragment implements SwipeMenuListView.IXListViewListener{
	private SwipeMenuListView listView;//滑动删除
	private MyteamListAdapter myteamAdapter;
	private TextView centerText;
	private int lastItem;
	private int currentPage = 0;
	private TeamsAsytask latestTask;
	private SharedPreferences time;
	private String teamid;
	private int type;
	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.home_padingleft_listview,null);
		return view;
	}
	@Override
	public void initData(Bundle savedInstanceState) {
		// indata sets type and teamid, which the title choice and later requests depend on, so it
		// must run first.
		indata();
		getViews();
		if(type==1){
			centerText.setText("球员列表");
		}else if(type==2){
			centerText.setText("球队成员");
			//滑动侧删除
			listView.setMenuCreator(creator);
			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {	
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu,int index) {
					switch (index) {
					case 0:
						Team_memberSon memberSon=(Team_memberSon)myteamAdapter.getList().get(position);
						// Swiping a "创始人" row does nothing; that member is never sent for removal.
						if(!("创始人".equals(memberSon.getJob_name()))){
							DeleteTeamPersonAsytask asytask=new DeleteTeamPersonAsytask();
							// Passes the member id and the row position as Integer varargs; the
							// task reads them as params[0] and params[1].
							asytask.execute(memberSon.getMember_id(),position);//查询球员删除
						}
						break;
					}
					return false;
				}
			});
		}	
		myteamAdapter=new MyteamListAdapter();
		listView.setAdapter(myteamAdapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// A divider height of 0 hides the dividers between rows.
		listView.setDividerHeight(0);
		/** 取消分割线 */
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// onLoad reads these preferences when a load finishes, so they must be set before any load
		// task completes.
		time=getActivity().getSharedPreferences("time", Context.MODE_PRIVATE);
		setOnClickListener();
	}

	/*提取需要的内容*/
	public void indata(){
		Intent intent=getActivity().getIntent();
		Bundle bundle=intent.getExtras();
		type=bundle.getInt("come.zenvorio.person_type");//查询球员类型
		teamid=MyteamManagerActivity.TEAMINFO.getTeamid()+"";
	}
	public void getViews(){
		centerText=(TextView)getActivity().findViewById(R.id.textname);
		listView=(SwipeMenuListView)view.findViewById(R.id.home_paddingleft_collect);
	}
	/**设置各种点击事件*/
	public void setOnClickListener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Team_memberSon vip=(Team_memberSon)parent.getAdapter().getItem(position);
				Intent intent=new Intent(getActivity(),PlayerInfoActivity.class);
				Bundle bundle=new Bundle();
				// Any type other than 1 is forwarded as 2.
				if(type==1){
					bundle.putInt("come.zenvorio.person_type",1);//判断是球员还是用户
				}else{
					bundle.putInt("come.zenvorio.person_type",2);
				}
				bundle.putSerializable("com.altabex.entitys.VIP", vip);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	public void getGeneralData(){
		TeamsAsytask teamsAsytask=new TeamsAsytask();
		// Stored before execute so onPostExecute can tell whether this is still the newest load.
		latestTask=teamsAsytask;
		teamsAsytask.execute();
	}
	class TeamsAsytask extends AsyncTask<Integer,Integer,Boolean>{
		List<Team_memberSon> list=null;
		/**
		 * Captures the page at creation, so a later change to currentPage does not alter this
		 * request or its page-0 clear.
		 */
		private final int page=currentPage;

		@Override
		protected Boolean doInBackground(Integer... params) {
			// Same paging scheme as the record list: a zero-based page number and a fixed size of
			// 15.
			List<NameValuePair> parm=new ArrayList<NameValuePair>();
			parm.add(new BasicNameValuePair("action","oneTeamMembers"));
			parm.add(new BasicNameValuePair("teamid",teamid));
			parm.add(new BasicNameValuePair("page",page+""));//当前的页数
			parm.add(new BasicNameValuePair("strip","15"));
			ObjectMapper objectMapper=ObjecMapperUtils.getInstance().objectMapper;
			try {
				JSONObject object=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, parm));
				// A "state" of "0" means failure; otherwise "data" holds a JSON array that Jackson
				// maps to a List of Team_memberSon through the parametric type.
				if(object.get("state").toString().equals("0")){
					return false;
				}else{
					JavaType javaType=objectMapper.getTypeFactory().constructParametricType(List.class, Team_memberSon.class);
					list=objectMapper.readValue(object.getString("data"),javaType);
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
			// Superseded tasks are ignored entirely, including their failures, so they cannot roll
			// back currentPage or stop the newer task's spinner.
			if(this!=latestTask){
				return;
			}
			onLoad();
			if(result){
				if(page==0){
					myteamAdapter.clear();
				}
				myteamAdapter.appendToList(list);
				listView.setSelection(lastItem);
			}else{
				// Undoes the load-more increment so the same page is retried next time; page 0
				// stays 0.
				if(currentPage!=0){
					currentPage=currentPage-1;
				}
			}
		}
	}
	//删除球员
	class DeleteTeamPersonAsytask extends AsyncTask<Integer,Integer,Boolean>{
         /**
          * Set from params[1] on the background thread and read on the UI thread in onPostExecute
          * to remove the row.
          */
         int position;
		@Override
		protected Boolean doInBackground(Integer... params) {
			position=params[1];
			ObjectMapper objectMapper=ObjecMapperUtils.getInstance().objectMapper;
			try {
				List<NameValuePair> parm=new ArrayList<NameValuePair>();
				parm.add(new BasicNameValuePair("action","removeMembers"));
				parm.add(new BasicNameValuePair("member_id",params[0]+""));
				JSONObject object=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url,parm));
				if(object.get("state").toString().equals("0")){
					return false;
				}else{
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
			if(result){
				myteamAdapter.remove(position);
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
			}else
				Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG).show();
		}
		
	}
	class MyteamListAdapter extends AdapterBase{
		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			teamListView teamListView;
			if(convertView==null){
				convertView=LayoutInflater.from(mActivity).inflate(R.layout.myteam_rosters_items_listview, null);
				teamListView=new teamListView();
				teamListView.image=(ImageView)convertView.findViewById(R.id.myfoot_rosters_img);
				teamListView.name=(TextView)convertView.findViewById(R.id.myfoot_rosters_name);
				teamListView.job=(TextView)convertView.findViewById(R.id.myfoot_rosters_job);
				convertView.setTag(teamListView);
			}else{
				teamListView=(teamListView)convertView.getTag();
			}
			Team_memberSon team_member=(Team_memberSon)getList().get(position);

			//设置图片
			if(team_member.getVip_path()==null){
				teamListView.image.setImageResource(R.drawable.defaut_image);
			}else{
				BitmapWorkerTask task=new BitmapWorkerTask(mActivity,teamListView.image,false);	
				task.loadBitmap(HttpRequestUtils.load_image_small+team_member.getVip_path()+HttpRequestUtils.Image_widthOrHeight, teamListView.image);
			}
			teamListView.name.setText(team_member.getVip_name());
			// Attendance is getMember_Assets() divided by getJob_id() (the value shown as the
			// activity count), times 100. For example, 3 and 4 give "75.0%". A zero numerator
			// skips the division and shows "0%".
			if(team_member.getMember_Assets()==0){
				teamListView.job.setText(team_member.getJob_name()+"  活动:"+team_member.getJob_id()+"  出勤率:"+"0%");
			}else{
				double chuqin=((double)team_member.getMember_Assets()/(double)team_member.getJob_id());
				teamListView.job.setText(team_member.getJob_name()+"  活动:"+team_member.getJob_id()+"  出勤率:"+chuqin*100+"%");
			}
			return convertView;
		}
		@Override
		public void onReachBottom() {
		}
		//移除
		public void remove(int position){
			getList().remove(position);
			notifyDataSetChanged();
		}
	}
	// 刷新或者更多的时候的监听
	@Override
	public void onRefresh() {
		currentPage = 0;
		lastItem = 0;
		getGeneralData();
	}
	@Override
	public void onLoadMore() {
		currentPage++;
		lastItem = myteamAdapter.getList().size() - 1;
		getGeneralData();
	}
	private void onLoad(){
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(time.getString("time4",""));
		
	}
	@Override
	public void onResume() {
		// Every resume resets to page 0 and reloads, and that reload is also the first fetch.
		super.onResume();
		onRefresh();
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
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * View holder for one member row, kept in the row view's tag.
	 */
	public final class teamListView{
		public ImageView image;
		public TextView name;
		public TextView job;
	}
	

}
