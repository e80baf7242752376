/*
 * Shows the top-scorer ranking of one league, given as the "matches_id" extra, as a paged
 * pull-to-refresh list. Each first load, refresh or load-more creates a GoalRankAsync that
 * captures the current page, becomes latestTask and posts a request with that page and strip 15.
 * Only the latest task may update the view. Page 0 replaces the rows, later pages are appended,
 * and a failed page rolls currentPage back. Rows are bound through a MyAdapterView holder kept on
 * recycled views, and player photos are fetched with BitmapWorkerTask.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.TopScorer;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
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
 * 射手榜显示
 */
public class GoalRankActivity extends Activity implements SwipeMenuListView.IXListViewListener{

	private SwipeMenuListView listview;
	private LinearLayout back;
	private String matches_id;
	private TextView textname;
	private MyAdapter adapter = new MyAdapter();
	/**
	 * Zero-based page index. onLoadMore raises it, onRefresh resets it, and a failed load steps it
	 * back.
	 */
	private int currentPage = 0;
	/**
	 * The newest task; results from any other task are discarded.
	 */
	private GoalRankAsync latestTask;
	/**
	 * Row the list scrolls to after a page is applied.
	 */
	private int lastItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lgoal_rank);
		ExitApplication.getInstance().addActivity(this);
		
		listview = (SwipeMenuListView) findViewById(R.id.goalrank_listview);
		listview.setAdapter(adapter);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);
		
		matches_id = this.getIntent().getStringExtra("matches_id");
		// Registered as latestTask like later tasks, so a refresh during the first load replaces
		// it.
		GoalRankAsync task = new GoalRankAsync();
		latestTask = task;
		task.execute();
		
		back = (LinearLayout) findViewById(R.id.lefttext);
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("射手榜");
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onRefresh() {
		currentPage = 0;
		lastItem = 0;
		GoalRankAsync task = new GoalRankAsync();
		latestTask = task;
		task.execute();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		// Keeps the last old row in view after the new page is appended. For example, 15 rows give
		// 14; an empty adapter gives -1.
		lastItem = adapter.getList().size() - 1;
		GoalRankAsync task = new GoalRankAsync();
		latestTask = task;
		task.execute();
	}
	
	//停止刷新
	private void onLoad() {
		listview.resetHeaderHeight();
		listview.stopRefresh();
		listview.stopLoadMore();
	}
	
	
	
	class GoalRankAsync extends AsyncTask<Integer, Integer, ArrayList<TopScorer>>{
		ArrayList<TopScorer> allTopScorer;
		/**
		 * Set when the task is constructed, so the request uses the page current at that moment,
		 * not at run time.
		 */
		private final int page = currentPage;
		
		@Override
		protected ArrayList<TopScorer> doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action","selectTopS"));
			param.add(new BasicNameValuePair("matches_id",matches_id));
			param.add(new BasicNameValuePair("page", page+""));
			param.add(new BasicNameValuePair("strip", "15"));
			ObjectMapper mp = new ObjectMapper();
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(GoalRankActivity.this, HttpRequestUtils.url, param));
				// Only state "0" is treated as failure, and any other state is parsed from "data".
				// A JSON or IO error also returns null.
				if(json.get("state").toString().equals("0")){
					return null;
				}else{
					JavaType javaType = mp.getTypeFactory().constructParametricType(List.class, TopScorer.class);
					allTopScorer = mp.readValue(json.getString("data"), javaType);
					return allTopScorer;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<TopScorer> result) {
			super.onPostExecute(result);
			// Superseded tasks return before touching rows or indicators.
			if (this != latestTask) {
				return;
			}
			if (result != null) {
				if (page == 0) {
					adapter.clear();
				}
				adapter.appendToList(result);
				listview.setSelection(lastItem);
			}else {
				// Reverts the increment from onLoadMore. For example, if page 3 fails, currentPage
				// goes back to 2, so the next pull retries page 3.
				if (currentPage != 0) {
					currentPage--;
				}
			}
			// The indicators are stopped after the rows are applied, on both success and failure.
			onLoad();
		}
	}
	class MyAdapter extends AdapterBase{
		@Override
		protected void onReachBottom() {
			
		}
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			MyAdapterView am = null;
			// The first time a row is used, its layout is inflated and its views are cached in a
			// MyAdapterView tag. Recycled rows reuse those cached views.
			if (convertView == null) {
				convertView = LayoutInflater.from(GoalRankActivity.this).inflate(
						R.layout.lgoal_rank_listview, null);
				am = new MyAdapterView();
				am.image = (ImageView) convertView.findViewById(R.id.goalrank_image);
				am.person = (TextView) convertView.findViewById(R.id.player_info);
				am.team = (TextView) convertView.findViewById(R.id.team_info);
				am.goal = (TextView) convertView.findViewById(R.id.get_goals);
				
				convertView.setTag(am);
			} else {
				am = (MyAdapterView) convertView.getTag();
			}
			final TopScorer t = (TopScorer) getList().get(position);
			// A null photo path shows the bundled default image; otherwise the image is loaded
			// from url_img joined with the path.
			if (t.getPlayer_path() == null) {
				am.image.setImageResource(R.drawable.defaut_image);
			} else {
				BitmapWorkerTask task = new BitmapWorkerTask(GoalRankActivity.this, am.image, false);
				task.loadBitmap(HttpRequestUtils.url_img + t.getPlayer_path(), am.image);
			}
			am.goal.setText(t.getScorer()+"");
			// The name is followed by player_sum and 号 in brackets; for example, name X and
			// player_sum 7 give "X(7号)".
			am.person.setText(t.getPlayer_name()+"("+t.getPlayer_sum()+"号"+")");
			am.team.setText(t.getTeam_name());
			return convertView;
		}
	}
	/**
	 * Holds one row's views, stored as the row's tag so getExView does not need to look them up
	 * again.
	 */
	public final class MyAdapterView {
		public ImageView image;
		public TextView person;
		public TextView team;
		public TextView goal;
		
	}
}
