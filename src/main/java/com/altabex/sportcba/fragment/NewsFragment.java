/*
 * Shows a paged list of news items fetched with the "selectCoverageAll" action, 15 per page, and
 * opens CBANews with the tapped item. Becoming visible, pull-to-refresh and load-more set
 * currentPage, then start a NewsDataAsytask and record it as latestTask. Each task fixes its page
 * when it is created; when it finishes, only the latest task stops the list's indicators and
 * applies its rows, replacing them for page 0 and appending otherwise. A later page that returns
 * nothing moves currentPage back one.
 */
package com.altabex.sportcba.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.CoverageSon;
import com.altabex.entitys.Coverage_img;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.sportcba.activity.CBANews;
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

/**
 * 比赛新闻Fragment类 新闻信息的Fragment，用于展示新闻
 * 
 */
public class NewsFragment extends Fragment
		implements SwipeMenuListView.IXListViewListener {
	/**
	 * Extra key under which the tapped CoverageSon is passed to CBANews.
	 */
	public static String MATCH_NEWS = "com.altabex.matchnews";
	private SwipeMenuListView listView;
	/**
	 * Zero-based page index; each task copies it at construction, so it must be set before a task
	 * is created.
	 */
	private int currentPage = 0;
	private View view;
	/**
	 * Row to select after rows arrive, keeping the view near where load-more began.
	 */
	private int lastItem;
	private NewsAdapter newsAdapter = new NewsAdapter();
	/**
	 * Task whose result may be applied; older tasks' results are ignored.
	 */
	private NewsDataAsytask latestTask;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Like onRefresh, this resets currentPage, so the request starts again from the first
			// page. Rows are only cleared again on arrival when that value is 0.
			currentPage = 0;
			// Unlike onRefresh, becoming visible also empties the list at once, so old rows
			// disappear before the response arrives.
			lastItem = 0;
			newsAdapter.clear();
			NewsDataAsytask task = new NewsDataAsytask();
			// Recorded before execute so any earlier task finishing later is treated as stale.
			latestTask = task;
			task.execute();

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_padingleft_listview, null);
		return view;
	}

	/**
	 * <p>
	 * 描述: 初始化数据，包括获取新闻列表引用，设置列表刷新与加载，注册点击事件
	 * 
	 */
	private void initData() {
		listView = (SwipeMenuListView) view
				.findViewById(R.id.home_paddingleft_collect);
		listView.setAdapter(newsAdapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

				// The tapped row's item is read from the parent's adapter and must be a
				// CoverageSon.
				CoverageSon coverage = (CoverageSon) ((Adapter) parent
						.getAdapter()).getItem(position);
				Intent intent = new Intent(getActivity(), CBANews.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(MATCH_NEWS, coverage);
				intent.putExtras(bundle);
				NewsFragment.this.startActivity(intent);

			}
		});
	}

	@Override
	public void onRefresh() {

		// Pull-to-refresh keeps the current rows on screen until the page 0 result replaces them.
		currentPage = 0;
		lastItem = 0;
		NewsDataAsytask task = new NewsDataAsytask();
		latestTask = task;
		task.execute();
	}

	@Override
	public void onLoadMore() {

		// Advanced before the request; onPostExecute undoes it when the page yields nothing.
		currentPage = currentPage + 1;
		// Index of the last row before appending: with 30 rows it is 29.
		lastItem = newsAdapter.getList().size() - 1;
		NewsDataAsytask task = new NewsDataAsytask();
		latestTask = task;
		task.execute();

	}

	/**
	 * Ends the refresh and load-more indicators for every result of the current task, whether or
	 * not it has data.
	 */
	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public final class CBANewsView {
		public ImageView image;
		public TextView title;
		public TextView content;
		public Button btnConfirm;
	}

	class NewsAdapter extends AdapterBase {

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {

			CBANewsView conllectView;
			// A recycled row reuses the child views cached in its tag; only a new row is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.home_items_listview, null);
				conllectView = new CBANewsView();
				conllectView.image = (ImageView) convertView
						.findViewById(R.id.list_icon);
				conllectView.title = (TextView) convertView
						.findViewById(R.id.list_title);
				conllectView.content = (TextView) convertView
						.findViewById(R.id.list_content);
				conllectView.btnConfirm = (Button) convertView
						.findViewById(R.id.match_button);
				convertView.setTag(conllectView);
			} else {
				conllectView = (CBANewsView) convertView.getTag();
			}
			CoverageSon coverage = (CoverageSon) getList().get(position);
			// Only the first image of each news item is used as its thumbnail. A missing image or
			// a null path falls back to the default image.
			String pathcs = (coverage.getImg() == null || coverage.getImg().isEmpty()) ? null
					: ((Coverage_img) coverage.getImg().get(0)).getCoverage_imgpath();
			if (pathcs == null) {
				conllectView.image.setImageResource(R.drawable.defaut_image);
			} else {
				// The thumbnail URL is prefix + image path + size suffix, loaded off the UI thread
				// into the row's image view.
				BitmapWorkerTask task = new BitmapWorkerTask(getActivity(),
						conllectView.image, false);
				task.loadBitmap(HttpRequestUtils.load_image_small + pathcs
						+ HttpRequestUtils.Image_widthOrHeight,
						conllectView.image);
			}
			conllectView.title.setText(coverage.getCoverage_title());
			// The date is shown in the form StringUtils.getTeamDate produces, not as received.
			conllectView.content.setText(StringUtils.getTeamDate(coverage
					.getCoverage_date()));
			// The row layout's button is hidden for news.
			conllectView.btnConfirm.setVisibility(View.GONE);
			return convertView;
		}

		@Override
		protected void onReachBottom() {

		}

	}

	private class NewsDataAsytask extends
			AsyncTask<Integer, Integer, List<CoverageSon>> {
		/**
		 * Captured when the task is built on the UI thread, so the request uses the page as it was
		 * then.
		 */
		private final int page = currentPage;

		@Override
		protected List<CoverageSon> doInBackground(Integer... params) {
			try {
				ObjectMapper objectMapper = ObjecMapperUtils.getInstance().objectMapper;
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action",
						"selectCoverageAll"));
				param.add(new BasicNameValuePair("page", page + ""));
				param.add(new BasicNameValuePair("strip", "15"));
				JSONObject json = new JSONObject(CustomHttpClient
						.PostFromWebByHttpClient(getActivity(),
								HttpRequestUtils.url, param));
				// A state of "0" makes the task return null, the same as a network or parse
				// failure.
				String state = json.get("state").toString();
				if (state.equals("0"))
					return null;
				else {
					// Builds the List<CoverageSon> type Jackson needs to map the "data" array into
					// CoverageSon objects.
					JavaType javaType = objectMapper.getTypeFactory()
							.constructParametricType(List.class,
									CoverageSon.class);
					List<CoverageSon> list = objectMapper.readValue(
							json.getString("data"), javaType);
					return list;

				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(List<CoverageSon> result) {
			super.onPostExecute(result);
			// A task that is no longer the latest leaves the indicators and rows untouched.
			if (this != latestTask) {
				return;
			}
			onLoad();
			if (result != null) {
				// Page 0 replaces all rows; later pages append after the existing ones.
				if (page == 0) {
					newsAdapter.clear();
				}
				newsAdapter.appendToList(result);
				// Scrolls to the row recorded before the request, 0 after refresh or the old last
				// row after load-more.
				listView.setSelection(lastItem);
			} else {
				// Undoes the optimistic increment: a failed page 3 moves currentPage back to 2, so
				// the next load-more requests page 3 again.
				if (currentPage != 0) {
					currentPage = currentPage - 1;

				}
			}

		}
	}

}
