/*
 * Splash screen that waits two seconds and then decides where the user goes. On first launch it
 * clears the first-run flag in the "esport" preferences and opens WelcomeActivity at page 0. If
 * LoginActivity has saved a phone number, it replays the PhoneLogin request in the background,
 * then goes to MenuActivity on success or LoginActivity on failure. Otherwise it opens
 * LoginActivity directly.
 */
package com.altabex.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.altabex.app.R;
import com.altabex.entitys.VIP;
import com.altabex.home.activity.MenuActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序启动时的界面
 * 
 */
public class MainActivity extends Activity {
	ProgressDialog dialog;
	// 个人记录信息
	SharedPreferences share;
	/**
	 * Defaults to true when the key is absent, so a fresh install counts as a first launch.
	 */
	private boolean isTure;// 判断是不是第一次登录

	private String vipPhone;
	private String vipPwd;
	private int version;
	/**
	 * Posts to the main thread; its pending callbacks are cleared in onDestroy.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.main);
		ExitApplication.getInstance().addActivity(this);
		// init runs on the main thread 2000 ms after creation.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				init();
			}
		}, 2000);
	}

	/**
	 * 启动时验证是 1、第一次 2、注册过 3、没注册过
	 * 
	 * @Title: init
	 * @Description:第一次时，直接引导到引导页
	 */
	public void init() {
		// The dialog is built here, where it is needed; only the background login task shows it.
		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		// 记住登录信息
		share = getSharedPreferences("esport", MODE_PRIVATE);
		isTure = share.getBoolean("isTure", true);
		vipPhone = share.getString("vipPhone", "");
		vipPwd = share.getString("vipPwd", "");
		if (isTure) {
			// The flag is cleared before leaving, so the guide appears only on the very first
			// launch.
			SharedPreferences.Editor edit = share.edit();
			edit.putBoolean("isTure", false);
			edit.commit();
			goGuide(0);
		} else if (!"".equals(vipPhone)) {
			LoginAsytask task = new LoginAsytask();
			task.execute();
		} else {
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a still-pending init, so routing does not start after the activity has been
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void goGuide(int current) {
		Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
		intent.putExtra("current", current);
		startActivity(intent);
		finish();
	}

	/**
	 * Replays the saved phone and password. Only state "0" counts as rejection; any other reply is
	 * parsed as a VIP, and any parse or IO failure returns false.
	 */
	class LoginAsytask extends AsyncTask<Integer, Integer, Boolean> {
		private VIP vip;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... arg0) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "PhoneLogin"));
				param.add(new BasicNameValuePair("account", vipPhone));
				param.add(new BasicNameValuePair("pws", vipPwd));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								MainActivity.this, HttpRequestUtils.url, param));
				if (json.get("state").toString().equals("0")) {
					return false;
				}
				// 取第一层数据
				String str = json.getString("data");
				vip = ObjecMapperUtils.getInstance().objectMapper.readValue(
						str, VIP.class);
				version = Integer.parseInt(json.getString("version").toString());
				return true;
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
			if (result) {
				// 登录成功
				Intent intent = new Intent(MainActivity.this,MenuActivity.class);
				// 需要给vip里面传人 全局别的地方需要用
				Bundle bundle = new Bundle();
				// Same key as LoginActivity.VIP_INFO, so MenuActivity reads the VIP the same way
				// on both paths.
				bundle.putSerializable("com.altabex.entitys.VIP", vip);
				bundle.putInt("version", version);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else {
				// Any failure, whether a rejection, an error or a bad reply, falls back to manual
				// login.
				Intent intent = new Intent(MainActivity.this,LoginActivity.class);
				startActivity(intent);
			}
			// Dismissed after both branches, once routing has been started.
			dialog.dismiss();
		}
	}
}
