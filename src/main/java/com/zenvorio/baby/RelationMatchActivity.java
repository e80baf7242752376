/*
 * Lets the user pick a league (Matches) from a server list and hands the choice back to the
 * caller. onCreate sets up the list and its adapter, attaches the listeners, then starts
 * MatchsAsynctask, which posts a request in the background and parses the "data" array into
 * Matches with Jackson. Back on the UI thread it appends them to the adapter or shows a no-data
 * toast. Tapping an item returns RESULT_OK with the match id under "data" and the title under
 * "match_name", then finishes.
 */
package com.zenvorio.baby;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.cbamanage.FirstPageActivity;
import com.altabex.entitys.Matches;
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

public class RelationMatchActivity extends Activity{
	
	private LinearLayout leftText;
	private TextView centerText;
	private SwipeMenuListView listView;
	private BabyListAdapter adapter;
	ObjectMapper mapper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_match);
		ExitApplication.getInstance().addActivity(this);
		
		// Shared mapper from ObjecMapperUtils; the task uses it to parse the response.
		mapper = ObjecMapperUtils.getInstance().objectMapper;
		getViews();
		setClickListener();
		// getData runs after getViews so the adapter exists before onPostExecute appends to it.
		getData();
	}
	
	private void getViews(){
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		listView = (SwipeMenuListView) findViewById(R.id.match_listview_collect);
		adapter = new BabyListAdapter(this, 2);
		
		// Pull-to-refresh and load-more are off; the whole list comes from the single request in
		// getData.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
	
		listView.setAdapter(adapter);
		//设置中间标题文字
		centerText.setText("联赛");
	}
	
	//设置点击事件
	private void setClickListener(){
			
		//设置左标题栏点击事件
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		//找比赛列表项点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				Matches metches=(Matches) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("data", metches.getMatches_id());
				intent.putExtra("match_name", metches.getMatches_title());
				// The caller receives the id and title in its onActivityResult once this screen
				// finishes.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	public void getData(){
		MatchsAsynctask task = new MatchsAsynctask();
		task.execute();
	}
	//异步获取数据
	class MatchsAsynctask extends AsyncTask<Integer, Integer, Boolean>{
		List<Matches> matchsList = null;
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "matches_CbaidAll"));
			param.add(new BasicNameValuePair("organize_id", FirstPageActivity.organize_id));
			// strip and page are fixed values, so only one request is ever made.
			param.add(new BasicNameValuePair("strip", "1000"));
			param.add(new BasicNameValuePair("page", "0"));
    		try {
   			
    			String str = CustomHttpClient.PostFromWebByHttpClient(RelationMatchActivity.this,HttpRequestUtils.url, param);
     			JSONObject json = new JSONObject(str);
			// A "state" of "0" ends with false before any parsing; a missing "state" key throws
			// JSONException, which is caught below and also yields false.
			if (json.get("state").toString().equals("0"))
					return false;
				// Builds the List<Matches> type so Jackson turns the "data" string into typed
				// Matches objects rather than plain maps.
				JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, Matches.class);
				matchsList = mapper.readValue(json.getString("data"), javaType);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached only after a caught JSON or I/O exception, with matchsList still null.
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// matchsList is read only on true, the one path where it was assigned.
			if (result) {
					adapter.appendToList(matchsList);
			} else {
				Toast.makeText(RelationMatchActivity.this, "无数据", Toast.LENGTH_LONG).show();
			}
		}
	} 
}
