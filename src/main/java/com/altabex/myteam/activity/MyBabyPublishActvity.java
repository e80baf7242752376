/*
 * Publishes either a team photo (type 1) or a "baby" entry (type 2), made of a picked image plus a
 * short name or theme text. The image Uri and path and the type come from intent extras, and the
 * team id comes from MyteamManagerActivity.TEAMINFO. Confirm checks that the text is not empty,
 * then UploadImageAsytask uploads the file, keeps the server path and fills the entity. On success
 * it starts PostTeamOrBabyAsytask, which posts the entity as JSON and closes the screen when the
 * state is "1". One progress dialog spans both tasks: the upload shows it, and the post or a
 * failed upload cancels it.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Football_baby;
import com.altabex.entitys.Team_picture;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.upload.image.UploadUtil;
import com.altabex.util.ExitApplication;
import com.altabex.util.MaxLengthWatcher;
import com.altabex.util.ObjecMapperUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBabyPublishActvity extends Activity{
	
	private EditText editName;
	private TextView txtNameCount;
	private Button confirm;
	ProgressDialog dialog;
	ObjectMapper mapper;
	Football_baby baby;
	Team_picture teamPicture;
	private TextView centerText;
	private LinearLayout leftText;
	final Handler mHandler = new Handler();
	private int type;
	private Uri imageUri;
	private ImageView image;
	private int teamid;
	public String imagePath;
	/**
	 * Server path returned in the upload response's "data"; it stays null until an upload
	 * succeeds, is written on the background thread and read by setMyBaby and setTeamPicture.
	 */
	public String requestImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_baby_publish);
		ExitApplication.getInstance().addActivity(this);
		mapper = ObjecMapperUtils.getInstance().objectMapper;
		// Created once and shared by both tasks, so the dialog stays up from the upload through
		// the post.
		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", MyBabyPublishActvity.this);
		// initData must come before getViews, because getViews reads type and imageUri.
		initData();
		getViews();
		setOnClickListener();
	}
	
	public void getViews(){
		editName = (EditText)findViewById(R.id.mybaby_name);
		confirm = (Button)findViewById(R.id.baby_confirm);
		txtNameCount = (TextView)findViewById(R.id.name_count);
		centerText = (TextView)findViewById(R.id.textname);
		leftText = (LinearLayout)findViewById(R.id.lefttext);
		image = (ImageView)findViewById(R.id.baby_img);
		image.setImageURI(imageUri);
		centerText.setText("发布");
		// Only the entity matching type is created; the tasks branch on the same values to fill
		// and post it.
		if (type == 2) {
			editName.setHint("宝贝姓名");
			baby= new Football_baby();
		}else if (type == 1) {
			editName.setHint("主题");
			teamPicture = new Team_picture();
		}
		
	}
	
	public void initData(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The team id is read from a static set by MyteamManagerActivity and turned into an int
		// through a string, so parseInt throws if that value is not numeric.
		teamid = Integer.parseInt(new StringBuilder()
				.append(MyteamManagerActivity.TEAMINFO.getTeamid()).toString());
		imageUri = (Uri)bundle.getParcelable("pic");
		imagePath = bundle.getString("path");
		// getInt returns 0 when the key is absent, and with 0 neither entity branch runs.
		type = bundle.getInt("com.altabex.team_picture");
	}
	
	public void setOnClickListener(){
		
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		
		leftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The watcher is given a limit of 10 and the view that shows the character count.
		editName.addTextChangedListener(new MaxLengthWatcher(10, editName, txtNameCount));
	}
	
	//确认，上传数据
	public void confirm(){
		// Null or empty text only sets the error; no upload starts.
		if (TextUtils.isEmpty(editName.getText())) {
			editName.setError("数据不能为空");
		}else {
			UploadImageAsytask asy = new UploadImageAsytask();
			asy.execute();
			
		}
	}
	
	public void setMyBaby(){
		baby.setBaby_name(editName.getText().toString());
		baby.setBaby_path(requestImagePath);
		baby.setTeamid(teamid);
		
	}
	
	public void setTeamPicture(){
		teamPicture.setTeam_pcPath(requestImagePath);
		teamPicture.setTeam_pcExplain(editName.getText().toString());
		teamPicture.setTeamid(teamid);
	}
	
	
	
	class PostTeamOrBabyAsytask extends AsyncTask<Integer, Integer, Boolean>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The upload task has normally already shown the dialog, hence the check.
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				if (type == 2) {
					String baby2Json = mapper.writeValueAsString(baby);
					param.add(new BasicNameValuePair("action", "addbaby"));
					param.add(new BasicNameValuePair("baby", baby2Json));
				}else if (type == 1) {
					String picture2Json = mapper.writeValueAsString(teamPicture);
					param.add(new BasicNameValuePair("action", "addTeam_picture"));
					param.add(new BasicNameValuePair("Team_picture", picture2Json));
				}
				JSONObject json = new JSONObject(CustomHttpClient.
						PostFromWebByHttpClient(MyBabyPublishActvity.this, HttpRequestUtils.url, param));
				// Only state "1" counts as success; on false, onPostExecute just cancels the
				// dialog with no message.
				if (!json.get("state").toString().equals("1")) {
					
				}else {
					
					return true;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.cancel();
			if (result) {
				Toast.makeText(MyBabyPublishActvity.this, "保存成功", Toast.LENGTH_LONG).show();
				finish();
			}
		}
		
	}
	
	//上传图片
	class UploadImageAsytask extends AsyncTask<Integer, Integer, Boolean>{
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			//先上传图片，成功后按类型填充要发布的数据
			File file = new File(imagePath);
			System.out.println(file.exists()+"\ufffd\u6cbb\ufffd\ufffd\ufffd\u06a3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+imagePath);
			if(file != null){
				System.out.println(imagePath);
				// Returns the server's response text; a null response skips parsing and leaves
				// requestImagePath as it was.
				String request = UploadUtil.uploadFile(file,  HttpRequestUtils.upload_image);
				if(request != null){
					try {
						JSONObject json = new JSONObject(request);
						// Any state but "1" fails at once, before any entity is filled.
						if(!json.get("state").toString().equals("1")){
							return false;
						}else {
							requestImagePath = json.getString("data");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				System.out.println(requestImagePath);
				// A JSON parse error leaves requestImagePath unset, so the task returns false
				// here.
				if (requestImagePath != null) {
					if (type == 2) {
						setMyBaby();
					}else if (type == 1) {
						setTeamPicture();
					}
					return true;
				}
			}
			return false;
		}
		
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// The post starts only after a successful upload, and the dialog stays open for
				// it.
				PostTeamOrBabyAsytask asy = new PostTeamOrBabyAsytask();
				asy.execute();
			}else {
				Toast.makeText(MyBabyPublishActvity.this, "图片上传失败", Toast.LENGTH_LONG).show();
				dialog.cancel();
			}
		}
		
	}

}
