/*
 * Shows matches for an organize_id that still await announcement, ten per page, in a
 * SwipeMenuListView with pull-to-refresh and load-more. Every load runs a new GetMatchesAsynctask
 * that captures currentPage, and latestTask makes sure only the most recent task's result is
 * applied. Page 0 clears the adapter before adding rows; later pages append. Tapping a row opens
 * AnnounceGameSaveActivity with the match. Coming back triggers onRestart, which reloads from page
 * 0.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class AnnounceGameActivity extends Activity implements View.OnClickListener,
		SwipeMenuListView.IXListViewListener {
	private LinearLayout back;
	private TextView textname;
	private SwipeMenuListView listView;
	private ProgressDialog load;
	/**
	 * Zero-based page sent to the server; lastItem is the row scrolled to after a load.
	 */
	private int currentPage = 0;
	private GetMatchesAsynctask latestTask;
	private int lastItem;
	private String organize_id;
	private ArrayList<Matches> allMatches;
	MyAdapter adapter;
	private SharedPreferences time;
	private String matches_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lapply_team);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);
		listView = (SwipeMenuListView) findViewById(R.id.apply_listview);
		adapter = new MyAdapter<Matches>(AnnounceGameActivity.this);
		Intent intent = getIntent();
		organize_id = intent.getStringExtra("organize_id");
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("预告联赛");
		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		back.setOnClickListener(this);
		listView.setAdapter(adapter);
		time = getSharedPreferences("time", MODE_PRIVATE);
		// 设置刷新和下拉
		// 使可以刷新和加载更多
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		// 获取未预告的比赛
		GetMatchesAsynctask asynctask = new GetMatchesAsynctask();
		latestTask = asynctask;
		asynctask.execute();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Matches mMatches = (Matches) parent.getAdapter().getItem(position);
				Intent intent = new Intent(AnnounceGameActivity.this, AnnounceGameSaveActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("flag", "announcegameactivity");
				bundle.putSerializable("matches", mMatches);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		currentPage = 0;
		lastItem = 0;
		// 获取未预告的比赛
		GetMatchesAsynctask asynctask = new GetMatchesAsynctask();
		latestTask = asynctask;
		asynctask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lefttext:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置上划和下划的取消和 时间的设置
	 */
	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
		// Shows the text stored under "time4" in the "time" preferences, or an empty string if
		// none is stored.
		listView.setRefreshTime(time.getString("time4", ""));
	}

	@Override
	public void onRefresh() {
		// Going back to page 0 makes the result replace the list instead of extending it.
		currentPage = 0;
		lastItem = 0;
		GetMatchesAsynctask asynctask = new GetMatchesAsynctask();
		latestTask = asynctask;
		asynctask.execute();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		// currentPage is raised before the task is built, so the task captures the new page.
		// lastItem is the last row already shown: with 10 rows it is 9, so the view stays where
		// the new page begins.
		lastItem = adapter.getList().size() - 1;
		GetMatchesAsynctask asynctask = new GetMatchesAsynctask();
		latestTask = asynctask;
		asynctask.execute();
	}

	class GetMatchesAsynctask extends AsyncTask<Integer, Integer, ArrayList<Matches>> {
		/**
		 * Fixed when the task is constructed, so later changes to currentPage do not change this
		 * request; e.g. onLoadMore from page 0 builds a task with page 1.
		 */
		private final int page = currentPage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected ArrayList<Matches> doInBackground(Integer... params) {
			JSONObject json;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "matches_Cbaidwait"));
			param.add(new BasicNameValuePair("organize_id", organize_id));
			param.add(new BasicNameValuePair("page", page + ""));
			// "strip" is the page size.
			param.add(new BasicNameValuePair("strip", "10"));
			ObjectMapper mp = new ObjectMapper();

			String data;
			try {
				data = CustomHttpClient.PostFromWebByHttpClient(AnnounceGameActivity.this, HttpRequestUtils.url, param);
				json = new JSONObject(data);
				if (!json.get("state").toString().equals("0")) {
					// 创建一个Matches类型的列表
					JavaType javaType = mp.getTypeFactory().constructParametricType(List.class, Matches.class);
					allMatches = mp.readValue(json.getString("data"), javaType);
					System.out.println(allMatches);
					return allMatches;
				}
				return null;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Matches> result) {
			super.onPostExecute(result);
			// Results from superseded tasks are dropped; e.g. if a refresh starts while a
			// load-more is running, only the refresh result reaches the list, and that newer task
			// dismisses the dialog.
			if (this != latestTask) {
				return;
			}
			if (result != null) {
				load.dismiss();
				result = allMatches;
				if (page == 0) {
					adapter.clear();
				}
				adapter.appendToList(allMatches);
				listView.setSelection(lastItem);
			}
			if (result == null) {
				load.dismiss();
				Toast.makeText(AnnounceGameActivity.this, "没有数据", Toast.LENGTH_LONG).show();
				// After an empty or failed page, the counter steps back so the next load-more asks
				// for the same page again; e.g. page 2 with no data sets it back to 1, and the
				// next attempt requests 2.
				if (currentPage != 0)
					currentPage--;
			}
			// Stops the refresh and load-more indicators whether or not data arrived.
			onLoad();
		}
	}
}
