/*
 * Lists an organisation's events, fifteen per page, with pull-to-refresh and load-more, and opens
 * BabyActivityDetail to add a new event or edit a tapped one. onCreate reads organize_id from the
 * intent, wires the views and starts the first load, and onResume refreshes again, so the list
 * reloads each time the screen returns to the front. BabyListAsynctask posts selectErentCba_id for
 * the page captured at its creation and merges the reply into BabyListAdapter, while latestTask
 * lets only the newest request apply its result.
 */
package com.zenvorio.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.entitys.Erent;
import com.altabex.myListview.SwipeMenuListView;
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

public class AddBabyActivity extends Activity implements SwipeMenuListView.IXListViewListener {

	private SwipeMenuListView listView;
	private TextView centerText;
	private LinearLayout leftText;
	private BabyListAdapter adapter;
	private SharedPreferences time;
	private LinearLayout linerAddActivity;
	
	/**
	 * Zero-based page; onLoadMore raises it before the request and a failed request lowers it
	 * again.
	 */
	private int currentPage = 0;
	/**
	 * onCreate's getData and the onRefresh in the onResume that follows each start a task; only
	 * the later one's result is applied.
	 */
	private BabyListAsynctask latestTask;
	private int lastItem ;
	private String organize_id;
	
	ObjectMapper mapper;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_add_activity);
		ExitApplication.getInstance().addActivity(this);
		mapper  = ObjecMapperUtils.getInstance().objectMapper;
		
		// Runs first because the list task sends organize_id.
		initData();
		getViews();
		setClickListener();
		getData();
	}
	
	/**
	 * 初始view
	 */
	private void getViews(){
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		listView = (SwipeMenuListView) findViewById(R.id.baby_list);
		linerAddActivity = (LinearLayout) findViewById(R.id.baby_add);
		adapter = new BabyListAdapter(this, 1);
		centerText.setText("添加活动");
		
		// Preferences file whose time4 entry onLoad shows as the list's last refresh time.
		time = getSharedPreferences("time", Context.MODE_PRIVATE);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		
	}
	
	private void initData(){
		organize_id = getIntent().getStringExtra("organize_id");
	}
	
	/**
	 * 设置事件监听
	 */
	private void setClickListener(){
		
		leftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddBabyActivity.this.finish();
			}
		});
		
		linerAddActivity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddBabyActivity.this,BabyActivityDetail.class);
				intent.putExtra("loginType", 1); //1:代表跳转至添加
				AddBabyActivity.this.startActivity(intent);
			}
		});
		
		//点击条目进入详情
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Erent erent  = (Erent) parent.getAdapter().getItem(position);
				Intent intent = new Intent(AddBabyActivity.this,BabyActivityDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", erent);
				bundle.putInt("loginType", 2);	//2:代表跳转至编辑 修改

				intent.putExtras(bundle);
				AddBabyActivity.this.startActivity(intent);
			
			}
		});
	}
	
	
	public void getData(){
		BabyListAsynctask task = new BabyListAsynctask();
		latestTask = task;
		task.execute();
	}

	@Override
	public void onRefresh() {
		lastItem = 0;
		currentPage = 0;
		getData();
		 
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		// E.g. 15 rows shown gives 14, which is scrolled to after the next page is appended.
		lastItem = adapter.getList().size() - 1;
		getData();
		 
	}
	
	private void onLoad(){
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(time.getString("time4", ""));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting page and position here makes a return from adding or editing show the list
		// again from page 0.
		onRefresh();
	}
	
	/*
		根据organize_id分页获得该组织的活动
	*/
	class BabyListAsynctask extends AsyncTask<Integer, Integer, Boolean>{
		
		List<Erent> erentList = null;
		/**
		 * Captured at construction on the UI thread, so it matches the currentPage set just before
		 * getData.
		 */
		private final int page = currentPage;
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectErentCba_id"));
			param.add(new BasicNameValuePair("organize_id",organize_id));
			param.add(new BasicNameValuePair("page",new StringBuilder(String.valueOf(page)).toString()));
			param.add(new BasicNameValuePair("strip", "15"));
			try {
				JSONObject json = new JSONObject((CustomHttpClient.PostFromWebByHttpClient(AddBabyActivity.this, HttpRequestUtils.url,param)));
				// State "0", or any JSON or parse error, returns false.
				if(json.get("state").toString().equals("0"))
					return false;
				else{
					JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, Erent.class);
					erentList = mapper.readValue(json.getString("data"), javaType);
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
			// A superseded request returns before onLoad, so only the newest one stops the refresh
			// indicators.
			if(this != latestTask){
				return;
			}
			onLoad();
			if(result){
				// Page 0 replaces the list; later pages are appended.
				if(page == 0){
					adapter.clear();
				}
				adapter.appendToList(erentList);
				listView.setSelection(lastItem);
			}else{
				// A failed load-more lowers the page so the same page is asked for next time.
				if(currentPage != 0){
					currentPage--;
				}
			
			}
		
		}
	}

}
