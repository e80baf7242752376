/*
 * Loads and edits the current team's attendance reward and penalty rules. On init, GetDataAsytask
 * fetches the team's Attendance entries, keeps them in the shared list field, and fills four
 * amount fields from entries 0 to 3 and two switches from entries 2 and 3. The save button runs
 * PostDataAsytask, which writes the field values and switch states back into that same list,
 * serializes it to JSON and posts it. A progress dialog is shown while saving, and a toast appears
 * on success. The list field links the two tasks, so a save only works after a successful load.
 */
package com.altabex.myteam.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Attendance;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.home.fragment.BaseFragment;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.ObjecMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRewordFragment extends BaseFragment {
	
	private TextView centerText;
	private EditText timing;
	private EditText late;
	private EditText not;
	private EditText apply;
	private Switch lateyes;
	private Switch applyyes;
	private Button btn;
	
	/**
	 * CURRENTONE is the base index of the four entries; the code reads and writes entries
	 * CURRENTONE to CURRENTONE + 3 in a fixed order that matches the four amount fields.
	 */
	final int CURRENTONE = 0;
	final int CURRENTTWO = 1;
		
	private List<Attendance> list;
	private Map<String ,Object> teamInfo;
	ObjectMapper mapper;
	ProgressDialog dialog;
	
	public ManagerRewordFragment(){
		// This shared mapper is used by GetDataAsytask to parse the loaded list; PostDataAsytask
		// builds its own ObjectMapper for writing.
		mapper = ObjecMapperUtils.getInstance().objectMapper;
	}

	String teamId;
	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.myteam_reword, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", getActivity());
		teamId = MyteamManagerActivity.TEAMINFO.getTeamid()+"";
		getViews();
		setOnClickListener();
		
		centerText.setText("出勤奖罚规则");
		
		GetDataAsytask asytask = new GetDataAsytask();
		asytask.execute();
		
	}

	public void getViews(){
		centerText = (TextView) getActivity().findViewById(R.id.textname);
		timing = (EditText) getActivity().findViewById(R.id.reword_timing);
		late =   (EditText) getActivity().findViewById(R.id.reword_late);
		not =    (EditText) getActivity().findViewById(R.id.reword_not);
		apply =  (EditText) getActivity().findViewById(R.id.reword_apply);
		lateyes = (Switch) getActivity().findViewById(R.id.late);
		applyyes = (Switch) getActivity().findViewById(R.id.apply);
		btn = (Button) getActivity().findViewById(R.id.reword_btn);
	}
	
	public void setOnClickListener(){
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PostDataAsytask asytask = new PostDataAsytask();
				asytask.execute();
			}
		});
	}
	
	class GetDataAsytask extends AsyncTask<Integer, Integer, List<Attendance>>{

		@Override
		protected List<Attendance> doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectAttendanceAll"));
			param.add(new BasicNameValuePair("teamid", teamId));
			
			try {
				JSONObject loginJSON = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(
						getActivity(), HttpRequestUtils.url, param));
				String result = loginJSON.get("state").toString();

				if (result.equals("0")) {
					// On state "0" the result is null and list stays unset, so the fields keep
					// their defaults and any later save returns false.
					return null;
				} else {
					JavaType tt = mapper.getTypeFactory().constructParametricType(
							List.class, Attendance.class);
					list = (List<Attendance>) mapper.readValue(loginJSON.getString("data"), tt);
					return list;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(List<Attendance> result) {
			super.onPostExecute(result);
			// Expects at least four entries; a shorter list would throw when reading index
			// CURRENTONE + 3.
			if(result != null){
				timing.setText(result.get(CURRENTONE).getAttendance_money()+"");
				late.setText(result.get(CURRENTONE + 1).getAttendance_money()+"");
				not.setText(result.get(CURRENTONE + 2).getAttendance_money()+"");
				apply.setText(result.get(CURRENTONE + 3).getAttendance_money()+"");
				
				// A put flag of 0 means the switch is on; for any other value the switch is left
				// in its layout default rather than being explicitly turned off.
				if(result.get(CURRENTONE + 2).getAttendance_put() == 0){
					lateyes.setChecked(true);
				}
				if(result.get(CURRENTONE + 3).getAttendance_put() == 0){
					applyyes.setChecked(true);
				}
					
			}
		}
	}
	
	class PostDataAsytask extends AsyncTask<Integer, Integer, Boolean>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			
			// This needs a completed load so that list is set; without it the save returns false.
			// Each field must hold a decimal number, or the save returns false.
			if(list == null){
				return false;
			}
			try {
				// The fields are parsed in order; for example "12.5" becomes 12.5, but if the
				// third field is empty the first two entries have already been updated in list
				// when false is returned.
				list.get(CURRENTONE).setAttendance_money(Double.parseDouble(timing.getText().toString()));
				list.get(CURRENTONE + 1).setAttendance_money(Double.parseDouble(late.getText().toString()));
				list.get(CURRENTONE + 2).setAttendance_money(Double.parseDouble(not.getText().toString()));
				list.get(CURRENTONE + 3).setAttendance_money(Double.parseDouble(apply.getText().toString()));
			} catch (NumberFormatException e) {
				return false;
			}
			// Writes the inverse of the load mapping: a checked switch stores put 0 and an
			// unchecked one stores 1, on entries 2 and 3.
			if(lateyes.isChecked()){
				list.get(CURRENTONE + 2).setAttendance_put(0);
			}else{
				list.get(CURRENTONE + 2).setAttendance_put(1);
			}
			if(applyyes.isChecked()){
				list.get(CURRENTONE + 3).setAttendance_put(0);
			}else{
				list.get(CURRENTONE + 3).setAttendance_put(1);
			}
			ObjectMapper mapper = new ObjectMapper();
			String listItem = "";
			try {
				listItem = mapper.writeValueAsString(list);
				
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "updateAttendanceAll"));				
				// The request carries only the action and the whole serialized list, with the
				// modified amounts and flags; no team id is added here.
				param.add(new BasicNameValuePair("listAtt", listItem));
				
				JSONObject result = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(
						getActivity(), HttpRequestUtils.url, param));
				// As with the load, state "0" means the server refused the update; any other value
				// counts as saved.
				if(result.get("state").toString().equals("0")){
					return false;
				}else{
					return true;
				}
			} catch (JsonGenerationException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog is cancelled on every outcome, but only success shows a message; a failed
			// save gives the user no notice.
			dialog.cancel();
			if(result){
				Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
			}
			
		}
		
	}
	
}
