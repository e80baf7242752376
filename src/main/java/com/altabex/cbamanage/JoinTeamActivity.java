/*
 * Lists the approved teams for one match, 15 per page, with pull-to-refresh and pull-to-load-more.
 * Each fetch is a new JoinTeamAsync that captures currentPage when it is created, and latestTask
 * always points at the newest one so older results are dropped. Page 0 replaces the list and later
 * pages append to it, while a failed fetch rolls the page counter back. Tapping a row opens
 * VerifyTeamChangeActivity with that row's Matches_applySon.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.entitys.Matches_applySon;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

//报名队伍界面 listview
public class JoinTeamActivity extends Activity implements SwipeMenuListView.IXListViewListener{
	private LinearLayout back;
	private TextView textname; 
	private SwipeMenuListView listview;   //自定义的xlistview
	private String matches_id;
	private MyAdapter adapter=new MyAdapter();
	/**
	 * Advanced before each load-more request and decremented again in onPostExecute when that
	 * request returns null.
	 */
	private int currentPage=0;   //当前页面 默认0
	/**
	 * Only the task stored here may change the list; refresh and load-more each replace it.
	 */
	private JoinTeamAsync latestTask;
	/**
	 * Row index restored with setSelection after new data arrives, so the user stays where they
	 * were.
	 */
	private int lastItem=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lapply_team);
		ExitApplication.getInstance().addActivity(this);
		back=(LinearLayout) findViewById(R.id.lefttext);
		textname=(TextView) findViewById(R.id.textname);
		textname.setText("报名球队");
		listview=(SwipeMenuListView) findViewById(R.id.apply_listview);
		listview.setAdapter(adapter);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);
		// Sent with every request; it is null if the launching intent has no "matches_id".
		matches_id=getIntent().getStringExtra("matches_id");
		JoinTeamAsync join=new JoinTeamAsync();   //调用异步类
		latestTask=join;
		join.execute();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent inten=new Intent(JoinTeamActivity.this,VerifyTeamChangeActivity.class);
				Bundle bundle=new Bundle();
				// The adapter's getItem returns the Matches_applySon at that row (or null past the
				// end), which is passed on as is.
				bundle.putSerializable("matches_applySon",(Serializable) ((Adapter) parent.getAdapter()).getItem(position));
				inten.putExtras(bundle);
				startActivity(inten);
			}
		});
		
	}
	@Override
	public void onRefresh() {   //下拉刷新
		// Refresh restarts at page 0 and scrolls back to the top; onPostExecute clears the list
		// because page is 0.
		currentPage=0;
		lastItem=0;
		JoinTeamAsync join=new JoinTeamAsync();
		latestTask=join;
		join.execute();
	}
	@Override
	public void onLoadMore() {  //加载
		currentPage++;
		// For example, with 15 rows loaded lastItem becomes 14, so after page 1 is appended
		// setSelection(14) keeps the last row seen in view; an empty list gives -1.
		lastItem=adapter.getList().size()-1;   //保存滑动进来的最后一个item的位置
		JoinTeamAsync join=new JoinTeamAsync();
		latestTask=join;
		join.execute();
	}
	private void onLoad() {  //refresh加载 进度条
		listview.resetHeaderHeight();
		listview.stopRefresh();
		listview.stopLoadMore();
	}
	
	// 异步类  后台加载报名队伍
	class JoinTeamAsync extends AsyncTask<String, Integer, ArrayList<Matches_applySon>> {
		String url = HttpRequestUtils.url;
		private ArrayList<Matches_applySon> allMatches_applySon=null; 
		/**
		 * Copied when the task is constructed, so later changes to currentPage by another refresh
		 * or load-more do not alter what this task requests or how it treats its result.
		 */
		private final int page=currentPage;
		
		// 线程耗时操作
		@Override
		protected ArrayList<Matches_applySon> doInBackground(String... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectM_applypass"));  //查询审核通过的
			param.add(new BasicNameValuePair("matches_id", matches_id));
			param.add(new BasicNameValuePair("page", page+""));
			// Page size; page and strip together tell the server which 15 rows to return.
			param.add(new BasicNameValuePair("strip", "15"));
			ObjectMapper mp=new ObjectMapper();    //映射对象
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(JoinTeamActivity.this, url,param));
				// A "state" of "0" returns null, which onPostExecute handles the same way as a
				// network or parse error.
				if (json.get("state").toString().equals("0")) {
					return null;
				} else {
					JavaType javaType1 = mp.getTypeFactory().constructParametricType(List.class, Matches_applySon.class);   //javaType1 映射報名队伍
					allMatches_applySon = (ArrayList<Matches_applySon>) mp.readValue(json.getString("data"), javaType1);   //mp映射数据表传过来的集合数据
				}
				return allMatches_applySon;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

	 
		@Override
		protected void onPostExecute(ArrayList<Matches_applySon> result) {   //线程返回结果 
			super.onPostExecute(result);
			// Drops results from a superseded task, e.g. a load-more still in flight when the user
			// refreshes; the newer task will close the indicators itself.
			if(this!=latestTask){
				return;
			}
			if(result!=null){
				if(page==0){      //第一次下拉
					adapter.clear();   //清空适配器里面的数据
				}
				// allMatches_applySon is the same list as result, set in doInBackground.
				adapter.appendToList(allMatches_applySon);
				listview.setSelection(lastItem);
			}else{
				// Rolls the page back so the next load-more asks for the same page again: with
				// currentPage 2 and a failed fetch it returns to 1, then onLoadMore requests 2. An
				// empty but non-null page is not rolled back.
				if(currentPage!=0){     
					currentPage--;   //页面减一
				}
			}
			onLoad();  //关闭上下拉进度条
		}
	}
		
		//适配器自己写
		public class MyAdapter extends BaseAdapter{
			/**
			 * Rows in display order; getList exposes this same list, which onLoadMore reads for
			 * its size.
			 */
			private final List<Matches_applySon> mList = new LinkedList<Matches_applySon>();
			   
			public List<Matches_applySon> getList() {
				return mList;
			}
			public void appendToList(List<Matches_applySon> list){
				if(list!=null){
					mList.addAll(list);
					notifyDataSetInvalidated();
				}
			}
			/**
			 * Inserts the whole batch at the front, keeping its internal order, ahead of the
			 * existing rows.
			 */
			public void appendToTopList(List<Matches_applySon> list){
				if(list!=null){
					mList.addAll(0,list);
					notifyDataSetChanged();
				}
			}
			public void clear(){
				mList.clear();    //清空原来的list
				notifyDataSetChanged();  //添加数据后提示适配器的更新
			}
			@Override
			public int getCount() {
				return mList.size();
			}
			@Override
			public Object getItem(int position) {
				// Positions past the end return null instead of throwing; negative positions still
				// reach mList.get.
				return position > mList.size()-1 ? null : mList.get(position);
			}
			@Override
			public long getItemId(int position) {
				return  position;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				 MyAdapterView myAdapterView;   //view布局
				 String imgUrl=HttpRequestUtils.url_img;
				// Rows are recycled: a new row is inflated only when there is no old view, and its
				// child views are cached in the tag so they are not looked up again.
				if(convertView==null){
					convertView=LayoutInflater.from(JoinTeamActivity.this).inflate(R.layout.ljoin_team_listview, null);
					myAdapterView=new MyAdapterView();
				    myAdapterView.team_name=(TextView) convertView.findViewById(R.id.join_teamname);
					myAdapterView.team_image=(ImageView) convertView.findViewById(R.id.team_image);
					convertView.setTag(myAdapterView);
				}else{
					myAdapterView=(MyAdapterView) convertView.getTag();
				}
				// A team with no image path gets the default drawable; otherwise the image is
				// loaded from the image base URL plus the path.
				Matches_applySon ms=(Matches_applySon) this.getList().get(position);
				//判断网络图片是否为空  为空用默认图片 下载显示用的是图片加载工具类 bitmapworker
				if(ms.getTeam_path()==null){
					myAdapterView.team_image.setImageResource(R.drawable.defaut_image);
				}else{
					BitmapWorkerTask bitmapworker=new BitmapWorkerTask(JoinTeamActivity.this,myAdapterView.team_image,false);
					bitmapworker.loadBitmap(imgUrl+ms.getTeam_path(), myAdapterView.team_image);
				}
				myAdapterView.team_name.setText(ms.getTeam_name());
				return convertView;
			}
		}
		
		/**
		 * Holder cached in each row's tag by getView.
		 */
		public final class MyAdapterView{
			public ImageView team_image;
			public TextView team_name;
		}
	}
