/*
 * Edits a single team or member field, checks the entry on the device, posts it to the server and
 * hands the saved text back to the caller. onCreate reads the intent before binding views and
 * labelling the screen, because setTitle needs both the mode and the views. The confirm button
 * runs the checks for the mode and starts WeixinAsytask only if they pass. The task builds the
 * request for the mode and reads the JSON "state". It then either finishes with RESULT_OK or shows
 * a toast chosen by mode and server code.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Team_memberSon;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.util.ExitApplication;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits one team or member field; the int extra "com.altabex.team_weixin_role" picks the mode: 1
 * WeChat, 2 phone, 3 role, 4 jersey number, 5 team name.
 */
public class WeiXinActivity extends Activity {
	private TextView centerText;
	private LinearLayout leftText;
	private EditText weinxin;
	private Button btn;
	/**
	 * Mode read from the intent, 0 when the extra is absent; with 0 or any value above 5 no label
	 * is set and the request goes out with an empty parameter list.
	 */
	private int type;
	private String teamid;
	ProgressDialog dialog;
	/**
	 * Text actually sent; written in doInBackground and read again in onPostExecute for the result
	 * and the cached team info.
	 */
	private String weixinText;
	/**
	 * Set only for modes 3 and 4, the only modes whose request reads member_id from it.
	 */
	private Team_memberSon vipInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_myteam_weinxin);
		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		ExitApplication.getInstance().addActivity(WeiXinActivity.this);

		// Must precede setTitle, which switches on type; getViews must also come first because
		// setTitle writes to centerText and weinxin.
		initData();
		getViews();
		setTitle(type);
		setOnClickListener();
	}

	public void getViews() {
		centerText = (TextView) findViewById(R.id.textname);
		leftText = (LinearLayout) findViewById(R.id.lefttext);

		weinxin = (EditText) findViewById(R.id.weixin_text);
		btn = (Button) findViewById(R.id.weixin_confirm);
	}

	public void initData() {
		Intent intent = getIntent();
		type = intent.getIntExtra("com.altabex.team_weixin_role", 0);
		// Modes 3 and 4 require the serialized member extra and take the team id from it; every
		// other mode reads the plain string extra.
		if (4 != type && 3 != type) {
			teamid = intent.getStringExtra("com.altabex.entity.VIP.teamId");
		} else {
			vipInfo = (Team_memberSon) intent
					.getSerializableExtra("com.altabex.entitys.VIP");
			teamid = vipInfo.getTeamid() + "";
		}

	}

	@Override
	public void setTitle(int type) {
		switch (type) {
		case 1:
			centerText.setText("球队微信");
			weinxin.setHint("请输入球队微信");
			break;
		case 2:
			centerText.setText("球队联系方式");
			weinxin.setHint("请输入球队联系电话（手机号）");
			break;
		case 3:
			centerText.setText("角色选择");
			weinxin.setHint("请输入角色");
			break;
		case 4:
			centerText.setText("球衣号");
			weinxin.setHint("请输入球衣号码");
			break;
		case 5:
			centerText.setText("球队名称");
			weinxin.setHint("请输入球队名称(不能大于6个字)");
			break;
		default:
			break;
		}
	}

	public void setOnClickListener() {

		leftText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WeiXinActivity.this.finish();
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = weinxin.getText().toString().trim();
				// Input is trimmed first, so "   " counts as empty and is rejected in every mode.
				if (content == null || content.length() == 0) {
					new MessageErrPopupWindow(WeiXinActivity.this)
							.setErrorMessage("内容不能为空");
					return;
				}
				if (5 == type) {

					// length() counts UTF-16 units, so a six-character Chinese name passes and a
					// seven-character one fails.
					if (content.length() == 0 || content.length() > 6) {
						new MessageErrPopupWindow(WeiXinActivity.this)
								.setErrorMessage("球队名称不符合要求");
						return;
					}
				} else if (2 == type) {
					// The validator takes the EditText itself; a null return is treated as
					// rejection.
					if (StringUtils.verifyPhone(weinxin) == null) {
						new MessageErrPopupWindow(WeiXinActivity.this)
								.setErrorMessage("手机号码不正确");
						return;
					}
				} else if (1 == type) {
					if (StringUtils.verifyWeiXin(weinxin) == null) {
						new MessageErrPopupWindow(WeiXinActivity.this)
								.setErrorMessage("微信号不正确");
						return;
					}
				} else if (4 == type) {
					// isInteger is checked first so parseInt only sees numeric text; the range is
					// inclusive, so "0" and "999" pass and "1000" fails.
					if (!StringUtils.isInteger(content)) {
						new MessageErrPopupWindow(WeiXinActivity.this)
								.setErrorMessage("球衣号必须为数字");
						return;
					} else {
						if (Integer.parseInt(content) > 999
								|| Integer.parseInt(content) < 0) {
							new MessageErrPopupWindow(WeiXinActivity.this)
									.setErrorMessage("球衣号只能选择（0~999）");
							return;
						}
					}
				}

				// A new task per click, since an AsyncTask instance can be executed only once.
				WeixinAsytask weixintask = new WeixinAsytask();
				weixintask.execute();

			}
		});

	}

	class WeixinAsytask extends AsyncTask<Integer, Integer, Boolean> {
		/**
		 * Server failure code; it stays 0 when parsing or the request throws, so in mode 5 an IO
		 * error shows the "name change failed" toast.
		 */
		int code = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			// This sends the trimmed field text, the same text the checks above ran on.
			weixinText = weinxin.getText().toString().trim();
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			// Each mode picks its own action and field names; mode 3 sends member_id and
			// location_name but no teamid.
			if (1 == type) {
				param.add(new BasicNameValuePair("action", "updatewechat"));
				param.add(new BasicNameValuePair("teamid", teamid));
				param.add(new BasicNameValuePair("team_wechat", weixinText));

			} else if (2 == type) {
				param.add(new BasicNameValuePair("action", "updateontactway"));
				param.add(new BasicNameValuePair("teamid", teamid));
				param.add(new BasicNameValuePair("team_contactway", weixinText));
			} else if (3 == type) {
				param.add(new BasicNameValuePair("action",
						"mudeteMemberlocation"));
				param.add(new BasicNameValuePair("member_id", vipInfo.getMember_id() +""));
				param.add(new BasicNameValuePair("location_name", weixinText));
			} else if (4 == type) {
				param.add(new BasicNameValuePair("action",
						"mudeteMembernumber"));
				param.add(new BasicNameValuePair("teamid", teamid));
				param.add(new BasicNameValuePair("member_id", vipInfo.getMember_id() +""));
				param.add(new BasicNameValuePair("member_number", weixinText));
			} else if (5 == type) {
				param.add(new BasicNameValuePair("action", "teamname"));
				param.add(new BasicNameValuePair("teamid", teamid));
				param.add(new BasicNameValuePair("teanname", weixinText));
			}

			try {
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								WeiXinActivity.this, HttpRequestUtils.url,
								param));
				// Only states "0" and "101" count as failure; any other state, or a missing
				// branch, is success, while exceptions fall through to false.
				if (json.get("state").toString().equals("0")) {
					code = 0;
					return false;
				} else if (json.get("state").toString().equals("101")) {
					code = 101;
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
			dialog.cancel();
			if (result) {
				// The result reuses the launching intent, so its original extras go back with
				// "data".
				Intent intent = getIntent();
				intent.putExtra("data", weixinText);
				// Only modes 1 and 2 also update the shared static team info; the other modes rely
				// on the caller reading "data".
				if (1 == type) {
					MyteamManagerActivity.TEAMINFO.setTeam_wechat(weixinText);
					WeiXinActivity.this.setResult(RESULT_OK, intent);
				} else if (2 == type) {
					MyteamManagerActivity.TEAMINFO
							.setTeam_contactway(weixinText);
					WeiXinActivity.this.setResult(RESULT_OK, intent);
				} else {
					WeiXinActivity.this.setResult(RESULT_OK, intent);
				}
				WeiXinActivity.this.finish();
			} else if (4 == type && code == 101) {
				Toast.makeText(WeiXinActivity.this, "球衣号已被使用",
						Toast.LENGTH_LONG).show();
			}
			else if (5 == type) {
				if (code==0) {
					Toast.makeText(WeiXinActivity.this, "球队名称修改失败",
							Toast.LENGTH_LONG).show();
				}else if (code==101) {
					Toast.makeText(WeiXinActivity.this, "球队名称已被占用",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(WeiXinActivity.this, "数据保存失败",
						Toast.LENGTH_LONG).show();
			}
		}

	}

}
