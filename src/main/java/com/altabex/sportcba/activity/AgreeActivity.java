/*
 * Fills a player screen from an entity passed in the launching Intent, then posts an agree or
 * refuse decision to the server and closes on success. onCreate runs getViews before initData,
 * because initData writes into the views getViews looks up. The type chosen in initData and the
 * agreeOrrefuse flag set by the buttons are fields shared with AgreeAsynctask, which reads both on
 * its background thread to build the request.
 */
package com.altabex.sportcba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Enter;
import com.altabex.entitys.Matche_crew;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one player's details and posts an agree or refuse decision for them. Which entity is read
 * depends on the "come.zenvorio.person_type" extra.
 */
public class AgreeActivity extends Activity{
	private LinearLayout leftText;
	private TextView centerText;
	private ImageView imgImage;
	private TextView txtName,txtId,txtNum;
	private Button btnRefuse,btnAgree;
	Matche_crew crew;
	Enter enter;
	/**
	 * type holds the person_type extra; agreeOrrefuse is 0 for refuse and 1 for agree, written on
	 * the UI thread just before a task is started.
	 */
	private int type,agreeOrrefuse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cba_person_invite);
		ExitApplication.getInstance().addActivity(this);  
		getViews();
		initData();
		setOnClickListener();
	}
	public void getViews(){
		leftText=(LinearLayout) findViewById(R.id.lefttext);
		centerText=(TextView) findViewById(R.id.textname);
		imgImage=(ImageView) findViewById(R.id.infoico_img);
		txtName=(TextView) findViewById(R.id.person_name);
		txtId=(TextView) findViewById(R.id.person_id);
		txtNum=(TextView) findViewById(R.id.person_num);
		btnRefuse=(Button) findViewById(R.id.refuse);
		btnAgree=(Button) findViewById(R.id.welcome);
		
		centerText.setText("球员信息");
	}
	
	public void initData(){
		Intent intent=getIntent();
		// Missing extra gives 0. Only 1 reads a Matche_crew; every other value reads an Enter from
		// the same "com.altabex.entitys.team_info" key.
		type=intent.getIntExtra("come.zenvorio.person_type", 0);
		if(1==type){
			crew=(Matche_crew) intent.getSerializableExtra("com.altabex.entitys.team_info");
			// A null photo path shows the bundled default image; otherwise the image URL is built
			// as load_image_small + path + Image_widthOrHeight and loaded asynchronously into
			// imgImage.
			if(crew.getPlayer_path()==null){
				imgImage.setImageResource(R.drawable.defaut_image);
			}else{
				BitmapWorkerTask task = new BitmapWorkerTask(AgreeActivity.this, imgImage, false);
				task.loadBitmap(HttpRequestUtils.load_image_small+crew.getPlayer_path()+HttpRequestUtils.Image_widthOrHeight, imgImage);
			}
			txtName.setText(crew.getPlayer_name());
            txtId.setText(crew.getPlayer_identity());
            // Concatenating with "" makes a String, so the text overload of setText is the one
            // called.
            txtNum.setText(crew.getPlayer_sum() + "");
		}else{
			enter=(Enter) intent.getSerializableExtra("com.altabex.entitys.team_info");
			if(enter.getPlayer_path()==null){
				imgImage.setImageResource(R.drawable.defaut_image);
			}else{
				BitmapWorkerTask task = new BitmapWorkerTask(AgreeActivity.this, imgImage, false);
				task.loadBitmap(HttpRequestUtils.load_image_small+enter.getPlayer_path()+HttpRequestUtils.Image_widthOrHeight, imgImage);
			}
			txtName.setText(enter.getPlayer_name());
            txtId.setText(enter.getPlayer_identity());
            txtNum.setText(enter.getPlayer_sum() + "");
		}
	}
	
	public void setOnClickListener(){
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnRefuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before execute so that doInBackground reads this tap's choice;
				// each tap starts a new task.
				agreeOrrefuse=0;
				AgreeAsynctask task=new AgreeAsynctask();
				task.execute();
			}
		});
		btnAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agreeOrrefuse=1;
				AgreeAsynctask task=new AgreeAsynctask();
				task.execute();
			}
		});
	}
	
	/**
	 * Posts the decision to HttpRequestUtils.url: type 1 sends action checkM_crew with the crew
	 * player id, type 2 sends checkEnter with the enter id, both carrying the flag as "If".
	 */
	class AgreeAsynctask extends AsyncTask<Integer, Integer, Boolean>{

		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param=new ArrayList<NameValuePair>();
			if(1==type){
				param.add(new BasicNameValuePair("action", "checkM_crew"));
				param.add(new BasicNameValuePair("crew_playerid", crew.getCrew_playerid()+""));
				param.add(new BasicNameValuePair("If", agreeOrrefuse+""));
			}else if(2==type){
				param.add(new BasicNameValuePair("action","checkEnter"));
				param.add(new BasicNameValuePair("enter_id",enter.getEnter_id()+""));
				param.add(new BasicNameValuePair("If",agreeOrrefuse+""));
			}
			
			try {
				JSONObject json=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(AgreeActivity.this, HttpRequestUtils.url, param));
				// A "state" of "0" means the server rejected the decision; any other value counts
				// as success.
				if(json.get("state").toString().equals("0")){
					return false;
				}else{
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached only after a JSON or IO exception; the null result makes onPostExecute show
			// the failure toast.
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Success closes the screen; failure keeps it open so the user can tap again.
			if(result!=null && result){
				Toast.makeText(AgreeActivity.this, "提交成功", Toast.LENGTH_LONG).show();
				finish();
			}else{
				Toast.makeText(AgreeActivity.this, "提交失败", Toast.LENGTH_LONG).show();
			}
		}
		
		
		
	}

}
