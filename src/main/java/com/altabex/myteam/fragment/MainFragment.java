package com.altabex.myteam.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.home.fragment.BaseFragment;
import com.altabex.myview.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 * 
 */
public class MainFragment extends BaseFragment {

	SimpleAdapter simpleAdapter = null;
	List<Map<String, Object>> listItems = null;
	private ListView listView;
	private int type;
	private TextView centerText;
	private BadgeView badge;
	ImageView message;
	/**
	 * 球员搜索
	 */
	int[] imageSeach = new int[] { R.drawable.myfoot_manager_teams,
			R.drawable.myfoot_manager_record,
			R.drawable.myfoot_manager_finance,
			R.drawable.myfoot_manager_consult,
			R.drawable.myfoot_manager_baby, R.drawable.myfoot_manager_cefiro,
			R.drawable.schedute_ico };
	String[] textSeach = { "球员列表", "球队战绩", "球队财务", "球队资讯", "足球宝贝",
			"球队风采", "韵动联赛" };

	/**
	 * 球员管理
	 */
	int[] imageManager = new int[] { R.drawable.myfoot_manager_postinfo,
			R.drawable.myfoot_manager_match, R.drawable.myfoot_manager_player,
			R.drawable.myfoot_manager_member,
			R.drawable.myfoot_manager_matchstatistics,
			R.drawable.myfoot_manager_finances,
			R.drawable.myfoot_manager_countersign,
			R.drawable.myfoot_manager_baby, R.drawable.myfoot_manager_cefiro,
			R.drawable.myfoot_manager_matchinfo,
			R.drawable.myfoot_manager_rewards_punishmen,
			R.drawable.schedute_ico };
	String[] textManager = { "比赛信息发布", "约战", "球员管理", "球队成员", "比赛统计",
			"财务管理", "比赛确认", "足球宝贝", "球队风采", "约战信息", "出勤奖罚规则", "韵动联赛" };

	// 监听
	OnListSelectedListener listSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listSelectedListener = (OnListSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnListSelectedListener");
			// 实现setOnListSelectedListener接口,异常处理防止报错
		}
	}

	@Override
	public View initView(LayoutInflater inflater) {

		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.myteam_manager_genel_listview, null);

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		indata();
		getViews();
		setAdapters();

		badge = new BadgeView(getActivity(), message);
		listView.setAdapter(simpleAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Row 9 is the challenge-info row. Opening it hides the unread badge.
				if (position == 9) {
					badge.hide();
				}
				// Shifted by one so that index 0 stays free for returning to this list.
				listSelectedListener.onListSelected(position + 1);
			}
		});
	}

	/**
	 * 获取值
	 */
	public void indata() {
		Intent intent = getActivity().getIntent();
		// 1 builds the search list and 2 builds the manager list. Any other value leaves listItems
		// null.
		type = intent.getExtras().getInt("come.zenvorio.person_type");
	}

	/**
	 * 获取控件
	 */
	public void getViews() {
		centerText = (TextView) getActivity().findViewById(R.id.textname);
		listView = (ListView) view.findViewById(R.id.myfootListView);
	}

	/**
	 * 设置适配器 或者数据
	 */
	public void setAdapters() {
		if (type == 1) {
			getSeachData();
		} else if (type == 2) {
			getManagerData();
		}

		simpleAdapter = new SimpleAdapter(getActivity(), listItems,
				R.layout.myteam_manager_items, new String[] { "image", "text" },
				new int[] { R.id.myteam_img, R.id.myteam_text });
	}

	/**
	 * 球队搜索数据
	 */
	private void getSeachData() {
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < imageSeach.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", imageSeach[i]);
			listItem.put("text", textSeach[i]);
			listItems.add(listItem);
		}
	}

	/**
	 * 球队管理数据
	 */
	private void getManagerData() {

		listItems = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < imageManager.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", imageManager[i]);
			listItem.put("text", textManager[i]);
			listItems.add(listItem);
		}
	}

	/**
	 * 消息数量
	 */
	public void setMatchNum(int matchNum) {
		// getChildAt counts rows currently on screen. Row 9 exists only in the 12-row manager
		// list, which is why the handler acts only for type 2.
		LinearLayout linear9 = (LinearLayout) listView.getChildAt(9);
		message = (ImageView) linear9.findViewById(R.id.myteam_img);
		// the badge made in initData had no icon yet: put it on this row's icon
		if (badge.getParent() == null) badge = new BadgeView(getActivity(), message);
		badge.setText(new StringBuilder().append(matchNum).toString());
		badge.setBadgePosition(2);
		badge.setTextColor(Color.WHITE);
		badge.setBadgeBackgroundColor(Color.RED);
		badge.setTextSize(12);
		// toggle flips the badge's visibility rather than always showing it.
		badge.toggle();
	}

	/**
	 * 消息
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// Message 1 carries the count under "match_num", and it is applied only to the manager
			// list.
			if (msg.what == 1) {
				if (type == 2) {
					int match_num = msg.getData().getInt("match_num");
					MainFragment.this.setMatchNum(match_num);
				}
			}
		}
	};

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onResume() {
		super.onResume();

		// InfoPublish writes its own title into this same header view, so the team name is
		// restored each time this screen resumes.
		centerText.setText(new StringBuilder().append(
				MyteamManagerActivity.TEAMINFO.getTeam_name()).toString());
	}

	/**
	 * 列表项选择监听
	 * 
	 */
	public interface OnListSelectedListener {

		/**
		 * 0 means the main list itself. Values 1 and up are list position + 1.
		 */
		public void onListSelected(int index);
	}
}
