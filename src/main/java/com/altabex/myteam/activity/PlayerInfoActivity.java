/*
 * Shows one player's profile and, depending on an integer mode read from the intent, lets the user
 * edit team fields, send an invitation or answer a join request. `initData` reads the mode and the
 * matching serialized entity, `booleanType` hides rows, and `setOnClickListener` attaches
 * handlers, in that order, because the last two need the views from `getViews`. In every mode
 * except 3, a background thread posts "selectvip", stores the parsed VIP, and messages `handler`,
 * which calls `setData` on the main thread; mode 3 fills the views at once from its intent entity.
 * Edit rows open other screens for a result that `onActivityResult` writes back into the text
 * views. Answer and invite buttons post the shared `param` list through `PersonAsytask`, and the
 * screen closes on success.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Team_memberSon;
import com.altabex.entitys.VIP;
import com.altabex.entitys.VIPSon;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen mode comes from the "come.zenvorio.person_type" extra. Mode 1 only views a member. Mode
 * 2 also edits role, job and number. Mode 3 views a VIP with an invite button. Mode 4 answers a
 * join request with refuse or welcome.
 */
public class PlayerInfoActivity extends Activity implements View.OnClickListener {
	public static final int PERSON_ROLE = 3;
	/**
	 * Compared with `type` wherever mode 4 is meant; the other modes are tested with literal
	 * numbers.
	 */
	public static final int PERSON_NUM = 4;
	private LinearLayout leftText;
	private TextView centerText;

