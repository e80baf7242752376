/*
 * Edits the group-stage schedule of one group (packet), one round at a time. getViews reads the
 * Packetteam from the activity intent; initData then starts ScheduteAsytask with type 1, which
 * asks the server for the round count and loads round 1. In parallel GroupTeamAsytask fills
 * groupTeams for the team pickers. Prev and next change currentNums and reload that round with
 * type 2. Each row writes date, teams and site changes straight into its Schedule object. Confirm
 * serialises the adapter's current list and posts it with action "updateMa_maemson".
 */
package com.altabex.cbamanage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Matches_apply;
import com.altabex.entitys.Matches_applySon;
import com.altabex.entitys.Packetteam;
import com.altabex.entitys.Schedule;
import com.altabex.home.fragment.BaseFragment;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.DatePopupWindow;
import com.altabex.popupwindow.SelectTeamOrItemPop;
import com.altabex.readvalue.GroupTeamAsytask;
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
 * 小组赛赛程模块
 */
public class GroupScheduleFragment extends BaseFragment {

	private View view;

	/**
	 * Round count reported by the type 1 load; stays 0 until that load succeeds.
	 */
	private int numsTotal = 0;
	/**
	 * 1-based index of the shown round; the prev and next handlers keep it from dropping below 1
	 * or, once a count is known, rising above numsTotal.
	 */
	private int currentNums = 1;

	private TextView txtPrev;
	private TextView txtOrder;
	private TextView txtNext;
	private Button btnConfirm;

	private SwipeMenuListView listView;
	ScheduteAdapter scheduleAdapter = new ScheduteAdapter();
	ArrayAdapter<Matches_apply> adapter;

	/**
	 * Null until the GroupTeamAsytask callback fires; each picker is given whatever this holds at
	 * the moment it is opened.
	 */
	List<Matches_applySon> groupTeams=null;
	InputMethodManager imm;

	/**
	 * Source of the packet_id sent with every schedule request; it must be set before any task
	 * runs.
	 */
	Packetteam packet;

	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.cba_schedute, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Shared mapper that UpScheduleAsytask uses to serialise the edited rows.
		mapper = ObjecMapperUtils.getInstance().objectMapper;
		imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		getViews();
		setOnClickListener();
		
		ScheduteAsytask asytask=new ScheduteAsytask();
		// Type 1 is the initial load: it fetches the round count and then round 1.
		asytask.execute(1);
		
