/*
 * Shows the points table of one group of the match passed in the hosting activity's intent. A
 * PacketteamsAsynctask fetches the match's groups and hands them to selecteTeam, which selects the
 * first group and requests its ranking through a MessageWorkerTask bound to the adapter. The
 * button opens a SelectTeamOrItemPop over the same group list; picking a group relabels the button
 * and reloads the ranking. Each ranking row is a map of named fields rendered by IntergralAdapter.
 */
package com.altabex.sportcba.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.entitys.Packetteam;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.popupwindow.SelectTeamOrItemPop;
import com.altabex.readvalue.PacketteamsAsynctask;
import com.altabex.util.MessageWorkerTask;
import com.altabex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 积分Fragment
 * 
 * 
 */
public class IntergralFragment extends Fragment implements SelecteTeam {

	private SwipeMenuListView listView;
	/**
	 * Null until getViews runs; setUserVisibleHint uses this to skip loading before the views
	 * exist.
	 */
	IntergralAdapter adapter;
	private Button btnSelecte;
	private View view;
	/**
	 * Read from the intent in getViews; setUserVisibleHint needs it for the match id.
	 */
	private Matches matches;
	/**
	 * Groups last delivered to selecteTeam; null until then, and passed to the popup as its
	 * choices.
	 */
	ArrayList<Packetteam> list = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cba_integral, null);
		return view;
	}

	public void getViews() {
		listView = (SwipeMenuListView) view
				.findViewById(R.id.home_paddingleft_collect);
		btnSelecte = (Button) view.findViewById(R.id.integral_btn);
		adapter = new IntergralAdapter();
		listView.setAdapter(adapter);
		// Both pull gestures are disabled: the table for a group arrives in one request.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setDividerHeight(1);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		// The match comes from the activity's intent, not from fragment arguments, so every
		// fragment in that activity sees the same match.
		Intent intent = getActivity().getIntent();
		matches = (Matches) intent
				.getSerializableExtra("com.altabex.entitys.matches");
		// Defaults to 0 when the extra is absent, which leaves loading to the visibility check.
		int type = intent.getIntExtra("type", 0);
		// On creation, groups are loaded for type 2 or when the tab is already visible.
		// setUserVisibleHint loads them again each time the tab becomes visible, whatever the type.
		if (2 == type || getUserVisibleHint()) {
			// The match id is sent as a string and this fragment is the callback that receives the
			// group list.
			PacketteamsAsynctask taskAsynctask = new PacketteamsAsynctask(
					getActivity(), new String(matches.getMatches_id() + ""),
					this, 2);
			taskAsynctask.execute();
		}

		btnSelecte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup gets its own callback, whose result is a single Packetteam, unlike the
				// fragment's selecteTeam, which receives the whole list.
				SelectTeamOrItemPop<Packetteam> pop = new SelectTeamOrItemPop<Packetteam>(
						getActivity(), new SelecteTeam() {

							@Override
							public void selecteTeam(String tag, Object result) {

								Packetteam packetteam = (Packetteam) result;
								btnSelecte.setText(packetteam.getPacket_name());
								getData(packetteam.getPacket_id());

							}
						}, list, 2);
				pop.addTeamList();

			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Clearing first keeps the previous group's table from showing while the groups and
		// ranking are fetched again.
		if (isVisibleToUser && adapter != null) {
			adapter.clear();
			PacketteamsAsynctask taskAsynctask = new PacketteamsAsynctask(
					getActivity(), new String(matches.getMatches_id() + ""),
					this, 2);
			taskAsynctask.execute();
		}
	}

	public void getData(int packet_id) {
		// Old rows are removed before the request, so a slow or failed response leaves an empty
		// table rather than another group's data.
		adapter.clear();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action", "getGpM_Ranking"));
		param.add(new BasicNameValuePair("packet_id", new String(packet_id + "")));
		// The task is given the adapter it should fill for the chosen group.
		MessageWorkerTask messgeTask2 = new MessageWorkerTask(getActivity(),
				adapter, param);
		messgeTask2.execute();
	}

	public final class IntergralView {
		public TextView txtNum;
		public TextView txtTeamName;
		public TextView txtMatch;
		public TextView txtWin;
		public TextView txtFlat;
		public TextView txtLose;
		public TextView txtWinOrLose;
		public TextView txtIntergral;

	}

	@Override
	public void selecteTeam(String tag, Object result) {

		// The list callback's result must be an ArrayList of Packetteam; the cast is unchecked.
		list = (ArrayList<Packetteam>) result;
		// With no groups, the button label and table are left as they are; otherwise the first
		// group is shown by default.
		if (list != null && !list.isEmpty()) {
			Packetteam packetteam = list.get(0);
			btnSelecte.setText(packetteam.getPacket_name());
			getData(packetteam.getPacket_id());
		}
	}

	class IntergralAdapter extends AdapterBase {

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			IntergralView intergralView;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.cba_integral_items, null);
				intergralView = new IntergralView();
				intergralView.txtNum = (TextView) convertView
						.findViewById(R.id.integral_num);
				intergralView.txtTeamName = (TextView) convertView
						.findViewById(R.id.integral_teamname);
				intergralView.txtMatch = (TextView) convertView
						.findViewById(R.id.integral_match);
				intergralView.txtWin = (TextView) convertView
						.findViewById(R.id.integral_win);
				intergralView.txtFlat = (TextView) convertView
						.findViewById(R.id.integral_flat);
				intergralView.txtLose = (TextView) convertView
						.findViewById(R.id.integral_lose);
				intergralView.txtWinOrLose = (TextView) convertView
						.findViewById(R.id.integral_win_or_lose);
				intergralView.txtIntergral = (TextView) convertView
						.findViewById(R.id.integral_intergral);
				convertView.setTag(intergralView);
			} else {
				intergralView = (IntergralView) convertView.getTag();

			}

			// Each row is a map keyed by the server's ranking field names.
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) getList().get(
					position);
			// The rank shown is the list position plus one, so the server's order decides the
			// ranking: position 0 shows "1".
			int num = position + 1;
			intergralView.txtNum.setText(new String(num + ""));
			// Every field goes through StringUtils.loadNull before it is displayed.
			intergralView.txtTeamName.setText(StringUtils.loadNull(map
					.get("team_name")));
			intergralView.txtMatch.setText(StringUtils.loadNull(map
					.get("ranking_Garees")));
			intergralView.txtWin.setText(StringUtils.loadNull(map
					.get("ranking_win")));
			intergralView.txtFlat.setText(StringUtils.loadNull(map
					.get("ranking_flat")));
			intergralView.txtLose.setText(StringUtils.loadNull(map
					.get("ranking_defeat")));
			String winTurn = StringUtils.loadNull(map.get("ranking_goal"));
			String loseTurn = StringUtils.loadNull(map.get("ranking_turnover"));
			// Goals and turnovers share one cell as "goals/turnovers", e.g. "30" and "12" give
			// "30/12".
			intergralView.txtWinOrLose.setText(new String(winTurn) + "/"
					+ loseTurn);
			intergralView.txtIntergral.setText(StringUtils.loadNull(map
					.get("ranking_Credits")));
			return convertView;
		}

		@Override
		protected void onReachBottom() {

		}
	}

}