	private ImageView image;
	private TextView name, birthday, area, school, jiguan, weixin, role, job,
			num;
	private ImageView sex, roleImage, jobImage, numImage;
	private Button rufuse, confirm;
	// 用来判断条目信息的类型
	private int type;
	/**
	 * "1" for refuse and "0" for welcome, sent under "If" only in mode 4.
	 */
	private String ifId, teamId;
	/**
	 * Set from the intent in mode 3, and replaced by the background fetch in the other modes;
	 * `setData` reads it.
	 */
	private VIP vip;
	private Team_memberSon vipMemberson;
	private VIPSon vipSon;
	private View viewLinear;
	private LinearLayout porson_num, job_linear, role_linear, person_linear;
	/**
	 * Request body shared between `setPostParams`, on the main thread, and
	 * `PersonAsytask.doInBackground`.
	 */
	List<NameValuePair> param = new ArrayList<NameValuePair>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_person_infomation);
		ExitApplication.getInstance().addActivity(this);
		initData();
		getViews();
		booleanType(type);
		setOnClickListener(type);
		// Mode 3 already has its full VIP from the intent, so only the other modes fetch it.
		if (3 != type) {
			new Thread(runnable).start();

		}

	}

	public void initData() {
		Intent i = getIntent();
		type = i.getIntExtra("come.zenvorio.person_type", -1);
		// `MyteamManagerActivity.TEAMINFO` must already be set when this screen opens; it is read
		// without a check.
		teamId = MyteamManagerActivity.TEAMINFO.getTeamid() + "";
		// All modes use the same extra key, but each stores a different type, so the cast must
		// match the mode.
		if (PERSON_NUM == type) {
			vipSon = (VIPSon) i.getSerializableExtra("com.altabex.entitys.VIP");
		} else if (1 == type || 2 == type) {
			vipMemberson = (Team_memberSon) i
					.getSerializableExtra("com.altabex.entitys.VIP");
		} else if (3 == type) {
			vip = (VIP) i.getSerializableExtra("com.altabex.entitys.VIP");
		}

	}

	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		image = (ImageView) findViewById(R.id.infoico_img);
		name = (TextView) findViewById(R.id.player_info_name);
		sex = (ImageView) findViewById(R.id.player_info_sex);
		birthday = (TextView) findViewById(R.id.myinfo_birthdaytext);
		area = (TextView) findViewById(R.id.player_info_areatext);
		school = (TextView) findViewById(R.id.player_info_school);
		jiguan = (TextView) findViewById(R.id.player_info_jiguan);
		weixin = (TextView) findViewById(R.id.player_info_weinxin);
		role = (TextView) findViewById(R.id.player_info_roletext);
		job = (TextView) findViewById(R.id.player_info_jobtext);
		num = (TextView) findViewById(R.id.player_info_numtext);
		roleImage = (ImageView) findViewById(R.id.role);
		jobImage = (ImageView) findViewById(R.id.job);
		numImage = (ImageView) findViewById(R.id.person_num_image);
		porson_num = (LinearLayout) findViewById(R.id.person_num);
		job_linear = (LinearLayout) findViewById(R.id.person_job);
		role_linear = (LinearLayout) findViewById(R.id.person_role);
		viewLinear = findViewById(R.id.person_view);
		person_linear = (LinearLayout) findViewById(R.id.person_linear);
		rufuse = (Button) findViewById(R.id.refuse);
		confirm = (Button) findViewById(R.id.welcome);
		centerText.setText("球员信息");
	}

	public void setData() {

		// With no image path, a bundled placeholder is used; otherwise the small-image URL is the
		// prefix, the path and the size suffix joined together.
		if (vip.getVip_path() == null) {
			image.setImageResource(R.drawable.defaut_image);

		} else {
			BitmapWorkerTask task = new BitmapWorkerTask(this, image, false);
			task.loadBitmap(
					HttpRequestUtils.load_image_small + vip.getVip_path()
							+ HttpRequestUtils.Image_widthOrHeight, image);
		}
		name.setText(vip.getVip_name());
		// Without a birthdate, the layout's default text stays.
		if (null != vip.getVip_Birthdate()) {
			birthday.setText(StringUtils.getDate(vip.getVip_Birthdate()));
		}
		area.setText(vip.getVip_region());
		school.setText(vip.getVip_schoo());
		jiguan.setText(vip.getVip_koseki());
		weixin.setText(vip.getVip_WeChat());

		// Only modes 1 and 2 carry a team-member record; a member number of -1 is shown as blank.
		if (2 == type || 1 == type) {
			role.setText(vipMemberson.getLocation_name());
			job.setText(vipMemberson.getJob_name());
			if (-1 == vipMemberson.getMember_number()) {
				num.setText("");
			} else {

				num.setText(vipMemberson.getMember_number() + "");
			}

		}
		// Only a value equal to "女" swaps the icon; any other value keeps the layout's default
		// image.
		if (vip.getVip_sex().equals("女")) {
			sex.setImageResource(R.drawable.wuman);
		}
	}

	@Override
	public void onClick(View v) {
		// Shared by the cases below, though the job case makes a fresh Bundle before using it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {

		// 返回上一个页面
		case R.id.lefttext:
			finish();
			break;
		case R.id.person_num: {
			Intent intent = new Intent(this, WeiXinActivity.class);
			// Request code 2 routes the returned text to the number field in `onActivityResult`.
			intent.putExtra("com.altabex.team_weixin_role", 4);// 用来判断进入那个界面操作者那个界面
			bundle.putSerializable("com.altabex.entitys.VIP", vipMemberson);
			intent.putExtras(bundle);
			startActivityForResult(intent, 2);
		}
			break;
		case R.id.refuse:
		case R.id.welcome: {
			// 拒绝加入还是允许加入，或者是添加球员
			if (v.getId() == R.id.refuse) {
				// In mode 3 only refuse is wired; it sets "1", but the mode-3 request does not
				// send it.
				ifId = "1";
			} else if (v.getId() == R.id.welcome) {
				ifId = "0";
			}
			// `param` must be rebuilt before the task starts, because the task reads it on its
			// worker thread.
			setPostParams();
			PersonAsytask task = new PersonAsytask();
			task.execute();

		}
			break;
		case R.id.person_role:{
			Intent intent = new Intent(this, WeiXinActivity.class);
			// Request code 1 routes the returned text to the role field.
			intent.putExtra("com.altabex.team_weixin_role", 3);
			bundle.putSerializable("com.altabex.entitys.VIP", vipMemberson);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}

			break;
		case R.id.person_job: {
			// The check is on the text currently shown, so a value just returned from
			// `RoleActivity` also counts.
			if(job.getText().toString().equals("创始人")){
				
				Toast.makeText(this, "创始人不能更改职务", Toast.LENGTH_LONG).show();
			}else{
				
				Intent intent = new Intent(this, RoleActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("com.altabex.entitys.VIP", vipMemberson);
				intent.putExtras(bundle);
				// Request code 3 routes the returned text to the job field.
				startActivityForResult(intent, 3);
			}
		}

			break;
		}
	}

	/**
	 * 设置单击事件
	 */
	public void setOnClickListener(int i) {
		leftText.setOnClickListener(this);
		switch (i) {
		case 1:

			break;
		case 2:
			role_linear.setOnClickListener(this);
			job_linear.setOnClickListener(this);
			porson_num.setOnClickListener(this);

			break;
		case 3:
			rufuse.setOnClickListener(this);
			// Mode 3 fills the views here, because `onCreate` starts no fetch for it.
			setData();

			break;
		case 4:
			// Mode 4 falls through into `default`, which only breaks.
			rufuse.setOnClickListener(this);
			confirm.setOnClickListener(this);
		default:
			break;
		}
	}

	/**
	 * 当type == 1时候，删除职务按钮
	 * 
	 * @param type
	 */
	public void booleanType(int type) {
		if (1 == type) {
			roleImage.setVisibility(View.GONE);
			jobImage.setVisibility(View.GONE);
			numImage.setVisibility(View.GONE);
			person_linear.setVisibility(View.GONE);
		} else if (2 == type) {
			// 当type=2的时候指代修改条目信息
			person_linear.setVisibility(View.GONE);
		} else if (3 == type) {
			// 查看球员信息
			porson_num.setVisibility(View.GONE);
			role_linear.setVisibility(View.GONE);
			job_linear.setVisibility(View.GONE);
			viewLinear.setVisibility(View.GONE);
			confirm.setVisibility(View.GONE);
			rufuse.setText("邀请");
		} else if (4 == type) {
			// 当type=4的时候，添加球员加入球队
			porson_num.setVisibility(View.GONE);
			role_linear.setVisibility(View.GONE);
			job_linear.setVisibility(View.GONE);
		}

	}

	public void setPostParams() {
		// Cleared first, so repeated clicks do not pile up duplicate pairs.
		param.clear();
		if (type == 4) {

			param.add(new BasicNameValuePair("action", "addMembers"));
			param.add(new BasicNameValuePair("add_id", vipSon.getAdd_id() + ""));
			param.add(new BasicNameValuePair("If", ifId));
		}
		if (type == 3) {
			param.add(new BasicNameValuePair("action", "Invitationinteam"));
			param.add(new BasicNameValuePair("vip_id", vip.getVip_id() + ""));
			param.add(new BasicNameValuePair("teamid", teamId));
		}
	}

	/**
	 * A what of 1 means vip was loaded. Any other value shows the failure toast. Exceptions in
	 * runnable send 0, so the failure toast appears.
	 */
	final Handler handler = new Handler() {
		// Created as a field on the main thread, so `handleMessage`, and with it `setData`, runs
		// there.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setData();
			} else {
				Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	Runnable runnable = new Runnable() {
		public void run() {
			try {
				ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "selectvip"));
				// Mode 4 takes the id from `vipSon`, modes 1 and 2 from `vipMemberson`; mode 3
				// never runs this.
				if (PERSON_NUM == type) {

					params.add(new BasicNameValuePair("vip_id", vipSon
							.getVip_id() + ""));
				} else if (1 == type || 2 == type) {
					params.add(new BasicNameValuePair("vip_id", vipMemberson
							.getVip_id() + ""));
				}

				JSONObject object = new JSONObject(CustomHttpClient
						.PostFromWebByHttpClient(PlayerInfoActivity.this
								.getBaseContext(), HttpRequestUtils.url, params));
				// 如果没有数据传递回来的话，进行handler处理
				if (object.get("state").toString().equals("0")) {
					handler.sendEmptyMessage(0);
				} else {

					// Written on the worker thread before message 1 is sent, so `setData` sees it
					// once the message arrives.
					PlayerInfoActivity.this.vip = mapper.readValue(object
							.getString("data"), VIP.class);
					handler.sendEmptyMessage(1);
				}
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}
	};

	class PersonAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {

				JSONObject object = new JSONObject(CustomHttpClient
						.PostFromWebByHttpClient(
								PlayerInfoActivity.this,
								HttpRequestUtils.url, param));
				// Only "state" is checked; the reply has no other payload to parse.
				if (object.get("state").toString().equals("0")) {
					return false;
				} else {
					// 无异常，则直接返回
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
				// 提交成功
				Toast.makeText(PlayerInfoActivity.this, "提交成功", Toast.LENGTH_LONG).show();
				// On success the screen closes; on failure it stays open so the user can press
				// again.
				PlayerInfoActivity.this.finish();
			} else {
				// 提交失败

				Toast.makeText(PlayerInfoActivity.this, "提交失败", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each edit screen returns its new text in the "data" extra; a result that is not
		// `RESULT_OK` leaves the field unchanged.
		if(requestCode==1&& resultCode==Activity.RESULT_OK){
			
			role.setText(data.getStringExtra("data"));
		}else if(requestCode==2 && resultCode == Activity.RESULT_OK){
			
			num.setText(data.getStringExtra("data"));
		}else if(requestCode == 3 && resultCode == Activity.RESULT_OK){
			job.setText(data.getStringExtra("data"));
		}

	}
	
	

}
