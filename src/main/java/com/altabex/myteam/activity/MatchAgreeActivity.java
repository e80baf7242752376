/*
 * Shows the details of a match challenge and lets the viewer accept or refuse it. onCreate binds
 * the views, reads the team map and ids from the intent, wires the listeners and starts a
 * background fetch of the announcement; that result fills the text views. Refusing posts a
 * decision request at once, while accepting first opens a bottom popup for payment mode and jersey
 * colour, then posts the same request. A successful decision closes the popup and the activity,
 * and getMatchTeam loads the opposing team and opens its screen.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Announce;
import com.altabex.entitys.AnnounceSon;
import com.altabex.entitys.Team_infoSon;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myview.MultiRadioGroup;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.ColorsPopupWindow;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchAgreeActivity extends Activity implements View.OnClickListener  {
	private LinearLayout leftText;
	private TextView  centerText;
	/**
	 * Stays null until accept builds the popup, which is why the decision task checks it before
	 * dismissing.
	 */
	PopupWindow  popup=null;
	
	/**
	 * Read from the intent extra in initData; if the extra is missing, initData throws on the
	 * first get.
	 */
	Map<String,Object> teamInfo;
	/**
	 * Defaults to 0 when the extra is absent; the value 1 hides the accept and refuse buttons and
	 * makes getMatchTeam use teamid_b.
	 */
	private int loginType;
	private String  gauntlet_id;
	private String  announce_id;
	
	private  LinearLayout agreeOrRefuse;
	private  Button       btnRefuse;
	private  Button       btnAgreee;
	
	private TextView txtTheme;
	private TextView txtMatchTeam;
	private TextView txtDate;
	private TextView txtCloseDate;
	private TextView txtPlace;
	private TextView txtColor;
	private TextView txtPhone;
	private TextView txtMoney;
	private TextView txtPayMoney;
	private TextView txtMatchModen;
	private TextView txtMatchCount;
	
	private EditText txtMyColor;
	private RadioButton payModenBtn;
	
	private  String   color;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: setOnClickListener needs the views from getViews and the loginType
		// from initData, and the detail task it starts reads announce_id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_matchdetail);
		ExitApplication.getInstance().addActivity(this);
		getViews();
		initData();
		setOnClickListener();
		
	}
	
	public void initData() {
		Intent intent=getIntent();
		this.teamInfo=(Map<String, Object>) intent.getSerializableExtra("com.altabex.entitys.team_info");
		this.loginType=intent.getIntExtra("come.zenvorio.person_type", 0);
		// The string concatenation turns a missing key into the text "null" instead of throwing,
		// and that text is then sent to the server.
		this.gauntlet_id=teamInfo.get("gauntlet_id")+"";
		this.announce_id=teamInfo.get("announce_id")+"";
	}

	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		
		txtTheme=(TextView) findViewById(R.id.match_info_name);
		txtMatchTeam=(TextView) findViewById(R.id.match_info_match);
		txtDate=(TextView) findViewById(R.id.match_info_date);
		txtCloseDate=(TextView) findViewById(R.id.match_info_close_date);
		txtPlace=(TextView) findViewById(R.id.match_info_place);
		txtColor=(TextView) findViewById(R.id.match_info_color);
		txtPhone=(TextView) findViewById(R.id.match_info_phone);
		txtMoney=(TextView) findViewById(R.id.info_money);
	
		txtPayMoney=(TextView) findViewById(R.id.match_money_moden);
		txtMatchModen=(TextView) findViewById(R.id.match_moden);
		txtMatchCount=(TextView) findViewById(R.id.match_info_matchcount);
		btnRefuse=(Button) findViewById(R.id.match_refuse);
		btnAgreee=(Button) findViewById(R.id.match_welcome);
		agreeOrRefuse=(LinearLayout) findViewById(R.id.agreee_or_refuse);
		centerText.setText("约战详情");
	}
	
	public void setOnClickListener() {
		if(1==loginType){  //loginType为1时不显示接受或拒绝按钮
			agreeOrRefuse.setVisibility(View.GONE);
		}
		leftText.setOnClickListener(this);
		btnRefuse.setOnClickListener(this);
		btnAgreee.setOnClickListener(this);
		
		// The detail fetch starts here, so it always runs after initData has set announce_id.
		MatchAgreeAsynctask  task=new MatchAgreeAsynctask();
		task.execute(1);  //获取约战详情
	
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lefttext:
			finish();
			break;
		case R.id.match_refuse: 
		case R.id.match_welcome: 
			// Both buttons share one case: accept opens the popup, while refuse posts immediately.
			if(v.getId()==R.id.match_welcome){   
				payMoneyPopupWindow();
			}else{
				// Refusal sends If "1" with the fixed values "1" for mp_id and "dd" for Jersey.
				MatchAgreeAsynctask  task=new MatchAgreeAsynctask("1","1", "dd");
				task.execute(2);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on the UI thread from the detail task's onPostExecute. An mp_id or racetype_id outside
	 * the handled values leaves that view with its layout text.
	 */
	public void  setData(Announce  announce){
		txtTheme.setText(announce.getAnnounce_explain());
		txtMatchTeam.setText(teamInfo.get("team_name")+"");
		txtDate.setText(StringUtils.getTeamDate(announce.getAnnounce_date()));
		txtCloseDate.setText(StringUtils.getTeamDate(announce.getAnnounce_closedate()));
		txtPlace.setText(announce.getAnnounce_Location());
		txtColor.setText(announce.getAnnounce_Jersey());
		txtPhone.setText(announce.getAnnounce_phone());
		// The budget is shown with the yuan unit appended, so 200 becomes "200元".
		txtMoney.setText(announce.getAnnounce_budget()+"元");
		if(announce.getMp_id()==1){
			txtPayMoney.setText("AA制");
		}else if(announce.getMp_id()==2){
			txtPayMoney.setText("免费");
		}
		
		if(announce.getRacetype_id()==1){
			txtMatchModen.setText("五人制");
		}else if(announce.getRacetype_id()==2){
			txtMatchModen.setText("八人制");
		}else if(announce.getRacetype_id()==3){
			txtMatchModen.setText("十一人制");
		}
		txtMatchCount.setText(announce.getAnnounce_renshu()+"人");
	}

	
	public void  payMoneyPopupWindow(){
		// Dims the whole window to half opacity; the dismiss listener restores it to 1, so cancel,
		// confirm success and outside taps all undim it.
		backgroundAlpha(0.5f);
		final View  root = LayoutInflater.from(this).inflate(R.layout.myteam_match_paymoney, null);
        popup = new PopupWindow(root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		// A non-null background together with focusable lets outside touches and the back key
		// dismiss the popup.
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);  
		
		txtMyColor=(EditText) root.findViewById(R.id.match_color);
		Button cancel=(Button) root.findViewById(R.id.cancel);
		Button confirm=(Button) root.findViewById(R.id.confirm);
		
		MultiRadioGroup payModen=(MultiRadioGroup) root.findViewById(R.id.info_this_paymode);
		// The initial checked button is read once, and the listener below keeps payModenBtn on the
		// current choice, whose tag becomes mp_id on confirm.
		payModenBtn=(RadioButton) root.findViewById(payModen.getCheckedRadioButtonId());
		payModen.setOnCheckedChangeListener(new MultiRadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(MultiRadioGroup group, int checkedId) {
						payModenBtn=(RadioButton) root.findViewById(checkedId);
					}
				});

		cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popup.dismiss();
						
					}
				});
		confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Acceptance sends If "0" with the chosen payment tag and the typed
						// colour. The popup stays open until the request succeeds; on failure only
						// a toast appears.
						MatchAgreeAsynctask  task=new MatchAgreeAsynctask("0",payModenBtn.getTag().toString(), txtMyColor.getText().toString());
						task.execute(2);
					}
				});
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						backgroundAlpha(1f);
					}
				});
		
	}
	
	/**
	 * 获取颜色
	 * @param view
	 */
	public void getColor(View view){
		// Offers the colours of the team held in MyteamManagerActivity.TEAMINFO and writes the
		// choice into txtMyColor, which is assigned only when the accept popup is built.
		List<LinkedHashMap<String, Object>> listItems=StringUtils.getColors(MyteamManagerActivity.TEAMINFO.getTeam_colour());
		ColorsPopupWindow color=new ColorsPopupWindow(this,listItems, txtMyColor);
		color.selectColors();
	}
	public void backgroundAlpha(float bgAlpha) {
		// Changing alpha on the window attributes affects the entire activity, not a single view.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; 
		getWindow().setAttributes(lp);
	}
	
	
	/**
	 * A viewer with loginType 1 opens team B; any other value opens team A.
	 */
	public void getMatchTeam(View view){
		TeamInfoAsytask task=new TeamInfoAsytask();
		if(1==loginType){
			task.execute(""+teamInfo.get("teamid_b"));
		}else{
			task.execute(""+teamInfo.get("teamid_a"));
		}
		
	}
	
	
	
	
	/**
	 * Its teamInfo field shadows the activity's map inside this task.
	 */
	class TeamInfoAsytask extends AsyncTask<String, Integer, Boolean>{
		Team_infoSon  teamInfo=null;
		@Override
		protected Boolean doInBackground(String... params) {
			List<NameValuePair> param=new ArrayList<NameValuePair>();
			ObjectMapper mp=ObjecMapperUtils.getInstance().objectMapper;
			param.add(new BasicNameValuePair("action", "selectoneTeam"));
			param.add(new BasicNameValuePair("teamid", params[0]));
			JSONObject json;
			try {
				json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(MatchAgreeActivity.this, HttpRequestUtils.url, param));
				// A state of "0" means failure; any other value is treated as success.
				if (json.get("state").toString().equals("0")){
					return false;
				}
				
				teamInfo=mp.readValue(json.getString("data"), Team_infoSon.class);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
					e.printStackTrace();
				}	
			// JSON or network errors fall through to false, so nothing opens and no message is
			// shown.
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Intent intent=new Intent(MatchAgreeActivity.this,TeamMiemActivity.class);
				Bundle   bundle=new Bundle();
				bundle.putSerializable("com.altabex.entitys.team_info", teamInfo);
				// The team screen is always opened with person type 1, whatever this viewer's type
				// is.
				bundle.putInt("come.zenvorio.person_type", 1);
				intent.putExtras(bundle);
				MatchAgreeActivity.this.startActivity(intent);
			}
			
		}
		
		
	}
	
	/**
	 * Handles both requests: the execute argument (1 for details, 2 for the decision) is stored in
	 * type so that onPostExecute takes the matching branch.
	 */
	class MatchAgreeAsynctask extends AsyncTask<Integer,Integer,Boolean>{
		int type=0;
		/**
		 * The empty defaults stay in place for the no-argument constructor used by the detail
		 * fetch, which never sends them.
		 */
		String   If="";
		String   mp_id="";
		String   Jersey="";
		AnnounceSon  announce;
		public MatchAgreeAsynctask() {
		}
		
		public MatchAgreeAsynctask(String If,String mp_id,String Jersey) {
			this.If=If;
			this.mp_id=mp_id;
			this.Jersey=Jersey;
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			JSONObject  json;
			type=params[0];
			ObjectMapper mapper=ObjecMapperUtils.getInstance().objectMapper;
			// A type other than 1 or 2 leaves the list empty and posts no action.
			List<NameValuePair>  param=new ArrayList<>();
			param.clear();
			if(1==type){
				param.add(new BasicNameValuePair("action","selectAnnounce"));
				param.add(new BasicNameValuePair("announce_id",announce_id));
			}
		   if(2==type){
		    	param.add(new BasicNameValuePair("action","whetherPK"));
				param.add(new BasicNameValuePair("If",If));
				param.add(new BasicNameValuePair("gauntlet_id",gauntlet_id));
				param.add(new BasicNameValuePair("mp_id",mp_id));
				param.add(new BasicNameValuePair("Jersey",Jersey));
			}
			try {
				json=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getBaseContext(), HttpRequestUtils.url, param));
				if(json.get("state").toString().equals("0")){
					return false;
				}
				// Only the detail response carries a payload; for a decision the state value alone
				// decides the result.
				if(1==type)
					announce=mapper.readValue(json.getString("data"), AnnounceSon.class);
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
			// A failed detail fetch is silent and leaves the layout's default texts; only a failed
			// decision shows a toast.
			if(result){
				if(1==type){
					setData(announce);
				}else if(2==type){
					if(popup!=null&&popup.isShowing()){
						popup.dismiss();
					}
					// After a successful decision the screen closes, so the buttons cannot be used
					// again for the same challenge.
					finish();
				}
			}else{
				if(2==type)
				Toast.makeText(MatchAgreeActivity.this, "提交失败",Toast.LENGTH_LONG).show();
			}
		}
		
		
	}

	
}
