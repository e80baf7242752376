/*
 * Shows a match's group-stage schedule one round at a time. When the fragment is visible, a groups
 * task runs for the match taken from the host activity's intent. Its result arrives in
 * selecteTeam, which picks the first group and starts ScheduteAsytask in mode 1 to learn the round
 * count and load round 1. The prev and next labels move currentNums within 1..numsTotal and reload
 * in mode 2, using the packet_id kept from the last chosen group. The group button offers the same
 * group list in a popup, and a row whose plan state is non-zero opens a detail screen.
 */
package com.altabex.sportcba.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.entitys.Packetteam;
import com.altabex.entitys.Schedule;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.SelectTeamOrItemPop;
import com.altabex.readvalue.PacketteamsAsynctask;
import com.altabex.sportcba.activity.SchedeteDetailActivity;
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

public class ScheduteFragment extends Fragment implements SelecteTeam {

	private View view;
	private TextView txtPrev, txtOrder, txtNext;
	private Button btnSelecte, btnConfrim;
	private SwipeMenuListView listView;
	private Matches matches;
	/**
	 * Current round (1-based) and total rounds of the chosen group. Both are written by
	 * ScheduteAsytask on its background thread and by the click handlers on the UI thread, and
	 * both are read when the round label is built.
	 */
	private int numsTotal = 0, currentNums = 0;
	/**
	 * Id of the last chosen group, sent as packet_id when a single round is reloaded in mode 2.
	 */
	String packet_id = "";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getViews();
		setOnClickListener();
		// Loads only if the tab is already visible; otherwise setUserVisibleHint starts the load
		// once the tab is shown.
		if(getUserVisibleHint()){
			getData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.manager_schedule_group, null);
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// adapter is non-null only after getViews has run, so a visibility change before the views
		// exist does nothing here and onActivityCreated makes the first load instead.
		if(isVisibleToUser && adapter != null){
			adapter.clear();
			getData();
		}
	}

	public void getViews() {
		txtPrev = (TextView) view.findViewById(R.id.schedute_prev);
		txtOrder = (TextView) view.findViewById(R.id.schedute_Order);
		txtNext = (TextView) view.findViewById(R.id.schedute_next);

		btnSelecte = (Button) view.findViewById(R.id.group_select_btn);
		btnConfrim = (Button) view.findViewById(R.id.button_cpmplete);

		listView = (SwipeMenuListView) view.findViewById(R.id.home_paddingleft_collect);
		adapter = new ScheduteAdapter();
		listView.setAdapter(adapter);

		btnConfrim.setVisibility(View.GONE);

		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setDividerHeight(1);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		
		// The match must arrive as a serializable extra, because getData dereferences it to read
		// the match id.
		matches = (Matches) getActivity().getIntent().getSerializableExtra("com.altabex.entitys.matches");
	}
	
	public void getData(){
		// This fragment is passed as the SelecteTeam callback, so the group list comes back
		// through selecteTeam below.
		PacketteamsAsynctask taskAsynctask = new PacketteamsAsynctask(getActivity(), matches.getMatches_id()+"", this,1);
		taskAsynctask.execute(new String[0]);
	}

	ScheduteAdapter adapter;

	public void setOnClickListener() {
		txtPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back first, then checks: from round 1 the value drops to 0, fails the
				// check and is set back to 1 with no request sent.
				currentNums--;
				if(currentNums > 0){
					ScheduteAsytask scheduteAsytask = new ScheduteAsytask();
					scheduteAsytask.execute(2);
				}else{
					currentNums = 1;
				}
			}
		});
		txtNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern upward: with numsTotal 5 and currentNums 5 the value becomes 6,
				// fails the check and is clamped back to 5 without a request.
				currentNums++;
				if(currentNums <= numsTotal){
					ScheduteAsytask scheduteAsytask = new ScheduteAsytask();
					scheduteAsytask.execute(2);
				}else{
					currentNums = numsTotal;
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int position,
					long col) {
				Schedule mSchedule = (Schedule) av.getAdapter().getItem(position);
				// only finished or running matches have details
				if(mSchedule.getVs().getVs_plan_state() != 0){
					Intent intent = new Intent(getActivity(), SchedeteDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("com.altabex.team_or_person", mSchedule);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		btnSelecte.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is given list, the groups delivered earlier to selecteTeam. Choosing a
				// group restarts at round 1 and reruns mode 1 for that group.
				SelectTeamOrItemPop<Packetteam> selectTeamOrItemPop = new SelectTeamOrItemPop<Packetteam>(getActivity(), new SelecteTeam() {
					@Override
					public void selecteTeam(String tag, Object result) {
						if(result == null){
							// With no group chosen, only the round label is reset; the rows and
							// the stored packet_id stay as they were.
							txtOrder.setText("第0轮(共0轮)");
						}else{
							adapter.clear();
							currentNums = 1;
							Packetteam team = (Packetteam) result;
								btnSelecte.setText(team.getPacket_name());
								packet_id = team.getPacket_id()+"";
								ScheduteAsytask scheduteAsytask = new ScheduteAsytask();
								scheduteAsytask.execute(1,team.getPacket_id());
						}
					}
				}, list,2);
				selectTeamOrItemPop.addTeamList();
			}

		});
	}
	ArrayList<Packetteam> list = null;
	@Override
	public void selecteTeam(String tag, Object result) {
		// Receives the group list from the groups task and keeps it for the popup. A null or empty
		// list leaves the schedule untouched.
		list = (ArrayList<Packetteam>) result;
		if(list != null && !list.isEmpty()){
			// The first group is selected by default, exactly as if it had been picked in the
			// popup.
			Packetteam team = list.get(0);
			btnSelecte.setText(team.getPacket_name());
			packet_id = team.getPacket_id()+"";
			ScheduteAsytask scheduteAsytask = new ScheduteAsytask();
			scheduteAsytask.execute(1,team.getPacket_id());
		}
	}
	class ScheduteAdapter extends AdapterBase {
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ScheduteView scheduteView;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cba_schedute_items, null);
				scheduteView = new ScheduteView();
				scheduteView.txtDate = (TextView) convertView.findViewById(R.id.schedute_date);
				scheduteView.txtTeamOne = (TextView) convertView.findViewById(R.id.schedute_teamname_one);
				scheduteView.txtWinOrLose = (TextView) convertView.findViewById(R.id.schedute_matchcount);
				scheduteView.txtTeamTwo = (TextView) convertView.findViewById(R.id.schedute_teamname_two);
				scheduteView.txtPlace = (TextView) convertView.findViewById(R.id.schedute_area);
				scheduteView.imgVs = (ImageView) convertView.findViewById(R.id.schedute_image);
				convertView.setTag(scheduteView);
			} else {
				scheduteView = (ScheduteView) convertView.getTag();
			}
			
			// Rows are recycled through the ScheduteView holder, so every branch below sets both
			// visibilities and all texts again for each position.
			Schedule mSchedule = (Schedule) getList().get(position);
			
			// Plan state 0 shows the VS image instead of a score. Any other state shows the two
			// team scores, e.g. 98 and 87 give "98:87".
			if(mSchedule.getVs().getVs_plan_state() == 0){
				scheduteView.txtWinOrLose.setVisibility(View.GONE);
				scheduteView.imgVs.setVisibility(View.VISIBLE);
			}else{
				String teamOne = mSchedule.getMa().getMatche_maem_score()+"";
				String teamTwo = mSchedule.getMb().getMatche_maem_score()+"";
				scheduteView.txtWinOrLose.setText(teamOne+":"+teamTwo);
				scheduteView.txtWinOrLose.setVisibility(View.VISIBLE);
				scheduteView.imgVs.setVisibility(View.GONE);
			}
			String date = StringUtils.getScheduleDate(mSchedule.getVs().getVs_plan_date());
			scheduteView.txtDate.setText(date);
			
			scheduteView.txtTeamOne.setText(mSchedule.getMa().getTeam_name());
			scheduteView.txtTeamTwo.setText(mSchedule.getMb().getTeam_name());
			// A missing site still fills the place row, so a recycled row never keeps an earlier
			// match's site.
			if(mSchedule.getVs().getVs_plan_site() == null){
				scheduteView.txtPlace.setText("比赛场地:无");
			}else{
				scheduteView.txtPlace.setText("比赛场地:"+mSchedule.getVs().getVs_plan_site());
			}
			return convertView;
		}

		@Override
		protected void onReachBottom() {
		}
	}
	
	public final class ScheduteView{
		public TextView txtDate,txtTeamOne,txtWinOrLose,txtTeamTwo,txtPlace;
		public ImageView imgVs;
	}
	// type 1: load the round count of a group, then its first round; type 2: load the current round
	class ScheduteAsytask extends AsyncTask<Integer, Integer, Boolean>{

		/**
		 * type holds the mode from the first argument. list holds the parsed rows for
		 * onPostExecute and, inside this class, hides the fragment's group list of the same name.
		 */
		int type = 0;List<Schedule> list = null;
		@Override
		protected Boolean doInBackground(Integer... pType) {
			type = pType[0];
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			ObjectMapper om = ObjecMapperUtils.getInstance().objectMapper;
			try {
				if(type == 1){
					params.add(new BasicNameValuePair("action", "getlun"));
					// In mode 1 the second argument is the group id; mode 2 ignores it and uses
					// the packet_id field instead.
					params.add(new BasicNameValuePair("packet_id", pType[1]+""));
					JSONObject object = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, params));
					// In mode 1 the state field is both a failure flag and the round count. "0"
					// means failure, and any other value is parsed as numsTotal, e.g. "7" gives
					// seven rounds with round 1 loaded next.
					if (object.get("state").toString().equals("0")) {
						return false;
					}
					currentNums = 1;
					numsTotal = Integer.parseInt(object.get("state").toString());
					if(numsTotal != 0){
						
						params.clear();
						
						params.add(new BasicNameValuePair("action", "getGpVs_planSon"));
						params.add(new BasicNameValuePair("packet_id", pType[1]+""));
						params.add(new BasicNameValuePair("lun", "1"));
						JSONObject packetTeamObject = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, params));
						if (packetTeamObject.get("state").toString().equals("0")) {
							return false;
						}
						// This local JavaType named type hides the mode field for the rest of the
						// block; the mode has already been decided by then.
						JavaType type = om.getTypeFactory().constructParametricType(List.class, Schedule.class);
						list = (List<Schedule>) om.readValue(packetTeamObject.getString("data"), type);
						return true;
					}
				}else if(type == 2) {
					params.add(new BasicNameValuePair("action", "getGpVs_planSon"));
					params.add(new BasicNameValuePair("packet_id", packet_id));
					// Mode 2 takes the group and round from the fields, so a prev or next click
					// must have already updated currentNums.
					params.add(new BasicNameValuePair("lun", currentNums+""));
					JSONObject object = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, params));
					if (object.get("state").toString().equals("0")) {
						return false;
					}
					
					JavaType type = om.getTypeFactory().constructParametricType(List.class, Schedule.class);
					list = (List<Schedule>) om.readValue(object.getString("data"), type);
					return true;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached on a network or parse exception, on an unknown mode, or in mode 1 when the
			// parsed round count is zero.
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Success replaces the rows and shows e.g. "第2轮(共5轮)". Failure resets the label and
			// disables both arrows, so no round can be stepped to until a later load succeeds.
			if(result){
				adapter.clear();
				adapter.appendToList(list);
				txtOrder.setText("第"+currentNums+"轮(共"+numsTotal+"轮)");
				txtPrev.setEnabled(true);
				txtNext.setEnabled(true);
			}else{
				txtOrder.setText("第0轮(共0轮)");
				txtPrev.setEnabled(false);
				txtNext.setEnabled(false);
			}
		}
		
	}
}
