/*
 * Shows one match, passed in through the hosting activity's intent, and loads that match's
 * sponsors into a grid. onActivityCreated runs its steps in a set order: look up views, read the
 * intent and fill the views, attach the click listener, then fetch sponsors. The confirm button's
 * action depends on loginType and on the button's current text. Several AsyncTasks post to the
 * same HTTP endpoint and share the fragment's progress dialog, mapper and matche. Matchstatetask
 * can chain into NumAsynctask, which then opens WriteInfoActivity.
 */
package com.altabex.sportcba.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.MatchesSon;
import com.altabex.entitys.Matches_apply;
import com.altabex.entitys.Sponsors;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.sportcba.activity.ApplyActivity;
import com.altabex.sportcba.activity.CheckPersonActivity;
import com.altabex.sportcba.activity.WriteInfoActivity;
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

public class DetailFragment extends Fragment{
	private TextView txtChecked,centerText;
	private GridView gridStories;
	private ImageView imgAdvertice;
	private TextView txtTheme,txtStartTime,txtPlace,txtApplyTime,
	txtCloseTime,txtExplain,txtSponsor;
	private Button btnConfirm;
	/**
	 * Created with the fragment, so setUserVisibleHint can call adapter.clear() before
	 * onActivityCreated has run.
	 */
	private DetailAdapter adapter = new DetailAdapter();
	/**
	 * Taken from the shared singleton in onActivityCreated. It parses the sponsor list and
	 * serializes the team application.
	 */
	ObjectMapper mapper;
	/**
	 * Written on the background thread by SponsorAsytask and read in its onPostExecute on the UI
	 * thread.
	 */
	List<Sponsors> sponsors;
	/**
	 * Defaults to 0 until setData reads the intent. Value 0 matches no branch in geSpontData,
	 * getData or the click handler, so nothing is fetched or triggered.
	 */
	private int loginType;
	private MatchesSon matche;
	/**
	 * One dialog shared by every task. Each task cancels it in onPostExecute, so if tasks overlap,
	 * the first to finish closes it while the others are still running.
	 */
	ProgressDialog dialog;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent. getViews finds its children through the activity,
		// which works once this view is attached to the window.
		view = inflater.inflate(R.layout.cba_match_details, null);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog has to exist before geSpontData, because SponsorAsytask.onPreExecute calls
		// dialog.isShowing().
		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", getActivity());
		mapper = ObjecMapperUtils.getInstance().objectMapper;
		getViews();
		// Has to follow getViews, because it writes into those views. Has to precede geSpontData,
		// because it sets matche and loginType.
		setData();
		setOnClickListener();
		adapter.clear();
		geSpontData();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// If this fires before onActivityCreated, loginType is still 0 and no task starts. Once it
		// is set, this call and onActivityCreated can both start a fetch. Each fetch clears the
		// adapter before appending, so the last response wins and rows are not duplicated.
		if(isVisibleToUser){
			System.out.println("qidongfragment");
			adapter.clear();
			geSpontData();
		}
	}
	/**
	 * Types 1 and 2 pass their number to the constructor, and 3 to 5 use the no-arg one. The
	 * request sent is the same in every case. Any other value, including the default 0, starts
	 * nothing.
	 */
	public void geSpontData(){
		if(loginType==1){
			SponsorAsytask task = new SponsorAsytask(1);
			task.execute();
		}else if(loginType==2){
			SponsorAsytask task = new SponsorAsytask(2);
			task.execute();
		}else if(loginType==3||loginType==4||loginType==5){
			SponsorAsytask task = new SponsorAsytask();
			task.execute();
		}
	}
	/**
	 * Searches the activity's whole window, so these ids must be unique across the activity and
	 * this fragment's layout.
	 */
	public void getViews(){
		centerText          =(TextView)getActivity().findViewById(R.id.textname);
		txtChecked           = (TextView)getActivity().findViewById(R.id.confirm_check);
		imgAdvertice         = (ImageView)getActivity().findViewById(R.id.cba_advertise);
		
		txtTheme             = (TextView)getActivity().findViewById(R.id.match_theme_text);
		txtStartTime         = (TextView)getActivity().findViewById(R.id.match_start_time_text);
		txtPlace             = (TextView)getActivity().findViewById(R.id.match_place_text);
		txtApplyTime         = (TextView)getActivity().findViewById(R.id.match_applyt_date_text);
		txtCloseTime         = (TextView)getActivity().findViewById(R.id.match_close_date_text);
		txtExplain           = (TextView)getActivity().findViewById(R.id.match_explain_text);
		txtSponsor           = (TextView)getActivity().findViewById(R.id.match_sponsor_text);
		gridStories          = (GridView)getActivity().findViewById(R.id.match_stories);
		btnConfirm           = (Button)getActivity().findViewById(R.id.match_confirm);
	}
	public void setData(){
		Intent intent = getActivity().getIntent();
		// matche is used below without a null check, so the intent must carry this extra.
		matche = (MatchesSon)intent.getSerializableExtra("com.altabex.entitys.matches");
		loginType= intent.getIntExtra("com.altabex.loginType", 0);
		// Runs before the apply-state checks. For loginType 1, the button made visible there is
		// hidden again when the state is 0 or 1.
		getData();
		// A null path shows the bundled default image. Otherwise the URL is url_img followed by
		// the path.
		if(matche.getMatches_path()== null){
			imgAdvertice.setImageResource(R.drawable.defaut_image);
		}else{
			BitmapWorkerTask task = new BitmapWorkerTask(getActivity(), imgAdvertice, true);
			task.loadBitmap(HttpRequestUtils.url_img+matche.getMatches_path(), imgAdvertice);
		}
		txtTheme.setText(matche.getMatches_title());
		txtStartTime.setText(StringUtils.getDate(matche.getMatches_open()));
		txtPlace.setText(matche.getMatches_place());
		txtApplyTime.setText(StringUtils.getDate(matche.getMatches_begin()));
		txtCloseTime.setText(StringUtils.getDate(matche.getMatches_end()));
		txtExplain.setText(matche.getMatches_explain());
		txtSponsor.setText(matche.getMatches_organizer());
		gridStories.setAdapter(adapter);
		// For loginType 1, a state other than 0, 1 or 5 leaves the status text as the layout
		// defines it.
		if(loginType==1){
			if(matche.getApply_state()==0){
				txtChecked.setText("您已报名,待审核中");
				btnConfirm.setVisibility(View.GONE);
			}else if(matche.getApply_state()==1){
				txtChecked.setText("您已报名,审核通过");
				btnConfirm.setVisibility(View.GONE);
			}else if(matche.getApply_state()==5){
				txtChecked.setText("您未报名");
			}
			//当登录类型为队长 时
		}else if(loginType==2){
			// The text set here for loginType 2 decides the click action later. States 0 and 1 get
			// the label that opens player review, and state 5 gets the label that starts team
			// application. Other states keep the layout's text, which triggers neither action
			// unless it equals one of those labels.
			btnConfirm.setVisibility(View.VISIBLE);
			if(matche.getApply_state()==0){
				txtChecked.setText("本队已报名,待审核中");
				btnConfirm.setText("审核球员");
			}else if(matche.getApply_state()==1){
				txtChecked.setText("本队已报名,审核通过");
				btnConfirm.setText("审核球员");
			}else if(matche.getApply_state()==5){
				txtChecked.setText("本队未报名");
				btnConfirm.setText("报名");
			}
		}
	}
	public void setOnClickListener(){
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Types 1 and 3 first check eligibility on the server. Types 4 and 5 do nothing on
				// click.
				if(loginType==3||loginType==1){
					Matchstatetask task = new Matchstatetask();
					task.execute();
				}else if(loginType==2){
					// Compares against the exact strings setData wrote. After a successful team
					// application the button is disabled and relabelled, so it cannot start a
					// second one.
					if(btnConfirm.getText().equals("审核球员")){
						Intent intent = new Intent(getActivity(),CheckPersonActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("com.altabex.entitys.matches", matche);
						bundle.putInt("come.zenvorio.person_type", 1);
						intent.putExtras(bundle);
						startActivity(intent);
					}else if(btnConfirm.getText().equals("报名")){
						TeamApplyAsytask task  = new TeamApplyAsytask(btnConfirm);
						task.execute();
					}
				}
			}
		});
	}
	/**
	 * Sets the title and visibility per loginType. Types 4 and 5 leave the button at its layout
	 * visibility, and type 5 leaves the title unchanged.
	 */
	public void getData(){
		if(loginType==1){
			centerText.setText("联赛详情");
			btnConfirm.setVisibility(View.VISIBLE);
		}else if(loginType==2){
			centerText.setText("联赛详情");
		}else if(loginType==3){
			btnConfirm.setVisibility(View.VISIBLE);
			btnConfirm.setText("我要报名");
			centerText.setText("报名中联赛");
			txtChecked.setVisibility(View.GONE);
		}else if(loginType==4){
			centerText.setText("联赛预告");
			txtChecked.setVisibility(View.GONE);
		}else if(loginType==5){
			txtChecked.setVisibility(View.GONE);
		}
	}
	/**
	 * View holder stored in each grid cell's tag, so recycled cells skip findViewById.
	 */
	public class SponsorImage{
		public ImageView image;
		public TextView title,date;
	}
	public class DetailAdapter extends AdapterBase{
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			SponsorImage view;
			// A null convertView means a fresh cell, so inflate it and attach a holder. Otherwise
			// reuse the holder already tagged on it.
			if(convertView==null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.myteam_cefiro_items_gridview, null);
				view = new SponsorImage();
				view.image = (ImageView)convertView.findViewById(R.id.myfoot_cefiro_img);
				view.title = (TextView)convertView.findViewById(R.id.myfoot_cefiro_title);
				convertView.setTag(view);
			}else{
				view = (SponsorImage)convertView.getTag();
			}
			Sponsors sponsor = (Sponsors) getList().get(position);
			// Sponsor images request a small version: load_image_small, then the path, then the
			// Image_widthOrHeight suffix.
			if(sponsor.getSponsors_path()==null){
				view.image.setImageResource(R.drawable.defaut_image);
			}else{
				BitmapWorkerTask task = new BitmapWorkerTask(getActivity(), view.image, false);
				task.loadBitmap(HttpRequestUtils.load_image_small+sponsor.getSponsors_path()+HttpRequestUtils.Image_widthOrHeight, view.image);
			}
			view.title.setText(sponsor.getSponsors_name());
			return convertView;
		}
		@Override
		protected void onReachBottom() {
		}
	}
	class SponsorAsytask extends AsyncTask<Integer, Integer, Boolean>{
		String messages="";
		int type = 0;
		public SponsorAsytask(){}
		public SponsorAsytask(int type){
			this.type = type;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Guarded because onActivityCreated and setUserVisibleHint can both start this task,
			// and the dialog may already be up.
			if(!dialog.isShowing()){
				dialog.show();
			}
		}
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action","selectSponsors"));
			param.add(new BasicNameValuePair("matches_id",matche.getMatches_id()+""));
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
				// State "0" means failure. Any other state has its "data" string parsed as a JSON
				// array of Sponsors.
				if(json.get("state").toString().equals("0")){
					return false;
				}else{
					// Built as List<Sponsors> at runtime, because the generic element type is
					// erased. Without it, elements would not be read as Sponsors.
					JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, Sponsors.class);
					sponsors = (List<Sponsors>) mapper.readValue(json.getString("data"),javaType);
				}
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// On any exception the result is false and onPostExecute leaves the adapter as the
			// caller cleared it, so the grid ends up empty.
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.cancel();
			if(result){
				adapter.clear();
				adapter.appendToList(sponsors);
			}
		}
		/**
		 * Maps server state "0", "1" and "101" to status strings. Any other state, or a network or
		 * parse failure, returns "".
		 */
		public String postData(List<NameValuePair> param) {
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
				if(json.get("state").toString().equals("0")){
					return "正在审核";
				}else if(json.get("state").toString().equals("1")){
					return "审核通过";
				}else if(json.get("state").toString().equals("101")){
					return "未报名";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "";
		}
	}
	/**
	 *  参赛权限
	 */

	class Matchstatetask extends AsyncTask<Integer, Integer, Boolean>{
		private boolean failed = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		@Override
		protected Boolean doInBackground(Integer... params) {	
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action","Ifcrew"));
			// Reads the current member from the VIP_DATA singleton, which must hold a member by
			// the time the button is pressed.
			param.add(new BasicNameValuePair("vip_id",VIP_DATA.getInstance().getVip().getVip_id()+""));
			param.add(new BasicNameValuePair("matches_id",matche.getMatches_id()+""));
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
				// Only state "0" allows applying. Any other state ends in the "already applied
				// with another team" toast; a network or parse failure shows a load error instead.
				if(json.get("state").toString().equals("0")){
					return true;
				}else{
					return false;
				}
			} catch (IOException e) {
				failed = true;
				e.printStackTrace();
			} catch (JSONException e) {
				failed = true;
				e.printStackTrace();
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.cancel();
			if(result){
				// Only loginType 1 or 3 starts this task. Type 3 opens ApplyActivity with cbaType
				// 1, and type 1 goes on to check for a player number.
				if(loginType==3){
					Intent intent = new Intent(getActivity(),ApplyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("com.altabex.entitys.matches", matche);
					bundle.putInt("com.altabex.cbaType", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					NumAsynctask task = new NumAsynctask();
					task.execute();
				}
			}else if(failed){
				Toast.makeText(getActivity(), "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getActivity(), "你已在其他球队报名过该联赛", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 *   没有号码的球员，不能报名
	 */
	class NumAsynctask extends AsyncTask<Integer, Integer, Boolean>{
		String num = "";
		private boolean failed = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		@Override
		protected Boolean doInBackground(Integer... params) {	
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action","getMembernumber"));
			param.add(new BasicNameValuePair("vip_id",VIP_DATA.getInstance().getVip().getVip_id()+""));
			// The team id comes from the static MyteamManagerActivity.TEAMINFO, which must be set
			// before this runs.
			param.add(new BasicNameValuePair("teamid",MyteamManagerActivity.TEAMINFO.getTeamid()+""));
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
				// Only "-1" means no number. Any other state string is kept as the number, so
				// state "23" gives num = "23".
				if(json.get("state").toString().equals("-1")){
					return false;
				}else{
					num=json.get("state").toString();
					return true;
				}
			} catch (IOException e) {
				failed = true;
				e.printStackTrace();
			} catch (JSONException e) {
				failed = true;
				e.printStackTrace();
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.cancel();
			if(result){
				Intent intent = new Intent(getActivity(),WriteInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("com.altabex.entitys.team_info", MyteamManagerActivity.TEAMINFO);
				bundle.putInt("com.altabex.cbaType", 1);
				bundle.putSerializable("com.altabex.entitys.matches", matche);
				// The number travels as a String under the "loginType" key, so the receiving
				// activity has to read it under that name.
				bundle.putSerializable("loginType", num);
				intent.putExtras(bundle);
				startActivity(intent);
			}else if(failed){
				Toast.makeText(getActivity(), "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getActivity(), "没有球衣号码不能报名", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * 
	 * 球队报名
	 */
	class TeamApplyAsytask extends AsyncTask<List<NameValuePair>, Integer, Boolean>{
		private Button btn;
		private String messages="";
		public TeamApplyAsytask(Button btn){
			this.btn = btn;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		@Override
		protected Boolean doInBackground(List<NameValuePair>... params) {
			// The team and match ids are serialized to JSON and sent as the single "map"
			// parameter.
			Matches_apply apply = new Matches_apply();
			apply.setTeamid(MyteamManagerActivity.TEAMINFO.getTeamid());
			apply.setMatches_id(matche.getMatches_id());
			try {
				String str = mapper.writeValueAsString(apply);
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action","addmateches_ap"));
				param.add(new BasicNameValuePair("map",str));
				new ObjectMapper();
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
				// States "1" and "101" both count as success and lock the button. Any other state,
				// or an exception, returns false with messages still "".
				if(json.get("state").toString().equals("0")){
					messages = "报名失败";
					return false;
				}else if(json.get("state").toString().equals("1")){
					messages = "报名成功";
					return true;
				}else if(json.get("state").toString().equals("101")){
					messages = "已报名";
					return true;
				}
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
			dialog.cancel();
			if(result){
				btn.setEnabled(false);
				btn.setText("已报名");
			}
			// Shown whatever the outcome. When messages was never set, the toast has empty text.
			Toast.makeText(getActivity(),messages,Toast.LENGTH_LONG).show();
		}
	}
}
