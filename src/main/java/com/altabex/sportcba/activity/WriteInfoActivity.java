/*
 * Collects a contestant's photo, name and ID-card number, then registers that person for the match
 * passed in the launching Intent. onCreate calls initData before getViews, because getViews writes
 * an Intent extra into the read-only number field. Tapping the photo opens PhotoPopupWindow, and
 * the chosen path comes back through mHandler into imagePath. Confirm runs setEntity to validate
 * the input and fill the shared person object. UploadImageAsytask then uploads the photo and, on
 * success, starts WriteAsytask to post the crew record; both tasks share one progress dialog,
 * which the second task closes.
 */
package com.altabex.sportcba.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Matche_crew;
import com.altabex.entitys.Matches;
import com.altabex.entitys.Matches_applySon;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.popupwindow.PhotoPopupWindow;
import com.altabex.upload.image.UploadUtil;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 类功能说明：写入参赛人信息
 */
public class WriteInfoActivity extends Activity {
	private ImageView imgImage;
	private EditText editId;
	private EditText editName;
	private EditText editNum;
	private Button btnConfirm;
	/**
	 * Filled in stages: setEntity sets name, VIP id, number, identity and, for type 3, the apply
	 * id; the upload task adds the returned photo path before WriteAsytask serializes it.
	 */
	Matche_crew  person = new Matche_crew();
	private TextView centerText;
	/**
	 * Read from the "com.altabex.cbaType" extra, default 0. Type 3 also reads team info from the
	 * Intent and uses its apply id and team id; type 1 takes the team id from
	 * MyteamManagerActivity.TEAMINFO.
	 */
	private int loginType;
	Matches_applySon teamInfo;
	/**
	 * Comes from the extra named "loginType", which differs from the loginType field; it is shown
	 * in the number field and later parsed as an int by setEntity.
	 */
	private String num;
	/**
	 * Server path of the uploaded photo, written on the background thread and read later in
	 * onPostExecute.
	 */
	private String requestImagePath;
	private Matches matche;
	ProgressDialog dialog;
	public Uri imageUri = null;
	/**
	 * Local path of the chosen photo; it stays null until mHandler receives a picked image, and
	 * setEntity stops while it is null.
	 */
	public String imagePath = null;
	public PhotoPopupWindow photoPopupWindow;
	InputMethodManager imm;
	private LinearLayout leftText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cba_person_info);
		ExitApplication.getInstance().addActivity(this);
		imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Created once and shared by both tasks, so the dialog stays up from the upload through
		// the registration request.
		dialog=LoadProgressDialog.loadDialog("温馨提示", "正在加载", WriteInfoActivity.this);
		initData();
		getViews();
	}
	
	/**
	 * 获取传过来的数据
	 */
	public void initData(){
		Intent intent=getIntent();
		loginType=intent.getIntExtra("com.altabex.cbaType", 0);
		if(loginType==3){
			teamInfo=(Matches_applySon) intent.getSerializableExtra("com.altabex.entitys.team_info");
		}
		num=intent.getStringExtra("loginType");
		matche= (Matches) intent.getSerializableExtra("com.altabex.entitys.matches");
		
	}
	
	/**
	 * 封装数据
	 */
	public boolean setEntity(){
		// Checks run in order: photo, then name, then ID card. Only the first failure is reported,
		// and person is changed only when all checks pass.
		boolean valid=false;
		MessageErrPopupWindow err=new MessageErrPopupWindow(WriteInfoActivity.this);
		if(imagePath==null){
			err.setErrorMessage("图片不能为空");
		}else if(editName.getText().toString().equals("")||editName.getText().toString()==null){
			err.setErrorMessage("名字不能为空");
		}else if(StringUtils.verifyIdCard(editId)==null){
			err.setErrorMessage("身份证不正确");
		}else{
			person.setPlayer_name(editName.getText().toString());
			person.setVip_id(VIP_DATA.getInstance().getVip().getVip_id());
			// Integer.parseInt throws NumberFormatException if the number field text, which comes
			// from the Intent extra, is empty or not numeric.
			person.setPlayer_sum(Integer.parseInt(editNum.getText().toString()));
			person.setPlayer_identity(editId.getText().toString());
			if(loginType==3){
				person.setApply_id(teamInfo.getApply_id());
			}
			valid=true;
		}
		return valid;
	}
	public void getViews(){
		leftText=(LinearLayout) findViewById(R.id.lefttext);
		centerText=(TextView) findViewById(R.id.textname);
		imgImage=(ImageView) findViewById(R.id.cba_info_image);
		editName=(EditText) findViewById(R.id.cba_info_name);
		editId=(EditText) findViewById(R.id.cba_info_id);
		editNum=(EditText) findViewById(R.id.cba_info_num);
		btnConfirm=(Button) findViewById(R.id.cba_info_comfirm);
		centerText.setText("信息填写");
		editNum.setText(num);
		editNum.setFocusable(false);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(setEntity()){
					UploadImageAsytask task=new UploadImageAsytask();
					task.execute();
				}
			}
		});
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard so it does not cover the photo popup.
				imm.hideSoftInputFromWindow(imgImage.getWindowToken(), 0);
				photoPopupWindow=new PhotoPopupWindow();
				// mHandler is passed to the popup so the chosen image can be delivered back on the
				// UI thread.
				photoPopupWindow.getPhotoPopup(WriteInfoActivity.this, mHandler, 150, 150, 1);	
			}
		});
	  
	}
	final Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages with what == 1 are handled: the bundle's "data" string is the file
			// path, and "Uri" is the URI shown in the image view.
			if(msg.what == 1){
				imagePath = msg.getData().getString("data");
				imageUri = (Uri) msg.getData().getParcelable("Uri");	
				imgImage.setImageURI(imageUri);
			}
		}
	};
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Results for these request codes are handed to photoPopupWindow, which is assigned
			// only when the image is tapped.
			if (requestCode == 10 || 
					requestCode == 20||
					requestCode == 40||
					requestCode == 50||
					requestCode == 30) {
				try {
					photoPopupWindow.getResult(requestCode, resultCode, data);
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		
		class UploadImageAsytask extends AsyncTask<Integer, Integer, Boolean>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog.show();
					
				
			}

			@Override
			protected Boolean doInBackground(Integer... params) {
				File file = new File(imagePath);
					if(file!=null){
					String request = UploadUtil.uploadFile(file, HttpRequestUtils.upload_image);
					if(request!=null){
					try {
						JSONObject jsonobj = new JSONObject(request);
						// The upload counts as successful only when "state" is "1"; "data" then
						// holds the server path. Any other state, or a response that is not JSON,
						// returns false.
						if(jsonobj.get("state").toString().equals("1")){
							requestImagePath = jsonobj.getString("data");
							return true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// On success the dialog is left open for WriteAsytask, which closes it; on failure
				// it is closed here.
				if(result){
					person.setPlayer_path(requestImagePath);
					WriteAsytask task=new WriteAsytask();
					task.execute();
				}else{
					dialog.cancel();
					Toast.makeText(WriteInfoActivity.this, "上传图片失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	
		/**
		 *
		 * 类功能说明：写入
		 */
		class WriteAsytask extends AsyncTask<Integer, Integer, Boolean>{
			/**
			 * Default text kept when the request throws or when the state is "0".
			 */
			String message="报名失败";
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// After an upload the dialog is usually still showing, so it is shown only if it
				// is not.
				if(!dialog.isShowing()){
					dialog.show();
				}
				
			}

			@Override
			protected Boolean doInBackground(Integer... params) {
				ObjectMapper objectMapper=ObjecMapperUtils.getInstance().objectMapper;
				try {
					String score=objectMapper.writeValueAsString(person);
					List<NameValuePair> param=new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("action", "addCrew"));
					param.add(new BasicNameValuePair("crew", score));
					param.add(new BasicNameValuePair("matches_id",String.valueOf(matche.getMatches_id())));
					// teamid is sent only for login types 1 and 3; any other type posts without
					// it.
					if(loginType==1){
						param.add(new BasicNameValuePair("teamid", String.valueOf(MyteamManagerActivity.TEAMINFO.getTeamid())));
					}else if(loginType==3){
						param.add(new BasicNameValuePair("teamid", String.valueOf(teamInfo.getTeamid())));
					}
					JSONObject object=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(WriteInfoActivity.this, HttpRequestUtils.url, param));
					// For state "0" the message is set to failure. For state "101" the message
					// says the user already applied, and execution falls through to return false.
					// Any other state counts as success.
					if(object.get("state").toString().equals("0")){
						message="报名失败";
						return false;
					}else if(object.get("state").toString().equals("101")){
						message="您已报名过该联赛";
					}else{
						message="报名成功";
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
				// On success the toast is shown and the activity closes; on failure the form stays
				// open so the user can try again.
				if(result){
					Toast.makeText(WriteInfoActivity.this,message, Toast.LENGTH_LONG).show();
					finish();
				}else{
					Toast.makeText(WriteInfoActivity.this, message, Toast.LENGTH_LONG).show();
				}

			}
		}
	
}
