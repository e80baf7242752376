/*
 * Builds the home screen: a grid of five menu entries and a pull-to-refresh list of all news
 * items, loaded page by page. Grid taps are forwarded by position to the hosting activity, which
 * must implement MainFragment.OnListSelectedListener or attaching fails. initData runs
 * setListItems, initControl and setOnClickListener in that order, because the grid adapter needs
 * the built items and the listeners need the views found by initControl. Refresh and load-more
 * share currentPage and send the same "informationall" request through
 * ConsulAsytask.getConsulData, clearing ConsulAsytask.flag when it returns true.
 */
package com.altabex.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.altabex.adapter.ConsultationAdapter;
import com.altabex.app.R;
import com.altabex.home.activity.ConsulDetailActivity;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.myteam.fragment.MainFragment;
import com.altabex.readvalue.ConsulAsytask;
import com.altabex.util.CommenTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页Fragment
 */
public class IndexFragment extends BaseFragment implements
		SwipeMenuListView.IXListViewListener {

	final int CONSUL = 0;
	final int MATCH = 1;
	final int MYTEAM = 2;
	final int YDTEAM = 3;

	private SwipeMenuListView listView;
	private ConsultationAdapter mAdapter;
	private int currentPage;

	/**
	 * One map per menu entry with keys "image" and "text", which match the from-keys given to the
	 * SimpleAdapter.
	 */
	List<Map<String, Object>> listItems = null;
	/** 图片集合 */
	int[] imageIds = new int[] { R.drawable.home_menu_ydzx,
			R.drawable.home_menu_bsxx, R.drawable.home_menu_wdqd,
			R.drawable.home_menu_ydqd, R.drawable.home_menu_ydls };

	/**
	 * Must stay the same length and order as imageIds, because setListItems indexes both with the
	 * same i; a shorter array would throw ArrayIndexOutOfBoundsException.
	 */
	String[] textId = { "韵动资讯", "比赛信息", "我的球队", "韵动球队", "韵动联赛" };
	private View fragmentView;

	/**
	 * Set in onAttach; grid clicks call it with the tapped position, from 0 to 4.
	 */
	MainFragment.OnListSelectedListener listSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is rethrown with a message naming the activity, so a host that lacks
			// the interface fails at attach time rather than on the first grid tap.
			listSelectedListener = (MainFragment.OnListSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnListSelectedListener");
		}
	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(getActivity())
				.inflate(R.layout.home_index, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		setListItems();
		initControl();
		setOnClickListener();
	}

	/**
	 * 实例化控件
	 */
	private void initControl() {

		// The list, grid and frame are looked up in the activity's view tree rather than the
		// inflated fragment view, so the activity's layout must contain these ids.
		listView = (SwipeMenuListView) mActivity
				.findViewById(R.id.index_listview_collect);

		fragmentView = getActivity().findViewById(R.id.frameLayout1);

		mAdapter = new ConsultationAdapter(getActivity(), 1);
		grid = (GridView) mActivity.findViewById(R.id.home_gridview_menu);

		SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),
				listItems, R.layout.home_menu_gridview, new String[] { "image",
						"text" }, new int[] { R.id.gridview_menu_img,
						R.id.gridview_menu_text });
		grid.setAdapter(simpleAdapter);
		listView.setAdapter(mAdapter);
		
		// First load is page 0 and sends no "str" keyword, unlike the consultation screen's
		// request.
		currentPage = 0;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "informationall"));
		params.add(new BasicNameValuePair("page", currentPage+""));
		params.add(new BasicNameValuePair("strip", "15"));
		if(ConsulAsytask.getConsulData(getActivity(), mAdapter, params, listView)){
			ConsulAsytask.flag=false;
		}
	}

	/**
	 * 设置控件点击事件
	 */
	public void setOnClickListener() {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = (Map<String, Object>) parent
						.getAdapter().getItem(position);// 获取该条目绑定的数据
				Intent intent = new Intent(getActivity(),
						ConsulDetailActivity.class);
				Bundle bundle = new Bundle();
				// Only the item map is passed; unlike the consultation screen, no VIP extra is
				// added.
				bundle.putSerializable("info", (Serializable) map);
				intent.putExtras(bundle);
				System.out.println(map);
				startActivity(intent);
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listSelectedListener.onListSelected(position);
			}

		});
	}

	private GridView grid;

	private void setListItems() {
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < imageIds.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", imageIds[i]);// 添加图像资源的ID
			listItem.put("text", textId[i]);// 按序号做ItemText
			listItems.add(listItem);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Makes the activity's frame visible each time the fragment starts, using the view that
		// initControl stored in fragmentView.
		fragmentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
		if (!CommenTimeUtils.isContinueClick()) {
			// Clears the rows and returns to page 0 before fetching again; when isContinueClick
			// returns true, only stopRefresh runs.
			mAdapter.clear();
			currentPage = 0;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action", "informationall"));
			params.add(new BasicNameValuePair("page", currentPage+""));
			params.add(new BasicNameValuePair("strip", "15"));
			if(ConsulAsytask.getConsulData(getActivity(), mAdapter, params, listView)){
				ConsulAsytask.flag=false;
			}
		} else {
			listView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		if (!CommenTimeUtils.isContinueClick()) {
			// Incremented before the params are built and decremented if the fetch call returns
			// false; for example, page 3 goes to 4 and back to 3, so the next attempt asks for the
			// same page.
			currentPage++;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action", "informationall"));
			params.add(new BasicNameValuePair("page", currentPage+""));
			params.add(new BasicNameValuePair("strip", "15"));
			if(ConsulAsytask.getConsulData(getActivity(), mAdapter, params, listView)){
				ConsulAsytask.flag=false;
			}else{
				currentPage--;
			}
		}
	}

}
