/*
 * Lists the leagues teams can register for under the organize_id from the intent, ten per page, in
 * a swipe list with pull-to-refresh and load-more. onCreate, onRefresh and onLoadMore each start
 * an ApplyTeamAsynctask for the page in currentPage and record it in latestTask, so only the
 * newest request's result reaches the adapter. A page with data is appended, or replaces the list
 * when it is page 0; any other outcome shows a toast and steps currentPage back. Tapping a row
 * opens AnnounceGameSaveActivity with that league, and the row's button opens VerifyTeamActivity
 * with its id.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyTeamActivity extends Activity implements View.OnClickListener,
		SwipeMenuListView.IXListViewListener {
	private LinearLayout back;// 后退键
	private TextView textname;// 标题
	private ProgressDialog load;
	/**
	 * Set by the background task to each parsed page and read in onPostExecute, where the adapter
	 * copies it into its own list.
	 */
	private ArrayList<Matches> allMatches = new ArrayList<Matches>();// 赛事
	private int currentPage = 0;// 当前页
	/**
	 * Each new task replaces this, and onPostExecute of any other task returns early, so a stale
	 * page never mixes into the list.
	 */
	private ApplyTeamAsynctask latestTask;
	private SharedPreferences time;// 用来存取时间
	/**
	 * Row to select after new rows arrive: 0 after a refresh, the old last row after load-more.
	 */
	private int lastItem;
	MyButtonAdapter adapter = new MyButtonAdapter();
	private SwipeMenuListView listView;
	private String organize_id;// 获取organize_id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lapply_team);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);
		listView = (SwipeMenuListView) findViewById(R.id.apply_listview);
		this.organize_id = getIntent().getStringExtra("organize_id");
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("报名联赛球队");
		back.setOnClickListener(this);
		time = getSharedPreferences("time", Context.MODE_PRIVATE);
		listView.setAdapter(adapter);

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setDividerHeight(1);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// One dialog serves all loads: each task shows it in onPreExecute and the latest task
		// dismisses it.
		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		ApplyTeamAsynctask task = new ApplyTeamAsynctask();
		latestTask = task;
		task.execute();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Matches matches = (Matches) parent.getAdapter().getItem(
						position);
				Intent intent2 = new Intent(ApplyTeamActivity.this,
						AnnounceGameSaveActivity.class);
				Bundle bundle = new Bundle();
				// This flag makes the edit screen use the team-registration title.
				bundle.putString("flag", "ApplyTeamActivity");
				bundle.putSerializable("matches", matches);// 传给下一个界面赛事数据
				intent2.putExtras(bundle);
				startActivity(intent2);
			}

		});

	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.lefttext:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Stops both the refresh and the load-more indicator, since one task type serves both
	 * gestures.
	 */
	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(time.getString("time4", ""));
	}

	@Override
	public void onRefresh() {// 刷新
		currentPage = 0;
		lastItem = 0;
		ApplyTeamAsynctask task = new ApplyTeamAsynctask();
		latestTask = task;
		task.execute();
	}

	@Override
	public void onLoadMore() {// 加载
		// Example: with 10 rows from page 0, currentPage becomes 1 and lastItem 9, so once page 1
		// is appended the list stays at the old last row.
		currentPage++;
		lastItem = adapter.getList().size() - 1;
		ApplyTeamAsynctask task = new ApplyTeamAsynctask();
		latestTask = task;
		task.execute();
	}

	// 异步获取可以报名赛事数据
	class ApplyTeamAsynctask extends
			AsyncTask<Integer, Integer, Boolean> {
		/**
		 * The page is fixed when the task is built, so later changes to currentPage do not alter
		 * this request.
		 */
		private final int page = currentPage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "matches_CbaidApply"));
			param.add(new BasicNameValuePair("organize_id", organize_id));
			param.add(new BasicNameValuePair("page", page + ""));
			param.add(new BasicNameValuePair("strip", "10"));
			ObjectMapper mp = new ObjectMapper();// 解析数据
			try {
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								ApplyTeamActivity.this, HttpRequestUtils.url,
								param));

				// A state other than "1" gives false and an exception gives null; onPostExecute
				// treats both as no more data.
				if (!(json.get("state").toString()).equals("1")) {
					return false;
				} else {
					JavaType javaType = mp.getTypeFactory()
							.constructParametricType(List.class, Matches.class);
					allMatches = mp.readValue(json.getString("data"), javaType);
					System.out.println(allMatches);
					return true;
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
			if (result != null && result) {
				load.dismiss();
				// Page 0 comes from onCreate or onRefresh, so the old rows are cleared first and
				// the list is replaced.
				if (page == 0) {
					adapter.clear();
				}
				adapter.appendToList(allMatches);// 添加新数据
				listView.setSelection(lastItem);// 回到上面
			} else {
				// 没有更多数据
				load.dismiss();
				Toast.makeText(ApplyTeamActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
				// Undoes the increment from onLoadMore so the next load-more asks for the same
				// page again; page 0 is never stepped below zero.
				if (currentPage != 0)
					currentPage--;// 没有更多数据
			}
			onLoad();
		}

	}

	/**
	 * Used raw, with each item cast to Matches in getView.
	 */
	public class MyButtonAdapter<T> extends BaseAdapter {
		/**
		 * Holds the path of the row being bound; it is only read within the same getView call.
		 */
		private String picPath;
		private final List<T> mList = new LinkedList();

		public List<T> getList() {
			return mList;
		}

		public void appendToList(List<T> list) {
			if (list != null) {
				mList.addAll(list);
				this.notifyDataSetInvalidated();
			}
		}

		public void appendToTopList(List<T> list) {
			if (list != null) {
				mList.addAll(0, list);
				this.notifyDataSetChanged();
			}

		}

		public void clear() {
			mList.clear();
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so ids shift when rows are inserted at the front.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(ApplyTeamActivity.this);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.lnotice_game_listview,
						null);
			}
			// A reused row is filled for its own league too.
				final TextView notice_theme = (TextView) convertView
						.findViewById(R.id.notice_theme);
				final ImageView notice_image = (ImageView) convertView
						.findViewById(R.id.notice_image);

				final Button button = (Button) convertView
						.findViewById(R.id.notice_button);
				notice_theme.setText(((Matches) mList.get(position))
						.getMatches_title());
				picPath = ((Matches) mList.get(position)).getMatches_path();

				if (picPath == null) {
					notice_image.setImageResource(R.drawable.defaut_image);
				} else {
					BitmapWorkerTask task = new BitmapWorkerTask(ApplyTeamActivity.this,
							notice_image, false);
					task.loadBitmap(HttpRequestUtils.url_img + picPath,
							notice_image);// 异步获取
				}

				// A focusable button inside a row would take touches from the list, so it is made
				// non-focusable to keep row clicks working.
				button.setFocusable(false);
				// The listener is set again on every bind, so a reused row's button always uses
				// the position the row now shows.
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ApplyTeamActivity.this,
								VerifyTeamActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("matches_id", ((Matches) mList.get(position)).getMatches_id());
						intent.putExtras(bundle);
						startActivity(intent);
					}

				});

			return convertView;
		}

	}
}
