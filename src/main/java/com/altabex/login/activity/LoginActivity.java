/*
 * Login screen offering phone-and-password login, QQ and WeChat authorization, a path back to the
 * welcome pages and a password-reset link. Phone login posts action PhoneLogin on a background
 * task and parses a VIP from the reply's data field. On success it saves phone and password in the
 * "esport" preferences and opens MenuActivity with the VIP and version as extras; a state of 999
 * instead opens a page named by the server. QQ login obtains a session through the Tencent SDK,
 * fetches the user profile and posts it as TPOSLogin, ending the same way. A network location
 * listener registered in onCreate resolves the city once and caches it in the same preferences.
 */
package com.altabex.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.VIP;
import com.altabex.home.activity.MenuActivity;
import com.altabex.more.activity.AmendPwdActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private ImageButton qqLogin;
	private ImageButton weixinLongin;
	private LinearLayout leftText;
	private TextView txtForget;
	/**
	 * The "esport" preferences, also opened by MainActivity, which reads back vipPhone and vipPwd
	 * for automatic login.
	 */
	SharedPreferences share;

	// 整个vip 如果vip不为空就代表登录成功
	private VIP vip;
	/**
	 * Extras key for the VIP passed to MenuActivity; MainActivity uses the same literal string, so
	 * both entry paths hand over the VIP under one key.
	 */
	final String VIP_INFO = "com.altabex.entitys.VIP";
	// 定位
	LocationListener locationListener;
	LocationManager locationManager;
	private String Locality;
	ProgressDialog dialog;
	private Button button;
	private String phone;
	private String pwd;
	/**
	 * Parsed from the reply's version field and forwarded to MenuActivity under the extra
	 * "version".
	 */
	private int version;// 版本号
	private EditText edit;
	private EditText edit2;

	/** QQ登录用的 */
	private String AppId = "YOUR_QQ_APP_ID";
	/**
	 * Recreated on each QQ button press; onActivityResult forwards results to it only once it
	 * exists.
	 */
	public static Tencent mTencent;
	private Context context = null;

	/**
	 * Profile requester built from the current QQ token; getUserInfo relies on it having been set
	 * first.
	 */
	private UserInfo mInfo = null;
	/**
	 * 微信登陆用的
	 */
	public final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.login);
		ExitApplication.getInstance().addActivity(this);
		context = this;
		// Preferences are opened before location updates start, because updateLocation reads and
		// writes them.
		share = getSharedPreferences("esport", MODE_PRIVATE);
		/**
		 * 手机号码
		 */
		edit = (EditText) findViewById(R.id.phoneText);
		/**
		 * 密码
		 */
		edit2 = (EditText) findViewById(R.id.login_password);
		button = (Button) findViewById(R.id.login_on);
		qqLogin = (ImageButton) findViewById(R.id.login_qqico);
		weixinLongin = (ImageButton) findViewById(R.id.login_weixinico);
		leftText = (LinearLayout) findViewById(R.id.about_imageview_gohome);
		txtForget = (TextView) findViewById(R.id.login_forget);
		// One progress dialog is shared by both login tasks; each shows it before its request and
		// dismisses it afterwards.
		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		onClickListener();
		// The WeChat API is created and registered here so that api is ready before the WeChat
		// button can call sendAuthRequest.
		regToWx();
		getLocationByLocationManager();
	}

	private void onClickListener() {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps for which CommenTimeUtils.isContinueClick returns true are ignored.
				if (CommenTimeUtils.isContinueClick())
					return;
				phone = edit.getText().toString();
				// verifyPwd returns null for a password it rejects, and that case is reported as a
				// bad password format.
				pwd = StringUtils.verifyPwd(edit2);
				if (TextUtils.isEmpty(phone)) {
					new MessageErrPopupWindow(LoginActivity.this)
							.setErrorMessage("请输入登陆账号");
				} else if (pwd == null) {
					new MessageErrPopupWindow(LoginActivity.this)
							.setErrorMessage("密码格式不正确");
				} else {
					LoginAsytask task = new LoginAsytask();
					task.execute();
				}
			}
		});
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						WelcomeActivity.class);
				// Opens WelcomeActivity at page 2; MainActivity uses page 0 for a first launch.
				intent.putExtra("current", 2);
				startActivity(intent);
				finish();
			}
		});
		weixinLongin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendAuthRequest();
			}

		});
		qqLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qq_initialization();// 如果有登录的话，就不弹出授权页面
				qq_login();
			}
		});
		txtForget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						AmendPwdActivity.class);
				// type 1 is passed to AmendPwdActivity when the user arrives from the
				// forgotten-password link.
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
	}

	/**
	 * err tells onPostExecute why a false result happened: 0 means the server rejected the
	 * credentials (state "0"), 999 means the server asked for a page to be shown, and -1 means an
	 * IO or JSON failure.
	 */
	class LoginAsytask extends AsyncTask<Integer, Integer, Boolean> {
		int err = 0;
		String errUrl = null;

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
				param.add(new BasicNameValuePair("account", phone));
				param.add(new BasicNameValuePair("pws", pwd));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								LoginActivity.this, HttpRequestUtils.url,
								param));
				// state is compared as text, so a numeric 0 and a string "0" both match.
				if (json.get("state").toString().equals("0")) {
					err = 0;
					return false;

				} else if (json.get("state").toString().equals("999")) {
					// 999:需要打开服务器返回的页面
					err = 999;
					// For state 999, data holds a path that onPostExecute appends to
					// HttpRequestUtils.url_img.
					errUrl = json.get("data").toString();
					return false;
				}
				// 取第一层数据
				String str = json.getString("data");
				vip = ObjecMapperUtils.getInstance().objectMapper.readValue(
						str, VIP.class);
				version = Integer.parseInt(json.getString("version").toString());
				return true;
			} catch (IOException e) {
				err = -1;
				e.printStackTrace();
			} catch (JSONException e) {
				err = -1;
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The saved phone and password are what MainActivity.init replays on the next launch
			// to log in without this screen.
			if (result) {
				SharedPreferences.Editor edit = share.edit();
				edit.putString("vipPhone", vip.getVip_phone());
				edit.putString("vipPwd", pwd);
				edit.commit();// 提交信息
				// 登录成功
				Intent intent = new Intent(LoginActivity.this,MenuActivity.class);
				// 需要给vip里面传人 全局别的地方需要用
				Bundle bundle = new Bundle();
				bundle.putSerializable(VIP_INFO, vip);
				bundle.putInt("version", version);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing removes the login screen, so Back from the menu does not return here.
				finish();
			} else if (err == 999) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(HttpRequestUtils.url_img + errUrl);
				intent.setData(content_url);
				// The intent names a specific browser component; viewPage retries without it when
				// that component is absent.
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				viewPage(LoginActivity.this, intent);
			} else if (err == -1) {
				Toast.makeText(getApplicationContext(), "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "手机号与密码不正确", Toast.LENGTH_LONG).show();
			}
			// Reached after every branch, so the dialog never stays open after a reply or failure.
			dialog.dismiss();
		}
	}

	/**
	 * 第三方登录
	 * 
	 * @Title: qq_initialization
	 * @Description:进行登录的初始化
	 * @return void
	 */
	private void qq_initialization() {
		mTencent = Tencent.createInstance(AppId, context);
	}

	private void qq_login() {
		// With a valid session, the authorization screen is skipped and the profile is fetched
		// directly.
		if (!mTencent.isSessionValid()) {
			mTencent.login((Activity) context, "all", new IUiListener() {
				@Override
				public void onError(UiError arg0) {
					System.out.println("====QQ登录授权错误：" + arg0.errorMessage);
					Toast.makeText(LoginActivity.this.context, "QQ授权失败", Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onComplete(Object arg0) {
					System.out.println("====QQ登录授权返回信息：");
					// The profile requester is built from the token that the completed
					// authorization left in mTencent.
					mInfo = new UserInfo(LoginActivity.this.context,
							mTencent.getQQToken());
					getUserInfo();
				}

				@Override
				public void onCancel() {
					System.out.println("====QQ登录授权：用户取消");
					Toast.makeText(LoginActivity.this.context, "用户取消授权", Toast.LENGTH_SHORT)
							.show();
				}
			});
		} else {
			mInfo = new UserInfo(context, mTencent.getQQToken());
			getUserInfo();
		}
	}

	public void getUserInfo() {
		// onError and onCancel are empty, so a failed or cancelled profile fetch ends the QQ flow
		// without any message.
		mInfo.getUserInfo(new IUiListener() {
			@Override
			public void onError(UiError arg0) {
			}

			@Override
			public void onComplete(Object arg0) {
				System.out.println("===用户信息"
						+ arg0.toString().replace("/", ""));
				// The reply's nickname, gender and figureurl_qq_2 are sent as vip_name, vip_sex
				// and vip_path, with the QQ openid as the account.
				JSONObject response = (JSONObject) arg0;
				try {
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("action", "TPOSLogin"));
					param.add(new BasicNameValuePair("account", mTencent
							.getOpenId()));
					param.add(new BasicNameValuePair("vip_name", response
							.getString("nickname")));
					param.add(new BasicNameValuePair("vip_sex", response
							.getString("gender")));
					param.add(new BasicNameValuePair("vip_path", response
							.getString("figureurl_qq_2")));
					// The server call runs on a background task, keeping network work off the
					// callback thread.
					new Thirdpartylogin_qq_Asytask().execute(param);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Sends the TPOSLogin parameters and, on success, opens the menu just as phone login does, but
	 * without storing credentials.
	 */
	class Thirdpartylogin_qq_Asytask extends
			AsyncTask<List<NameValuePair>, String, Boolean> {

		/**
		 * Starts as an empty object so the field is never null before a reply is parsed.
		 */
		JSONObject json = new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(List<NameValuePair>... request) {
			try {
				json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								LoginActivity.this, HttpRequestUtils.url,
								request[0]));
				System.out.println("===授权登录，拿回的信息：" + json.toString());
				// state=0:异常
				if (!json.get("state").toString().equals("0")) {
					// 取第一层数据
					String str = json.getString("data");
					vip = ObjecMapperUtils.getInstance().objectMapper
							.readValue(str, VIP.class);
					version = Integer
							.parseInt(json.getString("version").toString());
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
			// The dialog is dismissed before branching, so it closes on both success and failure.
			dialog.dismiss();
			if (result) {
				Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(LoginActivity.this,
						MenuActivity.class);
				// 需要给vip里面传人 全局别的地方需要用
				Bundle bundle = new Bundle();
				bundle.putSerializable(VIP_INFO, vip);
				bundle.putInt("version", version);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(context, "解析返回信息失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mTencent exists only after the QQ button has been pressed; before that, results are not
		// forwarded.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 注册到微信
	 * 
	 * @Title: regToWx
	 * @return void
	 */
	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将该app注册到微信
		api.registerApp(APP_ID);
	}

	/**
	 * 微信登录请求授权
	 * 
	 * @Title: sendAuthRequest
	 * @return void
	 */
	private void sendAuthRequest() {
		// The request asks for the snsapi_userinfo scope, and sendReq hands it to WeChat. The
		// state string is carried along with the request.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "com_altabex";
		api.sendReq(req);
	}

	/**
	 * Opens a page that the server asks for in the browser component the intent names, or in
	 * any viewer on devices without it.
	 */
	static void viewPage(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Clearing the component makes the intent implicit, so any app handling the VIEW URI
			// can open it. If none exists, the error is only printed.
			intent.setComponent(null);
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e2) {
				e2.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// updateLocation drops the listener after its first fix, so this removal only acts when no
		// fix has arrived yet.
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
			locationListener = null;
		}
		super.onDestroy();
	}

	// 获取定位的地址s
	private void getLocationByLocationManager() {
		// 获取到 LocationManager 服务的引用
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Only onLocationChanged does work; the status and provider callbacks are left empty.
		locationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				updateLocation(location);
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		// 添加变更监听器
		locationManager.requestLocationUpdates("network", 0, 0,
				locationListener);
	}

	private void updateLocation(Location location) {
		double currentLatitude = location.getLatitude();
		double currentLongitude = location.getLongitude();

		// At most 100 addresses are requested, but only the first one is used.
		Geocoder gc = new Geocoder(this, Locale.getDefault());
		try {
			List<Address> locationList = gc.getFromLocation(currentLatitude,
					currentLongitude, 100);
			Address address = null;
			// With no address found, the method returns early; the finally block still removes the
			// listener.
			if (locationList != null && locationList.size() > 0) {
				address = locationList.get(0);
				StringBuilder sb = new StringBuilder();
				// The assembled address string is only printed.
				sb.append("AdminArea:" + address.getAdminArea() + ",");
				sb.append("SubAdminArea" + address.getSubAdminArea() + ",");
				sb.append("FeatureName" + address.getFeatureName() + ",");
				sb.append("Locality" + address.getLocality() + ",");
				sb.append("countryName" + address.getCountryName() + ",");
				sb.append("Premises" + address.getPremises() + ",");
				sb.append("SubLocality" + address.getSubLocality() + ",");
				sb.append("SubThoroughfare" + address.getSubThoroughfare()
						+ ",");
				sb.append("Thoroughfare" + address.getThoroughfare() + ",");
				System.out.println(sb);
			} else {
				return;
			}
			// When the geocoder gives no locality, the last cached city is used instead, or "" if
			// none has been stored.
			if (address.getLocality() == null) {
		
				// 这里这么写是因为上边获取的地址有可能返回为空
				Locality = share.getString("citys", "");
			} else {
				Locality = address.getLocality();
				SharedPreferences.Editor edit = share.edit();
				// Saves the area, city and sub-locality under "AdminArea", "citys" and
				// "SubLocality" in the shared preferences.
				edit.putString("AdminArea", address.getAdminArea());
				edit.putString("citys", Locality);
				edit.putString("SubLocality", address.getSubLocality());
				edit.commit();
			}
		} catch (IOException e) {
		} finally {
			// 获取到地址后，取消侦听
			locationManager.removeUpdates(locationListener);
			locationListener = null;
		}
	}
}
