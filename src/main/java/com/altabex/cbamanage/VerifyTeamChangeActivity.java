/*
 * Shows the details of the team behind one match application, taken from the launching intent, and
 * lets the user accept or reject that application. onCreate reads the application and starts
 * TeamInfoAsync, which fills team_infoson in the background and then calls init on the UI thread
 * to populate the views. Accept and reject each post checkM_apply with If set to 1 or 0; on
 * success they set result code 0 and finish. All three tasks share the one progress dialog created
 * in onCreate, showing it before their request and dismissing it on either outcome.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.altabex.entitys.Matches_applySon;
import com.altabex.entitys.Team_infoSon;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyTeamChangeActivity extends Activity implements
		View.OnClickListener {

	/**
	 * 控件
	 */
	private TextView textname;
	private LinearLayout back;
	private Button button_agree; // 同意
	private Button button_reject; // 拒绝

	// 球队相关信息
	private TextView team_name;
	private TextView team_area;
	private TextView team_founder;
	private TextView team_color;
	private TextView team_wechat;
	private TextView team_tel;
	private TextView team_intro;
	private ImageView team_pic;

	/**
	 * 接收URL，球队ID，球队图片URL
	 */
	private String teamid;
	/**
	 * Both are copied from HttpRequestUtils in onCreate. Every request here posts to url and picks
	 * the server operation with the action parameter; imgUrl is the prefix for picture paths.
	 */
	private String url;
	private String imgUrl;

	private Intent intent;
	private Matches_applySon matches_applySon; // 球队信息

	private Team_infoSon team_infoson;

	/**
	 * One dialog is reused by all three tasks. It is created in onCreate before the first
	 * execute(), because each onPreExecute calls show() on it.
	 */
	private ProgressDialog load;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lteam_imformation);
		ExitApplication.getInstance().addActivity(this);
		/**
		 * 控件
		 */
		back = (LinearLayout) findViewById(R.id.lefttext);
		button_agree = (Button) findViewById(R.id.button_agree);
		button_reject = (Button) findViewById(R.id.button_reject);

		// 球队相关信息
		team_name = (TextView) findViewById(R.id.team_name);
		team_area = (TextView) findViewById(R.id.team_area);
		team_founder = (TextView) findViewById(R.id.team_founder);
		team_color = (TextView) findViewById(R.id.team_color);
		team_wechat = (TextView) findViewById(R.id.team_wechat);
		team_tel = (TextView) findViewById(R.id.team_tel);
		team_intro = (TextView) findViewById(R.id.team_intro);
		team_pic = (ImageView) findViewById(R.id.team_pic);
		textname = (TextView) findViewById(R.id.textname);

		textname.setText("球队信息");

		url = HttpRequestUtils.url;
		imgUrl = HttpRequestUtils.url_img;

		// 获取报名信息
		intent = getIntent();
		// The launching intent must carry the application under the extra key matches_applySon.
		// teamid holds its id as a string because form parameters are strings.
		matches_applySon = (Matches_applySon) intent.getExtras()
				.getSerializable("matches_applySon");
		teamid = "" + matches_applySon.getTeamid();

		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", VerifyTeamChangeActivity.this);
		TeamInfoAsync task = new TeamInfoAsync();
		task.execute();
		// When apply_state is 1, both decision buttons are hidden and made unfocusable. INVISIBLE
		// keeps their layout space, so the rest of the page does not shift.
		if (matches_applySon.getApply_state() == 1) {
			button_agree.setVisibility(View.INVISIBLE);
			button_reject.setVisibility(View.INVISIBLE);
			button_reject.setFocusable(false);
			button_agree.setFocusable(false);
		}
		button_agree.setOnClickListener(this);
		button_reject.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	/**
	 * Must run only after TeamInfoAsync has set team_infoson, which is why its onPostExecute calls
	 * it. The team name comes from the intent's application; every other field comes from the
	 * fetched record.
	 */
	private void init() {
		team_name.setText(matches_applySon.getTeam_name());
		team_area.setText(team_infoson.getTeam_region());
		team_founder.setText(team_infoson.getVip_name());
		team_color.setText(team_infoson.getTeam_colour());
		team_wechat.setText(team_infoson.getTeam_wechat());
		team_tel.setText(team_infoson.getTeam_contactway());
		team_intro.setText(team_infoson.getTeam_Explain());
		String picPath = team_infoson.getTeam_path();
		// A null path shows the bundled default image. Any other value, even an empty string, is
		// appended to imgUrl (e.g. imgUrl followed by "t1.jpg") and loaded asynchronously into
		// team_pic.
		if (picPath == null) {
			team_pic.setImageResource(R.drawable.defaut_image);
		} else {
			BitmapWorkerTask task = new BitmapWorkerTask(this, team_pic, false);
			task.loadBitmap(imgUrl + picPath, team_pic);
		}

	}

	
	
	
	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Each accept or reject click builds a fresh task, since an
		// AsyncTask instance can be executed only once.
		int id = v.getId();
		switch (id) {
		case R.id.lefttext:
			finish();
			break;
		case R.id.button_agree:
			VerifyTeamAgreeAsync agreeTask = new VerifyTeamAgreeAsync();
			agreeTask.execute();
			break;
		case R.id.button_reject:
			VerifyTeamRejectAsync rejectTask = new VerifyTeamRejectAsync();
			rejectTask.execute();
			break;
		default:
			break;
		}

	}

	class TeamInfoAsync extends AsyncTask<Integer, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			try {
				ObjectMapper mapper = new ObjectMapper();

				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("teamid", teamid));
				param.add(new BasicNameValuePair("action", "selectoneTeam"));

				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								VerifyTeamChangeActivity.this, url, param));
				// state is compared as text, so both the number 1 and the string "1" pass. For
				// {"state":1,"data":{...}}, the data object is re-serialized and mapped by Jackson
				// into Team_infoSon. A missing key throws JSONException and a mapping failure
				// throws IOException; both end in false.
				if (json.get("state").toString().equals("1")) {
					team_infoson = mapper.readValue(json.get("data")
							.toString(), Team_infoSon.class);
					return true;
				} else {
					return false;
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
			// Both branches dismiss the dialog. Only success fills the views; failure shows a
			// toast and leaves the layout's default text in place.
			if (result) {
				load.dismiss();
				init();
			}
			if (!result) {
				load.dismiss();
				Toast.makeText(VerifyTeamChangeActivity.this, "获取数据失败",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/*
	 * 同意
	 */
	class VerifyTeamAgreeAsync extends AsyncTask<Integer, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();

				// Accept and reject send the same action and apply_id and differ only in If: 1
				// here, 0 in the reject task.
				param.add(new BasicNameValuePair("apply_id", ""
						+ matches_applySon.getApply_id()));
				param.add(new BasicNameValuePair("If", "1"));
				param.add(new BasicNameValuePair("action", "checkM_apply"));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								VerifyTeamChangeActivity.this, url, param));
				// For accept, as for reject, only a state of exactly "1" counts as success.
				if (!json.get("state").toString().equals("1")) {
					return false;
				} else {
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
			// On success the caller receives result code 0 with an intent that carries no extras;
			// naming VerifyTeamActivity in it does not start that activity. On failure the screen
			// stays open so the user can try again.
			if (result) {
				load.dismiss();
				Toast.makeText(VerifyTeamChangeActivity.this, "球队已经接受！",
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent(VerifyTeamChangeActivity.this,
						VerifyTeamActivity.class);
				setResult(0, intent);
				finish();
			} else {
				load.dismiss();
				Toast.makeText(VerifyTeamChangeActivity.this, "球队接受失败！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/*
	 * 拒绝
	 */
	class VerifyTeamRejectAsync extends AsyncTask<Integer, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();

				param.add(new BasicNameValuePair("apply_id", ""
						+ matches_applySon.getApply_id()));
				param.add(new BasicNameValuePair("If", "0"));
				param.add(new BasicNameValuePair("action", "checkM_apply"));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								VerifyTeamChangeActivity.this, url, param));
				if (json.get("state").toString().equals("1")) {
					return true;
				} else {
					return false;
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
			// Handled like accept: result code 0 with an empty intent and finish() on success, a
			// toast and staying open on failure.
			if (result) {
				load.dismiss();
				Toast.makeText(VerifyTeamChangeActivity.this, "球队已经被拒绝！",
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				setResult(0, intent);
				finish();
			} else {
				load.dismiss();
				Toast.makeText(VerifyTeamChangeActivity.this, "球队拒绝失败！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
