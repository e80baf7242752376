/*
 * Lists the leagues of one organization that are about to start, loaded page by page from the
 * server into a pull-to-refresh SwipeMenuListView. Each load is a new StartingAsynctask that fixes
 * its page number from currentPage when it is built. onRefresh goes back to page 0, and the
 * adapter is cleared when that page returns; onLoadMore asks for the next page and appends it.
 * latestTask marks the only task whose result is applied, so an earlier, slower request cannot
 * overwrite a newer one. Tapping a row opens the league's details, and the row's button opens
 * fixture scheduling with the league id.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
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
import com.altabex.util.StringUtils;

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

/**
 * 
 *即将开赛页面
 * 
 */
public class StartingActivity extends Activity implements View.OnClickListener,SwipeMenuListView.IXListViewListener{

	private LinearLayout back;// 返回按钮
	private MyButtonAdapter adapter = new MyButtonAdapter();
	private ProgressDialog load;
	private SwipeMenuListView listView;// 滑动管理对象
	private String organize_id;
	private TextView textname;
	/**
	 * Position scrolled to after a successful load: 0 for a refresh, or the index of the last row
	 * held before a load-more, so the view stays where the user was.
	 */
	private int lastItem;
	/**
	 * Page index of the most recent request; raised before a load-more and lowered again when that
	 * page brings nothing.
	 */
	private int currentPage = 0;
	/**
	 * Set to each task as it is started; onPostExecute compares against it to drop results from
	 * superseded tasks.
	 */
	private StartingAsynctask latestTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lapply_team);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);
		listView = (SwipeMenuListView) findViewById(R.id.apply_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setHeaderDividersEnabled(false); // 这行代码解决在listView第一项没有线
		listView.setFooterDividersEnabled(false); // 这行代码解决在listview最后一项没有线
		organize_id = getIntent().getStringExtra("organize_id");
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("即将开赛");
		back.setOnClickListener(this);
		// The dialog must exist before the first task runs, since onPreExecute shows it.
		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", StartingActivity.this);
		latestTask = new StartingAsynctask();
		latestTask.execute();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's whole Matches object is handed on, together with the flag
				// "StartingActivity".
				Matches age = (Matches) ((Adapter) parent.getAdapter()).getItem(position);
				Intent intent = new Intent(StartingActivity.this, AnnounceGameSaveActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("flag", "StartingActivity");
				bundle.putSerializable("matches", age);
				intent.putExtras(bundle);
				StartingActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads every time the screen comes back, starting again from page 0 so the list is
		// rebuilt.
		onRefresh();
	}

	public class MyButtonAdapter extends BaseAdapter {

		/**
		 * Backing list for the rows; onPostExecute empties it for page 0 and appends to it for
		 * later pages.
		 */
		private final List<Matches> mList = new LinkedList<Matches>();

		public List<Matches> getList() {
			return mList;
		}

		/**
		 * A null list is ignored; otherwise the new rows go at the end, as load-more needs.
		 */
		public void appendToList(List<Matches> list) {
			if (list == null) {
				return;
			}
			mList.addAll(list);
			notifyDataSetInvalidated();// 刷新
		}

		/**
		 * Inserts the given rows ahead of the existing ones, keeping their order, e.g. [c] onto
		 * [a, b] gives [c, a, b].
		 */
		public void appendToTopList(List<Matches> list) {
			if (list == null) {
				return;
			}
			mList.addAll(0, list);
			notifyDataSetChanged();// 将数据插到原始数据的首位置
		}

		public void clear() {
			mList.clear();
			notifyDataSetChanged();// 清除所有View
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null rather than throwing for a position past the end; with 3 rows, position
			// 3 gives null.
			return position > mList.size() - 1 ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(StartingActivity.this);
			final String imgUrl = HttpRequestUtils.url_img;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.lstarting, null);
			}
			// A reused row is filled for its own league too.
				TextView starting_theme = (TextView) convertView.findViewById(R.id.starting_theme);
				ImageView starting_image = (ImageView) convertView.findViewById(R.id.starting_image);
				Button starting_button = (Button) convertView.findViewById(R.id.starting_button);
				TextView opening = (TextView) convertView.findViewById(R.id.opening);
				// Reads the list directly, so unlike getItem this needs position to be within
				// range.
				final Matches matches = getList().get(position);
				String teamDate = StringUtils.getTeamDate(matches.getMatches_open());
				starting_theme.setText(matches.getMatches_title());
				opening.setText(teamDate);
				String picPath = matches.getMatches_path();
				// Leagues with no picture path show a bundled default image; otherwise the image
				// URL is the image base URL followed by the path.
				if (picPath == null) {
					starting_image.setImageResource(R.drawable.defaut_image);
				} else {
					BitmapWorkerTask task = new BitmapWorkerTask(StartingActivity.this, starting_image, false);
					task.loadBitmap(imgUrl + picPath, starting_image);
				}
				// A focusable button inside a list row would take the row's clicks, so it is made
				// unfocusable to let onItemClick still fire for taps elsewhere in the row.
				starting_button.setFocusable(false);
				starting_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(StartingActivity.this, ScheduleArrangeActivity.class);
						Bundle bundle = new Bundle();
						// The id is passed as a string, made by appending an empty string to the
						// number.
						bundle.putString("matches_id", matches.getMatches_id() + "");
						intent.putExtras(bundle);
						StartingActivity.this.startActivity(intent);
					}
				});
			return convertView;
		}
	}

	class StartingAsynctask extends AsyncTask<Integer, Integer, Boolean> {
		String url = HttpRequestUtils.url;
		private ArrayList<Matches> allMatches = new ArrayList<Matches>();
		/**
		 * Read once when the task is constructed, so later changes to currentPage do not change
		 * the page this task asks for or how its result is applied.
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
			param.add(new BasicNameValuePair("action", "matches_Cbaidaboutof"));
			param.add(new BasicNameValuePair("organize_id", organize_id));
			param.add(new BasicNameValuePair("page", page + ""));
			// Asks for pages of 10 leagues; page and strip are both sent as strings.
			param.add(new BasicNameValuePair("strip", "10"));
			try {
				ObjectMapper mp = new ObjectMapper();
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(StartingActivity.this, url, param));
				// State "0" means no data; "1" carries the league list as a JSON string under
				// "data", which Jackson maps into a list of Matches.
				if (json.get("state").toString().equals("0")) {
					return false;
				} else if (json.get("state").toString().equals("1")) {
					JavaType javaType = mp.getTypeFactory().constructParametricType(List.class, Matches.class);
					allMatches = (ArrayList<Matches>) mp.readValue(json.getString("data"), javaType);
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Any other state, or a JSON or I/O failure, yields null, which onPostExecute treats
			// the same as "0".
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A task that a newer refresh or load-more has replaced returns here, without touching
			// the list or the dialog.
			if (this != latestTask) {
				return;
			}
			onLoad();
			if (result != null && result) {
				load.dismiss();
				if (page == 0) {
					adapter.clear();
				}
				adapter.appendToList(allMatches);
				// Example: ten rows are shown and a load-more brings ten more; lastItem is 9, so
				// the list is positioned back at the tenth row.
				listView.setSelection(lastItem);
			} else {
				load.dismiss();
				Toast.makeText(StartingActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
				// An empty or failed load-more undoes its page step, e.g. page 2 back to 1, so the
				// next attempt asks for page 2 again; an empty or failed first page empties the
				// list.
				if (currentPage != 0) {
					currentPage--;
				} else {
					adapter.clear();
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.lefttext:
			this.finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Starting again at page 0 means the list is cleared only when the first page comes back,
		// so the old rows stay visible until then.
		currentPage = 0;
		lastItem = 0;
		latestTask = new StartingAsynctask();
		latestTask.execute();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		// Remembers the last row now shown, so the list can be positioned back at it once the next
		// page is appended.
		lastItem = adapter.getList().size() - 1;
		latestTask = new StartingAsynctask();
		latestTask.execute();
	}

	/**
	 * Ends the pull-down and load-more indicators of the list once a current task has finished.
	 */
	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}
