/*
 * Lists matches for the intent's organize_id in a pull-to-refresh, load-more list. Every load runs
 * a StartedAsynctask that captures currentPage when it is built, and only the task stored in
 * latestTask may apply its result, so replies from superseded loads are dropped. A page 0 result
 * clears the list first, later pages append, and a failed later page moves the counter back.
 * onResume starts a refresh, and tapping a row opens StartedContentActivity with that row's
 * matches_id.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.MyAdapter;
import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.ExitApplication;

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
 * 开赛中的联赛
 */
@SuppressWarnings("rawtypes")
public class StartedActivity extends Activity implements View.OnClickListener,SwipeMenuListView.IXListViewListener {
	private LinearLayout back;
	private String organize_id;
	private TextView textname;
	private SwipeMenuListView listview;
	MyAdapter adapter;
	private ProgressDialog load;
	/**
	 * Written by doInBackground on the worker thread and read by the same task's onPostExecute.
	 */
	private ArrayList<Matches> allMatches;
	private int currentPage = 0;// 分页
	private StartedAsynctask latestTask;
	/**
	 * Position restored with setSelection after a load; onLoadMore sets it to the last loaded row,
	 * for example 19 when 20 rows are shown.
	 */
	private int lastItem;//上一次所在的item
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lapply_team);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);
		listview = (SwipeMenuListView) findViewById(R.id.apply_listview);
		adapter = new MyAdapter<Matches>(this);
		listview.setAdapter(adapter);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);
		organize_id = getIntent().getStringExtra("organize_id");
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("开赛中联赛");


		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载",this);
		back.setOnClickListener(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Matches matches = (Matches) parent.getAdapter().getItem(position);
				Intent it = new Intent(StartedActivity.this,
						StartedContentActivity.class);
				it.putExtra("matches_id", matches.getMatches_id() + "");
				startActivity(it);

			}
		});
	}

	/**
	 * The list reloads from its first page every time the activity comes to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onRefresh();
	}

		@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.lefttext :
				finish();
				break;
			default :
				break;
		}

	}

	class StartedAsynctask extends
			AsyncTask<Integer, Integer,Boolean> {
		String url=HttpRequestUtils.url;
		ArrayList<Matches> data = null;
		boolean error = false;
		/**
		 * Copied on the UI thread at construction, so a later change to currentPage does not alter
		 * the page this task requests.
		 */
		private final int page = currentPage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			   List<NameValuePair> httpParam = new ArrayList<NameValuePair>();
				httpParam.add(new BasicNameValuePair("action", "matches_CbaidGo"));
				httpParam.add(new BasicNameValuePair("organize_id", organize_id));
				httpParam.add(new BasicNameValuePair("page", page+""));
				httpParam.add(new BasicNameValuePair("strip", 10+""));
				// Each run builds its own ObjectMapper instead of sharing one.
				ObjectMapper mp = new ObjectMapper();
	             		try {
					JSONObject json = new JSONObject(
							CustomHttpClient.PostFromWebByHttpClient(StartedActivity.this, url,
									httpParam));
					if(json.get("state").toString().equals("0")){
						return false;
					}else{
						 JavaType javaType = mp.getTypeFactory().constructParametricType(List.class, Matches.class);
						 allMatches=mp.readValue(json.getString("data"), javaType);
						 return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error = true;
				} catch (IOException e) {
					e.printStackTrace();
					error = true;
				}
			// error is true only after an exception; a state of "0" also returns false but with
			// error false, which selects the "no data" toast.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Identity check against the newest task: an older refresh or load-more that finishes
			// late is ignored entirely.
			if (this != latestTask) {
				return;
			}
			 // Stops the list's refresh and load-more indicators before the result is applied.
			 onLoad();
				load.dismiss();
				if (result) {
					// A page 0 reply replaces the list; later pages append to it.
					if (page == 0) {
						adapter.clear();
					}
					adapter.appendToList(allMatches);
					listview.setSelection(lastItem);
				}else{
					if (page == 0) {
						adapter.clear();
					}
					Toast.makeText(StartedActivity.this, error ? "加载失败" : "没有数据", Toast.LENGTH_LONG)
					.show();
					// Undoes the increment from onLoadMore, so if currentPage 3 fails it drops to
					// 2 and the next load-more asks for page 3 again.
					if (currentPage != 0) {
						currentPage--;
					}
				}
		}

		
	}
	private void onLoad() {
		listview.resetHeaderHeight();
		listview.stopRefresh();
		listview.stopLoadMore();
	}
	@Override
	public void onRefresh() {
		// Refresh restarts paging at page 0 and scrolls back to the top.
		currentPage = 0;
		lastItem = 0;
		StartedAsynctask asy = new StartedAsynctask();
		// latestTask is set before execute so the check in onPostExecute recognises this task as
		// current.
		latestTask = asy;
		asy.execute();
	}
	@Override
	public void onLoadMore() {
		currentPage++;
		// Size minus one, so 20 shown rows give 19 and the list stays on the last row after new
		// rows are appended.
		lastItem = adapter.getList().size()
				- 1;
		StartedAsynctask asy = new StartedAsynctask();
		latestTask = asy;
		asy.execute();
		
	}
}
