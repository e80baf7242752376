/*
 * Shows a paged list of player suspension records for the match carried in the host activity's
 * intent. Pull-to-refresh and the page becoming visible both restart at page 0, and pull-up asks
 * for the next page. Each request runs a new StopDataAsytask, which posts the action, match id,
 * page and a page size of 15, parses the reply's "data" array into SuspendedSon objects, and then
 * on the main thread replaces or extends the adapter's list. latestTask holds the newest task so
 * that results from superseded requests are dropped. getViews must run before getData, because the
 * task reads matches, adapter and listView.
 */
package com.altabex.sportcba.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.entitys.SuspendedSon;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class StopMatchFragment extends Fragment implements SwipeMenuListView.IXListViewListener {

	private View view;
	private SwipeMenuListView listView;
	private StopAdapter adapter;
	private TextView stopNums, stopDate;
	private Matches matches;
	private int currentPage = 0;

	private int lastItem;
	private SharedPreferences time;
	private StopDataAsytask latestTask;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getViews();
		// Loads on creation only when the page is already visible; otherwise setUserVisibleHint
		// starts the load once the page is shown.
		if (getUserVisibleHint()) {
			getData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cba_shooter, null);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible, the list is emptied and refetched from the first
		// page.
		if (isVisibleToUser && adapter != null) {
			// adapter is null until getViews has run, so a hint that arrives before
			// onActivityCreated skips this block and the load happens there instead.
			currentPage = 0;
			lastItem = 0;
			adapter.clear();
			getData();
		}
	}

	/**
	 * 控件的初始化
	 */
	public void getViews() {
		time=getActivity().getSharedPreferences("time", Activity.MODE_PRIVATE);
		listView = (SwipeMenuListView) view
				.findViewById(R.id.home_paddingleft_collect);
		stopNums = (TextView) view.findViewById(R.id.shooter_stop_num);
		stopDate = (TextView) view.findViewById(R.id.shooter_stop_date);
		stopNums.setText("停赛记录");
		stopDate.setText("停赛时间");
		adapter = new StopAdapter();
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setDividerHeight(0);
		listView.setXListViewListener(this);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// The background task reads the match id from this object, so the host activity's intent
		// must carry this extra.
		matches = (Matches) getActivity().getIntent().getSerializableExtra(
				"com.altabex.entitys.matches");

	}

	/**
	 * 调用自定义线程加载数据
	 */
	public void getData() {
		StopDataAsytask stopAsytask = new StopDataAsytask();
		// latestTask is replaced before the task starts, so any earlier task still running sees in
		// onPostExecute that it is stale and discards its result.
		latestTask = stopAsytask;
		stopAsytask.execute();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		currentPage = 0;
		lastItem = 0;
		getData();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		currentPage = currentPage + 1;
		// Holds the index of the current last row so the list can scroll back to it after the
		// append; with 15 rows loaded, lastItem is 14 and row 14 stays selected after page 1 is
		// added.
		lastItem = adapter.getList().size() - 1;
		getData();
	}

	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
		// The label comes from the "time4" key of the "time" preferences and is empty if that key
		// was never written.
		listView.setRefreshTime(time.getString("time4", ""));
	}

	/**
	 * 自定义adapter
	 */
	class StopAdapter extends AdapterBase {

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			StopView view;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.cba_stop_items, null);
				view = new StopView();
				view.imgImage = (ImageView) convertView
						.findViewById(R.id.stop_image);
				view.txtPersonName = (TextView) convertView
						.findViewById(R.id.stop_name);
				view.txtTeamNameOne = (TextView) convertView
						.findViewById(R.id.stop_teamone);
				view.txtTeamNameTwo = (TextView) convertView
						.findViewById(R.id.stop_teamtwo);
				view.txtDate = (TextView) convertView
						.findViewById(R.id.stop_date);
				view.txtExplain = (TextView) convertView
						.findViewById(R.id.stop_explain);
				convertView.setTag(view);
			} else {
				view = (StopView) convertView.getTag();
			}
			// Rows are cast to SuspendedSon, which is the only type StopDataAsytask appends.
			SuspendedSon suspende = (SuspendedSon) getList().get(position);
			System.out.println(suspende.getPlayer_path());
			if (suspende.getPlayer_path() == null) {
				view.imgImage.setImageResource(R.drawable.defaut_image);
			} else {
				// The URL is the small-image prefix, the player path and the size suffix;
				// BitmapWorkerTask first checks its cache under that full URL.
				BitmapWorkerTask task = new BitmapWorkerTask(getActivity(),
						view.imgImage, false);
				task.loadBitmap(HttpRequestUtils.load_image_small
						+ suspende.getPlayer_path()
						+ HttpRequestUtils.Image_widthOrHeight, view.imgImage);
			}
			// The name is shown as "name(sum)", for example "Li(3)" when the sum is 3.
			String num = suspende.getPlayer_sum() + "";
			view.txtPersonName.setText(suspende.getPlayer_name() + "(" + num
					+ ")");
			view.txtTeamNameOne.setText(suspende.getTeam_nameA());
			view.txtTeamNameTwo.setText(suspende.getTeam_nameB());
			view.txtDate.setText(StringUtils.getScheduleDate(suspende
					.getVs_plan_date()));
			// A null explanation is shown as "无" after the label.
			if (suspende.getSuspended_explain() == null) {
				view.txtExplain.setText("停赛说明:" + "无");
			} else {
				view.txtExplain.setText("停赛说明:" + suspende.getSuspended_explain());
			}

			return convertView;
		}

		@Override
		protected void onReachBottom() {
		}

	}

	/*
	 * 列表项视图
	 */
	public final class StopView {
		public ImageView imgImage;
		public TextView txtPersonName, txtTeamNameOne, txtTeamNameTwo,
				txtDate, txtExplain;

	}

	/*
	 * asyntask获取数据
	 */
	private class StopDataAsytask extends AsyncTask<Integer, Integer, Boolean> {
		List<SuspendedSon> list = null;
		/**
		 * The page is fixed when the task is built, so later changes to currentPage alter neither
		 * the request nor the page==0 check in onPostExecute.
		 */
		private final int page = currentPage;

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action",
						"selectSuspendedSon"));
				param.add(new BasicNameValuePair("matches_id", matches
						.getMatches_id() + ""));
				param.add(new BasicNameValuePair("page", page + ""));
				param.add(new BasicNameValuePair("strip", "15"));
				JSONObject json = new JSONObject(CustomHttpClient
						.PostFromWebByHttpClient(getActivity(),
								HttpRequestUtils.url, param));
				// A state of "0" counts as failure; any other state has its "data" parsed as a
				// list of SuspendedSon.
				if (json.get("state").toString().equals("0")) {
					return false;
				} else {
					JavaType javaType = mapper.getTypeFactory()
							.constructParametricType(List.class,
									SuspendedSon.class);
					list = mapper.readValue(json.getString("data"), javaType);

					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// IO and JSON errors are logged and reported as failure.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A stale task returns early and also skips onLoad, leaving the header and footer to
			// the newest task.
			if (this != latestTask) {
				return;
			}
			onLoad();
			if (result) {
				// Page 0 results replace the list, because a pull refresh does not clear the
				// adapter before fetching.
				if (page == 0) {
					adapter.clear();
				}
				adapter.appendToList(list);
				listView.setSelection(lastItem);
			} else {
				// On failure this undoes the increment from onLoadMore so the same page is asked
				// for again; if page 2 fails, currentPage returns to 1 and the next pull-up
				// requests 2.
				if (currentPage != 0) {
					currentPage = currentPage - 1;
				}
			}
		}
	}
}
