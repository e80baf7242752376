/*
 * Shows a paged list of ended matches fetched from the server with the "viewMatchesEnd" action, 15
 * rows per page. Becoming visible, pull-to-refresh and load-more each set currentPage and then
 * call getData, which starts a HistoryDataAsytask and records it in latestTask. Each task fixes
 * its page when it is constructed, and only the most recent task may touch the list when it
 * finishes, so a slow earlier response is dropped. A result for page 0 replaces the rows and later
 * pages append; an empty or failed response rolls a later page back.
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
import com.altabex.entitys.MatchesSon;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.sportcba.activity.ProceedActivity;
import com.altabex.util.BitmapWorkerTask;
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

/**
 * 比赛历史Fragment类 历史信息的Fragment，用于展示历史记录
 * 
 */
public class HistoryFragment extends Fragment
		implements SwipeMenuListView.IXListViewListener {

	/**
	 * Zero-based page index shared by the listener callbacks and the tasks; it must be set before
	 * getData, because each task copies it when created.
	 */
	private int currentPage = 0;
	private SwipeMenuListView listView;
	private View view;
	public static final int HISTORY_LOGIN = 2;
	/**
	 * Row selected after results arrive; load-more sets it to the last row before appending, so
	 * with 15 rows shown it is 14 and the list stays in place.
	 */
	private int lastItem;
	private HistoryAdapter hostoryAdapter = new HistoryAdapter();
	/**
	 * Most recently started task; onPostExecute compares itself with this to ignore superseded
	 * responses.
	 */
	private HistoryDataAsytask latestTask;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs here rather than in onCreateView's caller because initData reads the view that
		// onCreateView stored.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_padingleft_listview, null);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible restarts from the first page; the old rows stay until the page 0 result
		// replaces them.
		if (isVisibleToUser) {
			currentPage = 0;
			getData();

		}
	}

	private void initData() {

		listView = (SwipeMenuListView) view
				.findViewById(R.id.home_paddingleft_collect);
		listView.setAdapter(hostoryAdapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read back through the parent's adapter using the clicked position,
				// and is expected to be a MatchesSon.
				MatchesSon matche = (MatchesSon) ((Adapter) parent.getAdapter())
						.getItem(position);
				Intent intent = new Intent(getActivity(), ProceedActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("com.altabex.entitys.matches", matche);
				bundle.putInt("com.altabex.loginType", 5);
				// The extras carry the match plus fixed values for loginType, hisOrDo
				// (HISTORY_LOGIN) and type, which the opened activity reads.
				bundle.putInt("com.altabex.hisOrDo", HISTORY_LOGIN);
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				HistoryFragment.this.startActivity(intent);
			}
		});
	}

	public void getData() {
		// latestTask is assigned before execute so the new task is already the current one when
		// any older task completes.
		HistoryDataAsytask task = new HistoryDataAsytask();
		latestTask = task;
		task.execute();
	}

	@Override
	public void onRefresh() {
		currentPage = 0;
		lastItem = 0;
		getData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced optimistically; onPostExecute decrements it again if this page
		// brings no data.
		currentPage = currentPage + 1;
		lastItem = hostoryAdapter.getList().size() - 1;
		getData();
	}

	/**
	 * Stops the header and footer indicators; it runs for every current-task result, including
	 * failures, so the spinners never stay open.
	 */
	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	class HistoryAdapter extends AdapterBase {

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			HistoryNewsView collectView;
			// Rows are recycled: a new row is inflated only when there is no view to reuse, and
			// its child views are cached in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.home_items_listview, null);
				collectView = new HistoryNewsView();
				collectView.image = (ImageView) convertView
						.findViewById(R.id.list_icon);
				collectView.title = (TextView) convertView
						.findViewById(R.id.list_title);
				collectView.content = (TextView) convertView
						.findViewById(R.id.list_content);
				collectView.btnConfirm = (Button) convertView
						.findViewById(R.id.match_button);
				convertView.setTag(collectView);
			} else {
				collectView = (HistoryNewsView) convertView.getTag();
			}
			MatchesSon matches = (MatchesSon) getList().get(position);
			System.out.println(matches);
			String pathcs = matches.getMatches_path();
			// A match without an image path gets a built-in icon; otherwise the small image URL is
			// built as prefix + path + size suffix and loaded asynchronously.
			if (pathcs == null) {
				collectView.image.setImageResource(R.drawable.home_menu_wdqd);
			} else {
				BitmapWorkerTask task = new BitmapWorkerTask(getActivity(),
						collectView.image, false);
				task.loadBitmap(HttpRequestUtils.load_image_small + pathcs
						+ HttpRequestUtils.Image_widthOrHeight,
						collectView.image);
			}
			collectView.title.setText(matches.getMatches_title());
			collectView.content.setText(matches.getMatches_place());
			// The shared row layout has a button that this list does not use.
			collectView.btnConfirm.setVisibility(View.GONE);
			return convertView;
		}

		@Override
		protected void onReachBottom() {

		}

	}

	public final class HistoryNewsView {
		public ImageView image;
		public TextView title;
		public TextView content;
		public Button btnConfirm;
	}

	private class HistoryDataAsytask extends
			AsyncTask<Integer, Integer, List<MatchesSon>> {
		List<MatchesSon> list = null;
		/**
		 * Copied on the UI thread at construction, so later changes to currentPage do not alter
		 * this request.
		 */
		private final int page = currentPage;

		@Override
		protected List<MatchesSon> doInBackground(Integer... params) {
			try {
				ObjectMapper objectMapper = ObjecMapperUtils.getInstance().objectMapper;
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "viewMatchesEnd"));
				param.add(new BasicNameValuePair("page", page + ""));
				param.add(new BasicNameValuePair("strip", "15"));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(getActivity(),
								HttpRequestUtils.url, param));
				String state = json.get("state").toString();
				// A state of "0" is treated the same as a network or parse failure: the task
				// yields null.
				if (state.equals("0"))
					return null;
				else {
					// A parametric type is needed because Jackson cannot recover List<MatchesSon>
					// from List.class alone.
					JavaType javaType = objectMapper.getTypeFactory()
							.constructParametricType(List.class,
									MatchesSon.class);
					list = objectMapper.readValue(json.getString("data"),
							javaType);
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
		protected void onPostExecute(List<MatchesSon> result) {
			super.onPostExecute(result);
			// Results from any task other than the latest are discarded without stopping the
			// indicators or changing the list.
			if (this != latestTask) {
				return;
			}
			onLoad();
			if (result != null) {
				// Page 0 replaces the current rows; any other page is appended after them.
				if (page == 0) {
					hostoryAdapter.clear();
				}
				hostoryAdapter.appendToList(result);
				listView.setSelection(lastItem);
			} else {
				// Rolls back the optimistic increment: if page 2 fails, currentPage goes from 2 to
				// 1, so the next load-more asks for page 2 again.
				if (currentPage != 0) {
					currentPage = currentPage - 1;

				}
			}
		}
	}
}
