/*
 * Shows a paged, pull-to-refresh list of news items under two tabs: one requests all items and the
 * other requests items for the team of the VIP carried in the hosting activity's intent. Each tab
 * keeps its own page counter, and the shared type field tells refresh, load-more and search which
 * tab's request builder to use. Every fetch goes through ConsulAsytask.getConsulData with the
 * adapter and list view, and a true result is followed by clearing ConsulAsytask.flag. A search
 * popup stores a keyword in consulName, which both builders send as "str" until a tab switch or
 * refresh resets it to empty.
 */
package com.altabex.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.altabex.adapter.ConsultationAdapter;
import com.altabex.app.R;
import com.altabex.entitys.VIP;
import com.altabex.home.activity.ConsulDetailActivity;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.readvalue.ConsulAsytask;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConsultationFragment extends BaseFragment implements
		SwipeMenuListView.IXListViewListener {
	private SwipeMenuListView listView;
	private ConsultationAdapter mAdapter;
	/**
	 * Row to scroll to after a tab switch; the switch resets it to 0, and load-more sets it to the
	 * last adapter index, which is -1 when the adapter list is empty.
	 */
	private int lastItem;
	private Button btn1, btn2;

	public static boolean flag = true;
	private VIP vip;
	/**
	 * Zero-based page indexes, one per tab, so switching tabs keeps the other tab's counter until
	 * that tab's button resets it.
	 */
	private int currentPageOne = 0;
	private int currentPageTwo = 0;
	/**
	 * 1 selects the all-items request and 2 the team request; onRefresh, onLoadMore and search do
	 * nothing for any other value.
	 */
	private int type = 1;
	private ImageButton rightbotton;
	private Button[] btnViews = new Button[2];
	/**
	 * Search keyword sent as "str" by both request builders: an empty string after a reset, or the
	 * trimmed user text after a search.
	 */
	private String consulName="";
	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_consultation, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The VIP must be present in the activity's intent before the second tab is used, because
		// getButonTwo reads its id.
		vip = (VIP) getActivity().getIntent().getSerializableExtra("com.altabex.entitys.VIP");
		listView = (SwipeMenuListView) view
				.findViewById(R.id.home_paddingleft_collect);
		mAdapter = new ConsultationAdapter(getActivity(), 2);
		btn1 = (Button) view.findViewById(R.id.main_bg_buttonone);
		btn2 = (Button) view.findViewById(R.id.main_bg_buttontwo);
		// The search button belongs to the activity's layout, not this fragment's view, so it is
		// looked up through getActivity().
		rightbotton=(ImageButton) getActivity().findViewById(R.id.rightbutton);
		btn1.setText("所有球队资讯");
		btn2.setText("所在球队资讯");
		btn1.setOnClickListener(new setOnClicklmp());
		btn2.setOnClickListener(new setOnClicklmp());
		btnViews[0] = btn1;
		btnViews[1] = btn2;
		// Highlights the first tab at start, matching the initial type of 1 and the first request
		// below.
		StringUtils.setBtnColor(btnViews, btn1, getActivity());
		listView.setAdapter(mAdapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// Initial load of page 0 of the all-items tab with an empty keyword, since consulName
		// starts empty.
		if(ConsulAsytask.getConsulData(getActivity(), mAdapter, getButtonOne(), listView)){
			ConsulAsytask.flag=false;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = (Map<String, Object>) parent
						.getAdapter().getItem(position);// 获取该条目绑定的数据
				Intent intent = new Intent(getActivity(),
						ConsulDetailActivity.class);
				Bundle bundle = new Bundle();
				// The row's map is cast to Serializable, so the adapter's items must be a
				// serializable Map, or the cast throws ClassCastException.
				bundle.putSerializable("info", (Serializable) map);
				bundle.putSerializable("com.altabex.entitys.VIP", vip);
				intent.putExtras(bundle);
				System.out.println(map);
				startActivity(intent);
			}
		});
		rightbotton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				seachPopupwindow();
			}
		});
	}

	/**
	 * Taps are ignored while CommenTimeUtils.isContinueClick returns true; otherwise the chosen
	 * tab is highlighted, its page and keyword are reset, and page 0 is fetched.
	 */
	public class setOnClicklmp implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_bg_buttonone:
				if (!CommenTimeUtils.isContinueClick()) {
					flag = false;
					lastItem = 0;
					StringUtils.setBtnColor(btnViews, btn1, getActivity());
					currentPageOne = 0;
					consulName="";
					type = 1;
					if (ConsulAsytask.getConsulData(getActivity(), mAdapter, getButtonOne(), listView)) {
						ConsulAsytask.flag = false;
						listView.setSelection(lastItem);
					}
				}
				break;
			case R.id.main_bg_buttontwo:
				if (!CommenTimeUtils.isContinueClick()) {
					flag = false;
					lastItem = 0;
					StringUtils.setBtnColor(btnViews, btn2, getActivity());
					currentPageTwo = 0;
					consulName="";
					type = 2;
					if (ConsulAsytask.getConsulData(getActivity(), mAdapter, getButonTwo(), listView)) {
						ConsulAsytask.flag = false;
						listView.setSelection(lastItem);
					}
				}
				break;

			}
		}
	}

	/**
	 * Builds the all-items request; for example, with currentPageOne at 2 and an empty keyword it
	 * sends action "informationall", str "", page "2" and strip "15".
	 */
	public List<NameValuePair> getButtonOne() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "informationall"));
		params.add(new BasicNameValuePair("str", consulName));
		params.add(new BasicNameValuePair("page", currentPageOne+""));
		params.add(new BasicNameValuePair("strip", "15"));
		return params;
	}

	/**
	 * Same as getButtonOne plus vip_id, using action "selectInformationteam" and the second tab's
	 * page counter.
	 */
	public List<NameValuePair> getButonTwo() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("vip_id", vip.getVip_id() + ""));
		param.add(new BasicNameValuePair("action", "selectInformationteam"));
		param.add(new BasicNameValuePair("str", consulName));
		param.add(new BasicNameValuePair("page", currentPageTwo+""));
		param.add(new BasicNameValuePair("strip", "15"));
		return param;
	}

	@Override
	public void onRefresh() {
		// When isContinueClick returns true no fetch is made, but stopRefresh still runs so the
		// list is told to end its refresh.
		if(!CommenTimeUtils.isContinueClick()){
			// Clears the shown rows, then resets the current tab to page 0 with no keyword before
			// reloading.
			mAdapter.clear();
			lastItem = 0;
			if (1 == type) {
				currentPageOne = 0;
				consulName="";
				if(ConsulAsytask.getConsulData(getActivity(), mAdapter, getButtonOne(), listView)){
					ConsulAsytask.flag=false;
				}
			} else if (2 == type) {
				currentPageTwo = 0;
				consulName="";
				if(ConsulAsytask.getConsulData(getActivity(), mAdapter, getButonTwo(), listView)){
					ConsulAsytask.flag=false;
				}
			}
		}else{
			listView.stopRefresh();
		}
	}
	@Override
	public void onLoadMore() {
		if(!CommenTimeUtils.isContinueClick()){
			if (1 == type) {
				// The counter is advanced before the params are built, because the builder reads
				// it; if the fetch call returns false the increment is undone (0 becomes 1 and
				// then 0 again), so the next pull asks for the same page.
				currentPageOne++;
				if(ConsulAsytask.getConsulData(getActivity(), mAdapter, getButtonOne(), listView)){
					ConsulAsytask.flag=false;
				}else{
					currentPageOne--;
				}
			} else if (2 == type) {
				currentPageTwo++;
				if(ConsulAsytask.getConsulData(getActivity(), mAdapter, getButonTwo(), listView)){
					ConsulAsytask.flag=false;
				}else{
					currentPageTwo--;
				}
			}
			// Recorded as the scroll target, read from the adapter size right after the fetch call
			// returns.
			lastItem = mAdapter.getList().size() - 1;
		}
	}
	/**
	 * Opens a full-screen, focusable search popup; confirming runs a fresh page-0 search on the
	 * current tab.
	 */
	public void seachPopupwindow(){
		final View root=LayoutInflater.from(getActivity()).inflate(R.layout.comment_seachview, null);
		final PopupWindow popup=new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(root, Gravity.FILL, 0, 0);
		View seachCancel=root.findViewById(R.id.seach_cancel);
		final EditText seachContent=(EditText) root.findViewById(R.id.seach_content);
		Button btnSeach=(Button) root.findViewById(R.id.seach_confirm);
		// After 500 ms this one-shot timer cancels itself and asks the input method to show the
		// keyboard for the text field; getActivity is checked for null because the fragment may
		// have been detached by then.
		final Timer timer = new Timer();  
		 timer.schedule(new TimerTask() {  
		   public void run() {  
		    timer.cancel();
		    Context activity = getActivity();
		    if (activity == null) {
		        return;
		    }
		    InputMethodManager inputManager =  
		        (InputMethodManager) activity.getSystemService(  
		            Context.INPUT_METHOD_SERVICE);  
		    inputManager.showSoftInput(seachContent, 0);  
		   }  
		  },  
		    500); 
		 seachCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		// 搜索按钮
		 btnSeach.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears the list, stores the trimmed keyword and restarts the current tab at
					// page 0; the keyword stays in effect for load-more until a tab switch or
					// refresh clears it.
					if(!CommenTimeUtils.isContinueClick()){
						mAdapter.clear();
						consulName = seachContent.getText().toString().trim();
						if (1 == type) {
							currentPageOne = 0;
							if(ConsulAsytask.getConsulData(getActivity(), mAdapter, getButtonOne(), listView)){
								ConsulAsytask.flag=false;
							}
						} else if (2 == type) {
							currentPageTwo = 0;
							if(ConsulAsytask.getConsulData(getActivity(), mAdapter, getButonTwo(), listView)){
								ConsulAsytask.flag=false;
							}
						}
						// The popup closes only when the click passes the isContinueClick check.
						popup.dismiss();
					}
				}
			});
	}
}
