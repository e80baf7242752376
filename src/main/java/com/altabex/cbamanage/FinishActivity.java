/*
 * Lists the finished leagues of the organizer whose id arrives as the "organize_id" extra, in a
 * pull-to-refresh list. onCreate, onRefresh and onLoadMore each build a FinishAsync that snapshots
 * currentPage, records itself in latestTask and posts the request with that page and strip 15.
 * onPostExecute ignores any task that is no longer latestTask. Otherwise it clears the adapter for
 * page 0, appends the parsed rows and scrolls to the position saved in lastItem, or steps the page
 * counter back when the load fails. Tapping a row opens FinishContentActivity for that match.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.adapter.MyAdapter;
import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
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
 * cba端已结束赛程
 */
public class FinishActivity extends Activity implements
		SwipeMenuListView.IXListViewListener {

	private SwipeMenuListView listView;
	private TextView textname;
	private LinearLayout back;
	private ArrayList<Matches> allMatches;
	private MyAdapter adapter;
	/**
	 * Zero-based page index sent as "page". onLoadMore raises it, onRefresh resets it, and
	 * onPostExecute steps it back when a load fails.
	 */
	private int currentPage = 0;
	/**
	 * Only the task stored here may change the list; older tasks return early in onPostExecute.
	 */
	private FinishAsync latestTask;
	/**
	 * Row the list scrolls to after the new rows are appended.
	 */
	private int lastItem;
	private String organize_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lapply_team);
		ExitApplication.getInstance().addActivity(this);
		
		back = (LinearLayout) findViewById(R.id.lefttext);
		listView = (SwipeMenuListView) findViewById(R.id.apply_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("已结束联赛");
		
		organize_id = getIntent().getStringExtra("organize_id");
		
		// The first load is also registered in latestTask, so a pull started before it finishes
		// replaces it.
		FinishAsync task = new FinishAsync();
		latestTask = task;
		task.execute();
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//给listView设置适配器
		adapter = new MyAdapter<Matches>(this);
		listView.setAdapter(adapter);
		
		//下拉刷新
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read through the clicked list view's own adapter rather than the
				// field, so the position is resolved by the adapter the click came from, which
				// counts any header rows.
				Matches m = (Matches) ((Adapter)parent.getAdapter()).getItem(position);
				String matches_id = m.getMatches_id()+"";
				Intent intent = new Intent(FinishActivity.this, FinishContentActivity.class);
				intent.putExtra("matches_id", matches_id);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads from page 0, which drops rows added by earlier
		// load-more calls.
		onRefresh();
	}
	//停止刷新
	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	@Override
	public void onRefresh() {
		currentPage = 0;
		lastItem = 0;
		FinishAsync task = new FinishAsync();
		latestTask = task;
		task.execute();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		// Remembers the last row before the new page so the view stays there after appending. For
		// example, 30 rows give 29; an empty adapter gives -1.
		lastItem = adapter.getList().size() - 1;
		FinishAsync task = new FinishAsync();
		latestTask = task;
		task.execute();
	}

	class FinishAsync extends AsyncTask<Integer, Integer, Boolean>{ 
		ArrayList<Matches> data = null;
		/**
		 * The field initializer runs when the task is constructed, so each task keeps the page it
		 * was started for even if currentPage changes while it runs.
		 */
		private final int page = currentPage;
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action","matches_CbaidEnd"));
			param.add(new BasicNameValuePair("organize_id", organize_id));
			param.add(new BasicNameValuePair("page", page+""));
			param.add(new BasicNameValuePair("strip", "15"));
			ObjectMapper mp = new ObjectMapper();
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(FinishActivity.this, HttpRequestUtils.url, param));
				// Returns true only for state "1" and false for any other state. It returns null
				// when the request or parsing throws; onPostExecute treats false and null alike.
				if(json.get("state").toString().equals("1")){
					JavaType javaType = mp.getTypeFactory().constructParametricType(List.class, Matches.class);
					allMatches = mp.readValue(json.getString("data"), javaType);
					return true;
				}else{
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (this != latestTask) {
				return;
			}
			// The indicators stop only for the current task, so a superseded task cannot end a
			// newer task's refresh animation.
			onLoad();
			if (result != null && result) {
				if (page == 0) {
					adapter.clear();
				}
				adapter.appendToList(allMatches);
				listView.setSelection(lastItem);
			} else {
				// Undoes the increment from onLoadMore. For example, if page 2 fails, currentPage
				// goes back to 1, so the next pull asks for page 2 again.
				if (currentPage != 0) {
					currentPage--;
				}
			}
		}
	}
}
