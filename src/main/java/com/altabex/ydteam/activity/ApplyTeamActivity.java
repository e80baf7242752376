/*
 * Shows one team's details, taken from the intent that started the activity, and lets the user
 * apply to join that team. onCreate must run getViews, initData and setData in that order, since
 * setData writes into the looked-up views using the teamSon that initData loads. Pressing the
 * apply button posts the member id and the team id to the server on a worker thread. The reply's
 * state code is turned into a handler message, and the handler shows the outcome on the main
 * thread and disables the button.
 */
package com.altabex.ydteam.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.VIP_DATA;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.TelphonePopupWindows;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请加入 球队信息
 * 
 * @ClassName: ApplyTeamActivity
 */
public class ApplyTeamActivity extends Activity {
	private LinearLayout leftText;
	private TextView centerText ,name,area, createPerson,color,weixin,introduce,
	phone,txtAction;
	private ImageView image;
	private Button applyTeam;
	private Team_infoSon teamSon;
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views. What 1 and 2 have their own toasts, and any other value, in practice 3, shows the
	 * already-a-member text. In every case the button is then disabled so the request cannot be
	 * sent again.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "已提交申请", Toast.LENGTH_LONG)
						.show();
			}else if(msg.what ==2){
			    			Toast.makeText(getApplicationContext(), "待审核", Toast.LENGTH_LONG)
						.show();
			}else {
				Toast.makeText(getApplicationContext(), "已是该团队成员", Toast.LENGTH_LONG)
						.show();
			}
			applyTeam.setEnabled(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydteam_info);
		ExitApplication.getInstance().addActivity(this);
		getViews();
		initData();
		setData();
		setOnClickListener();
	}

	public void initData() {
		Intent intent = getIntent();
		// The starting intent must carry a Team_infoSon extra under this key; getExtras() returns
		// null when there are no extras, and setData reads teamSon directly.
		teamSon = (Team_infoSon) intent.getExtras().get("com.altabex.mapinfo_team");
	}

	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		image = (ImageView) findViewById(R.id.team_img);
		name = (TextView) findViewById(R.id.team_name);
		area = (TextView) findViewById(R.id.team_areatext);
		createPerson = (TextView) findViewById(R.id.team_persontext);
		color = (TextView) findViewById(R.id.team_colortext);
		weixin = (TextView) findViewById(R.id.team_weixin);
		phone = (TextView) findViewById(R.id.create_phone);
		introduce= (TextView) findViewById(R.id.team_introduce);
		applyTeam = (Button) findViewById(R.id.team_confirm);
		txtAction=(TextView) findViewById(R.id.info_action);
	}

	public void setData() {
		centerText.setText("球队信息");
		// A team with no image path shows the bundled default image; otherwise the image is
		// fetched from a URL built from the small-image prefix, the path and the size suffix.
		if(teamSon.getTeam_path()==null){
			image.setImageResource(R.drawable.defaut_image);
		}else{
			BitmapWorkerTask task = new BitmapWorkerTask(this, image, false);
			task.loadBitmap(
					HttpRequestUtils.load_image_small+teamSon.getTeam_path()+ HttpRequestUtils.Image_widthOrHeight,
					image);
		}
		
		name.setText(teamSon.getTeam_name());
		// The city district and region strings are joined with no separator.
		area.setText(teamSon.getTeam_shiqu()+teamSon.getTeam_region());
		createPerson.setText(teamSon.getVip_name());
		color.setText(teamSon.getTeam_colour());
		weixin.setText(teamSon.getTeam_wechat());
		phone.setText(teamSon.getTeam_contactway());
		introduce.setText(teamSon.getTeam_Explain());
		// The activity count shown is the sum of the success, not and tie counters.
		int sum_action=teamSon.getTeam_success()+teamSon.getTeam_not()+teamSon.getTeam_tie();
		txtAction.setText("活动次数:" + sum_action + " " + "团队人数:"
				+ teamSon.getVip_id());
	}

	public void setOnClickListener() {
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		applyTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request runs on a thread of its own; the handler shows the result toast.
				new Thread(runnable).start();
			}
		});
	}
	
	/**
	 * 打电话
	 * 
	 * @param source
	 */
	public void callPhone(View source) {
		// findViewById also matches the view itself, so this works when source is the phone
		// TextView or one of its ancestors.
		TextView txtPhone = (TextView) source.findViewById(R.id.create_phone);
		TelphonePopupWindows tel =new TelphonePopupWindows();
		tel.callTelephone(this, txtPhone
				.getText().toString());// 打电话
	
	}

	// 申请加入队员接口
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				ObjectMapper objectMapper1 = new ObjectMapper();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs
						.add(new BasicNameValuePair("action", "Applyinteam"));
				nameValuePairs.add(new BasicNameValuePair("vip_id",
						VIP_DATA.getInstance().getVip().getVip_id() + ""));
				nameValuePairs.add(new BasicNameValuePair("teamid", teamSon
						.getTeamid() + ""));
				UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(
						nameValuePairs);
				// 连接至服务器进行识别
				JSONObject jsonObject = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								getBaseContext(), HttpRequestUtils.url,
								nameValuePairs));
				// State 101 maps to message 3, 1 to message 1, and 102 to message 2. Any other
				// state sends nothing, so no toast appears and the button stays enabled.
				if (jsonObject.get("state").toString().equals("101")) {// 已是该团队成员
					handler.sendEmptyMessage(3);
				} else if(jsonObject.get("state").toString().equals("1")){
					handler.sendEmptyMessage(1);// 申请加入成功
				}else if(jsonObject.get("state").toString().equals("102")){
					handler.sendEmptyMessage(2);// 已提交申请
				}
			} catch (IOException e2) {
				// Network and parse errors are only logged; the user sees no message and can press
				// the button again.
				e2.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
