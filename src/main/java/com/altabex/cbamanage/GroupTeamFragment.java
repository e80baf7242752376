/*
 * Shows the teams assigned to one group (packet) and lets the user add or delete them. initData
 * creates the adapter, then getViews looks up the list and header views through the host activity
 * and reads the Packetteam from the activity's intent. onResume clears the adapter and reloads the
 * teams for that packet id, so it depends on packet having been set by getViews. Swipe-to-delete
 * and the add row both run AddOrDeleteTeamAsytask, whose onPostExecute calls onResume again so the
 * list is re-fetched after every operation.
 */
package com.altabex.cbamanage;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.ScheduleTeamShow;
import com.altabex.app.R;
import com.altabex.entitys.Matches_apply;
import com.altabex.entitys.Matches_applySon;
import com.altabex.entitys.Packetteam;
import com.altabex.home.fragment.BaseFragment;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.myListview.SwipeMenu;
import com.altabex.myListview.SwipeMenuCreator;
import com.altabex.myListview.SwipeMenuItem;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.SelectTeamOrItemPop;
import com.altabex.readvalue.GroupTeamAsytask;
import com.altabex.readvalue.PassTeamAsynctask;
import com.altabex.util.ObjecMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupTeamFragment extends BaseFragment {
	Packetteam packet;
	ScheduleTeamShow adapter;
	View viewTop;
	private TextView txtAddName;
	private SwipeMenuListView listView;
	private LinearLayout linerAdd;
	private View view;

	ObjectMapper mapper = null;

	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.baby_add_activity, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Created before getViews because getViews attaches it to the list, and onResume calls
		// adapter.clear() on it.
		adapter = new ScheduleTeamShow(getActivity(), false, 1);
		getViews();
		setOnClickListener();
		mapper = ObjecMapperUtils.getInstance().objectMapper;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing first makes the reload replace the list; the callback only appends, so without
		// this each resume would duplicate every row.
		adapter.clear();
		GroupTeamAsytask task = new GroupTeamAsytask(
				packet.getPacket_id() + "", new SelecteTeam() {

					@Override
					public void selecteTeam(String tag, Object result) {
						onLoad();
						// The task's result is cast unchecked to List<Matches_apply>; the delete
						// handler later reads rows back as Matches_apply.
						adapter.appendToList((List<Matches_apply>) result);

					}
				});
		task.execute();

	}

	/**
	 * Views are found on the host activity, not on the inflated view, so they must exist in the
	 * activity's current layout when this runs.
	 */
	private void getViews() {
		listView = ((SwipeMenuListView) getActivity().findViewById(
				R.id.baby_list));
		linerAdd = ((LinearLayout) getActivity()
				.findViewById(R.id.baby_add));
		viewTop = getActivity().findViewById(R.id.baby_top);
		txtAddName = ((TextView) getActivity().findViewById(
				R.id.activyt_name));
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		viewTop.setVisibility(View.GONE);
		txtAddName.setText("添加团队");
		// The intent must carry a Packetteam under "Packetteam"; onResume and the add path both
		// read packet ids and matches ids from it.
		packet = (Packetteam) getActivity().getIntent().getSerializableExtra(
				"Packetteam");
	}

	/**
	 * Converts density-independent pixels to pixels and truncates; for example 90 dp on a screen
	 * with density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * Builds exactly one swipe item per row, so the only menu index the click handler sees is 0,
	 * which is delete.
	 */
	private SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
			openItem.setBackground(R.color.top_bg);
			openItem.setWidth(dp2px(90));
			openItem.setTitle("删除");
			openItem.setTitleSize(18);
			openItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(openItem);
		}
	};

	private void setOnClickListener() {
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					Matches_apply apply = (Matches_apply) adapter.getList().get(
							position);
					// The row disappears at once; onPostExecute then reloads the list from the
					// server, whether the delete succeeded or failed.
					adapter.remove(position);
					AddOrDeleteTeamAsytask task = new AddOrDeleteTeamAsytask();
					// Mode 1 tells the task to send the delete action for this apply id.
					task.execute(1, apply.getApply_id());
					break;
				}
				return false;
			}
		});

		linerAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PassTeamAsynctask task = new PassTeamAsynctask(getActivity(),
						new SelecteTeam() {

							@Override
							public void selecteTeam(String tag, Object result) {
								// The task's result is cast unchecked to the candidate teams; the
								// popup lists them, and the one picked is passed to the inner
								// callback.
								ArrayList<Matches_applySon> allMatches_applySon = (ArrayList<Matches_applySon>) result;
								new SelectTeamOrItemPop<Matches_applySon>(
										getActivity(),
										new SelecteTeam() {

											@Override
											public void selecteTeam(
													String tag, Object result) {
												AddOrDeleteTeamAsytask task = new AddOrDeleteTeamAsytask();
												// Mode 2 adds the chosen team to this packet; the
												// packet id goes through string concatenation and
												// Integer.parseInt, so a non-numeric id throws
												// NumberFormatException here on the UI thread.
												task.execute(
														2,
														((Matches_applySon) result)
																.getApply_id(),
														Integer.parseInt(packet
																.getPacket_id()
																+ ""));
											}
										}, allMatches_applySon, 1).addTeamList();
							}
						}, packet.getMatches_id() + "");
				// Candidate teams are fetched by the packet's matches id, passed in the
				// constructor above.
				task.execute();
			}
		});

	}

	// params[0]: 1 删除队伍, 2 添加队伍
	class AddOrDeleteTeamAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			// Any mode other than 1 or 2 leaves the parameter list empty and posts only the URL.
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			if (1 == params[0]) {
				param.add(new BasicNameValuePair("action", "updateGp_apply"));
				param.add(new BasicNameValuePair("apply_id", params[1] + ""));
			} else if (2 == params[0]) {
				param.add(new BasicNameValuePair("action", "addGp_apply"));
				param.add(new BasicNameValuePair("apply_id", params[1] + ""));
				param.add(new BasicNameValuePair("packet_id", params[2] + ""));
			}
			try {
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(getActivity(),
								HttpRequestUtils.url, param));
				// A "state" of "0" means failure; any other value counts as success, and JSON or
				// IO errors fall through to false.
				if (json.get("state").toString().equals("0")) {
					return false;
				} else {
					return true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Both outcomes reload the list by calling onResume, which also brings back a row
				// removed on swipe if the delete did not take effect.
				onResume();
				Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_LONG).show();
			} else {
				onResume();
				Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Closes the list's refresh and load-more indicators once a reload has delivered its data.
	 */
	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh(); // 结束下拉刷新
		listView.stopLoadMore(); // 结束上拉加载
	}

}