		 GroupTeamAsytask groupAsytask=new GroupTeamAsytask(""+packet.getPacket_id(), new SelecteTeam() {

			@Override
			public void selecteTeam(String tag, Object result) {
				groupTeams=(List<Matches_applySon>) result;
			}
		});
		 groupAsytask.execute();
		
	}

	private void getViews() {
		txtPrev = (TextView) view.findViewById(R.id.schedute_prev);
		txtOrder = (TextView) view.findViewById(R.id.schedute_Order);
		txtNext = (TextView) view.findViewById(R.id.schedute_next);
		btnConfirm = (Button) view.findViewById(R.id.confirm);
		listView = (SwipeMenuListView) view.findViewById(R.id.home_paddingleft_collect);
		listView.setAdapter(scheduleAdapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setDividerHeight(1);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		btnConfirm.setVisibility(View.VISIBLE);
		
		packet=(Packetteam) getActivity().getIntent().getSerializableExtra("Packetteam");
	}

	public void setOnClickListener() {
		txtPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Decrement first, then check: from round 1 it becomes 0, fails the test and is
				// reset to 1 without any request.
				currentNums--;
				if (currentNums > 0) {
					ScheduteAsytask asytask=new ScheduteAsytask();
					asytask.execute(2);
				} else {
					currentNums = 1;
				}
			}
		});

		txtNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Increment first, then check: with 3 rounds and round 3 shown it becomes 4, fails
				// the test and is set back to 3.
				currentNums++;
				if (currentNums <= numsTotal) {
					ScheduteAsytask asytask=new ScheduteAsytask();
					// Type 2 fetches only the round held in currentNums when the task object is
					// built.
					asytask.execute(2);
				} else {
					currentNums = numsTotal;
				}
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Sends only the rows of the round on screen, because every load clears the
				 // adapter before adding its rows.
				 UpScheduleAsytask scheduleAsytask=new UpScheduleAsytask();
				 scheduleAsytask.execute();
			}
		});
	}

	/**
	 * Rows are bound to the adapter's Schedule objects by reference, so every edit made in a row
	 * changes the list that confirm later serialises.
	 */
	class ScheduteAdapter extends AdapterBase {
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ScheduteView view = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.manager_schedule_group_item, null);
				view = new ScheduteView();
				view.edtDate = (EditText) convertView.findViewById(R.id.group_date);

				view.txtTeamOne = (TextView) convertView.findViewById(R.id.team_one_spinner);
				view.txtTeamTwo = (TextView) convertView.findViewById(R.id.team_two_spinner);

				view.txtPlace = (EditText) convertView.findViewById(R.id.group_place);

				convertView.setTag(view);
			} else {
				view = (ScheduteView) convertView.getTag();
			}
			// Final so that the click and text listeners created below write into this row's
			// Schedule.
			final Schedule schedule = (Schedule) getList().get(position);

			// drop the watcher of the previously bound row so it does not write into another schedule
			if (view.placeWatcher != null) {
				view.txtPlace.removeTextChangedListener(view.placeWatcher);
			}

			// Shows the formatted date; the raw string stays in the Schedule and is what gets
			// saved.
			view.edtDate.setText(StringUtils.getScheduleDate(schedule.getVs().getVs_plan_date()));
			view.txtTeamOne.setText(schedule.getMa().getTeam_name());
			view.txtTeamTwo.setText(schedule.getMb().getTeam_name());
			// Runs while no watcher is attached, so filling the field does not echo back into any
			// Schedule.
			view.txtPlace.setText(schedule.getVs().getVs_plan_site());

			final ScheduteView holder = view;
			
			view.edtDate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 imm.hideSoftInputFromWindow(holder.txtTeamOne.getWindowToken(), 0);
                      datePopup=new DatePopupWindow(getActivity(), new SelecteTeam() {
						
						@Override
						public void selecteTeam(String tag, Object result) {
							String date=result.toString();
							// Results shorter than 4 characters are ignored, leaving both the
							// Schedule and the field unchanged.
							if(date.length()>=4){
								schedule.getVs().setVs_plan_date(date);
								holder.edtDate.setText(StringUtils.getScheduleDate(date));
							}
							
						}
					}, 2);
                      datePopup.selectTime();
				}
			});
			
			view.txtTeamOne.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 imm.hideSoftInputFromWindow(holder.txtTeamOne.getWindowToken(), 0);
                        SelectTeamOrItemPop<Matches_applySon> popmenu;
						popmenu=new SelectTeamOrItemPop<Matches_applySon>(getActivity(), new SelecteTeam() {
							
							@Override
							public void selecteTeam(String tag, Object result) {
								// Updates both the label and the Ma side's apply_id and team name,
								// so a save sends the newly picked team.
								Matches_applySon team=(Matches_applySon) result;
								holder.txtTeamOne.setText(team.getTeam_name());
								schedule.getMa().setApply_id(team.getApply_id());
								schedule.getMa().setTeam_name(team.getTeam_name());
							}
						},groupTeams, 1);
						popmenu.addTeamList();
				}

			});

			view.txtTeamTwo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 imm.hideSoftInputFromWindow(holder.txtTeamTwo.getWindowToken(), 0);
					SelectTeamOrItemPop<Matches_applySon> popmenu;
					popmenu=new SelectTeamOrItemPop<Matches_applySon>(getActivity(), new SelecteTeam() {
						
						@Override
						public void selecteTeam(String tag, Object result) {
							Matches_applySon team=(Matches_applySon) result;
							holder.txtTeamTwo.setText(team.getTeam_name());
							// Same as the first team, but writes into the Mb side of the match.
							schedule.getMb().setApply_id(team.getApply_id());
							schedule.getMb().setTeam_name(team.getTeam_name());
						}
					},groupTeams, 1);
					popmenu.addTeamList();
				}
			});

			// Kept on the holder so the next bind of this recycled row can detach it.
			holder.placeWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Reads the field rather than s and stores the trimmed text as the planned
					// site.
					String txtPlace = holder.txtPlace.getText().toString().trim();
					schedule.getVs().setVs_plan_site(txtPlace);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			holder.txtPlace.addTextChangedListener(holder.placeWatcher);
			return convertView;
		}

		@Override
		protected void onReachBottom() {
		}
	}

	class ScheduteAsytask extends AsyncTask<Integer, Integer, Boolean> {
		int type = 0;
		/**
		 * Captured when the task is built on the UI thread, so a later click cannot change which
		 * round this task asks for.
		 */
		int lun = currentNums;
		/**
		 * Count results are parked here and applied in onPostExecute, so numsTotal and currentNums
		 * change only on the UI thread.
		 */
		boolean counted = false;
		int total = 0;
		@Override
		protected Boolean doInBackground(Integer... params) {
			type = params[0];
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
			try {
				if (type == 1) {
					param.add(new BasicNameValuePair("action", "createVs_plan_1"));
					param.add(new BasicNameValuePair("packet_id", packet.getPacket_id()+""));
					JSONObject json = new JSONObject(
							CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url,
									param));

					// State 102 or 103 ends the load with false before any count is recorded.
					if (json.get("state").toString().equals("102")||json.get("state").toString().equals("103")) {
						return false;
					}else{
						total = Integer.parseInt(json.get("data").toString());
						counted = true;
					}
					param.clear();
					param.add(new BasicNameValuePair("action", "getGpVs_planSon"));
					param.add(new BasicNameValuePair("packet_id", packet.getPacket_id()+""));
					// The first load always asks for round 1, matching the reset of currentNums to
					// 1.
					param.add(new BasicNameValuePair("lun", "1"));
					json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url,param));
					if (json.get("state").toString().equals("0")) {
						return false;
					}else{
						JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, Schedule.class);
						list = (List<Schedule>) mapper.readValue(json.getString("data"),javaType);
						return true;
					}
			     
				}
				else if (type == 2) {
					param.add(new BasicNameValuePair("action", "getGpVs_planSon"));
					param.add(new BasicNameValuePair("packet_id", packet.getPacket_id()+""));
					param.add(new BasicNameValuePair("lun", lun + ""));
					JSONObject json = new JSONObject(
							CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url,
									param));	
					if (json.get("state").toString().equals("0")) {
						return false;
					}else{
						JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, Schedule.class);
						list = (List<Schedule>) mapper.readValue(json.getString("data"),
								javaType);
						return true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * Set in doInBackground and read in onPostExecute; it stays null when the load fails.
		 */
		List<Schedule> list = null;

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The count is applied whenever it was read, even if the round fetch then failed and
			// the list stays unchanged.
			if (type == 1 && counted) {
				currentNums = 1;
				numsTotal = total;
			}
			if (result) {
				scheduleAdapter.clear();
				scheduleAdapter.appendToList(list);
				// Shows the current round and the total, for example round 2 of 5 as "第2轮(共5轮)".
				txtOrder.setText("第" + currentNums + "轮(共" + numsTotal + "轮)");
				// With zero rounds after the first load, both navigation buttons are disabled.
				if(type == 1&&numsTotal==0){
					txtPrev.setEnabled(false);
					txtNext.setEnabled(false);
				}
			}
		}
	}
	public final class ScheduteView {
		public EditText edtDate;
		public TextView txtTeamOne;
		public TextView txtTeamTwo;
		public EditText txtPlace;
		public TextWatcher placeWatcher;
	}
	
	DatePopupWindow datePopup;
	ObjectMapper mapper;
	class UpScheduleAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				// Serialises every Schedule in the adapter, including edits already written into
				// them by the row listeners.
				String updateList = mapper.writeValueAsString(scheduleAdapter.getList());			
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "updateMa_maemson"));
				param.add(new BasicNameValuePair("List_Schedule", updateList));
				
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(),HttpRequestUtils.url,param));
				
				// State "0" counts as failure and any other state as success; exceptions fall
				// through to false.
				if (json.get("state").toString().equals("0")) {
					return false;
				}
				return true;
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
			if(result){
				Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_LONG).show();
			}
		}
	}
}
