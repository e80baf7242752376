/*
 * Drives the sign-up screen: the phone, SMS code and twice-typed password are checked locally by
 * verifyUser and then posted by RegisterAsytask. GetVerifyCode requests the SMS code and, on
 * success, starts the runable countdown on the verify-code button. QQ sign-in runs
 * qq_initialization, qq_login, getUserInfo, then Thirdpartylogin_qq_Asytask, while WeChat sign-in
 * only sends an auth request. Both server tasks open MenuActivity with the parsed VIP under the
 * VIP_INFO key and finish this activity. The register task reads the fields phones and pwdAgains
 * that verifyUser fills, so validation must run first.
 */
package com.altabex.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.VIP;
import com.altabex.home.activity.MenuActivity;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: RegisterActivity
 * @Description: 注册
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
       private LinearLayout back;
	   private EditText phone,editCode,pwd,pwdAgain;
	   private Button btnVertifyCode;
	   private ImageButton qq,weixin;
	   private Button config;
	   private IWXAPI api;
	   /**
	    * Bundle key under which the parsed VIP is handed to MenuActivity by both the registration
	    * task and the QQ task.
	    */
	   final String VIP_INFO="com.altabex.entitys.VIP";
	   ProgressDialog dialog;
	   String phones;
	   String pwds;
	   String pwdAgains;
	   String code;
	   /**
	    * Request list shared with RegisterAsytask, which clears it at the start of each run before
	    * refilling it; the other tasks build their own lists.
	    */
	   List<NameValuePair> param=new ArrayList<NameValuePair>();
		/**
		 * Created on each QQ click by qq_initialization and null until then, which
		 * onActivityResult checks before forwarding.
		 */
		public static Tencent mTencent;
		/**
		 * Seconds left on the verify-code countdown; runable resets it to 60 once it reaches 0.
		 */
		int time = 60;
		final Handler handler = new Handler();
		/**
		 * Each run takes one second off and reposts itself one second later. Trace: handler.post
		 * starts it, and the first run shows 59 and disables the button; the run that brings time
		 * to 0 stops reposting, restores the button text, re-enables it and resets time, so the
		 * button stays disabled for about 59 seconds.
		 */
		Runnable runable = new Runnable() {
			@Override
			public void run() {
				time--;
				if (time > 0) {
					handler.postDelayed(runable, 1000);
					btnVertifyCode.setText(time + "");
					btnVertifyCode.setEnabled(false);
				} else {
					handler.removeCallbacks(runable);
					btnVertifyCode.setText("重新获取验证码");
					btnVertifyCode.setEnabled(true);
					time = 60;
				}
			}
		};
		/**
		 * QQ app id passed to Tencent.createInstance.
		 */
		private String AppId = "YOUR_QQ_APP_ID";
		private Context context = null;
		private UserInfo mInfo = null;		
		/**
		 * WeChat app id passed to WXAPIFactory.createWXAPI.
		 */
		public final String APP_ID="YOUR_WECHAT_APP_ID"; 
		/**
		 * Set by the QQ task from the server's "version" field and forwarded to MenuActivity.
		 */
		private int version;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.register);
		ExitApplication.getInstance().addActivity(this);
		// Progress dialog shared by RegisterAsytask and the QQ task, shown in their onPreExecute
		// and closed in their onPostExecute.
		dialog=LoadProgressDialog.loadDialog("温馨提示","正在加载",this);
		context = this;
		getViews();
		setOnClickLinstener();
	}
	@Override
	protected void onDestroy() {
		// Drops a pending countdown tick so runable does not touch the button after the activity
		// is destroyed.
		handler.removeCallbacks(runable);
		super.onDestroy();
	}
	public void getViews()
	{
		back=(LinearLayout) findViewById(R.id.register_pointico);
		phone=(EditText) findViewById(R.id.phonetext);
		editCode=(EditText) findViewById(R.id.register_code);
		pwd = (EditText) findViewById(R.id.register_password);
		pwdAgain=(EditText) findViewById(R.id.register_password_again);
		btnVertifyCode=(Button)findViewById(R.id.more_getvitify_code);
		config=(Button) findViewById(R.id.register_on);
		qq=(ImageButton) findViewById(R.id.register_qqico);
		weixin=(ImageButton) findViewById(R.id.register_weixinico);
	}
	public void setOnClickLinstener() {
		config.setOnClickListener(this);
		qq.setOnClickListener(this);
		weixin.setOnClickListener(this);
		back.setOnClickListener(this);
		phone.setFocusable(true);
		// The verify-code button validates only the phone, storing it in phones, which
		// GetVerifyCode then sends.
		btnVertifyCode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				phones=StringUtils.verifyPhone(phone);
				if(phones!=null)
				{
					GetVerifyCode code=new GetVerifyCode();
					code.execute();
				}else
				{
					new MessageErrPopupWindow(RegisterActivity.this).setErrorMessage("请输入正确的手机号");
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_pointico:
			// Back returns to WelcomeActivity with current=2, which it uses as the start page
			// index, landing on the page that holds the login and register buttons.
			Intent intent=new Intent(RegisterActivity.this,WelcomeActivity.class);
			intent.putExtra("current", 2);
			startActivity(intent);
			finish();
			break;
		case R.id.register_on:
			// Proceeds only when CommenTimeUtils.isContinueClick() returns false.
			if(CommenTimeUtils.isContinueClick()==false)
			{
				if(verifyUser())
				{
					// Passes phones, pwdAgains and code; doInBackground reads phones and pwdAgains
					// straight from the activity fields and code from the task's own field.
					RegisterAsytask task=new RegisterAsytask(phones, pwdAgains,code);
					task.execute();
				}
			}
		     break;
		case R.id.register_qqico:
			if(CommenTimeUtils.isContinueClick()==false)
			{
				qq_initialization();
				qq_login();
			}
		     break;
		case R.id.register_weixinico:
			if(CommenTimeUtils.isContinueClick()==false)
			{
				sendAuthRequest();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Checks in a fixed order and reports only the first failure: phone format, empty code, the
	 * password rule via StringUtils.verifyPwd, then a match with the trimmed second entry.
	 * Example: valid phone, code "1234" and pwds null give "密码不符合要求" and false. It also fills
	 * phones, code, pwds and pwdAgains for the register task.
	 */
	public boolean verifyUser()
	{
		boolean bool = false;
		phones=StringUtils.verifyPhone(phone);
		code=editCode.getText().toString();
		if (phones !=null) {
			pwds=StringUtils.verifyPwd(pwd);
			pwdAgains=pwdAgain.getText().toString().trim();
			if (code.length()==0) {	
				new MessageErrPopupWindow(this).setErrorMessage("验证码不能为空");
			} 
			else if(pwds==null) {
				new MessageErrPopupWindow(this).setErrorMessage("密码不符合要求");
			}else if (!pwds.equals(pwdAgains)) {
				new MessageErrPopupWindow(this).setErrorMessage("两次密码不一致");
			} 
			else {
				bool = true;
			}
		}else
		{
			new MessageErrPopupWindow(this).setErrorMessage("请输入正确的手机号");
		}
		return bool;
	}

	/******************************************** qq ***************************************************/
	private void qq_initialization() {
		// A new Tencent instance is made on every QQ click and replaces the static one.
		mTencent = Tencent.createInstance(AppId, context);
	}

	@SuppressWarnings("deprecation")
	private void qq_login() {
		// With a valid cached session, login is skipped and user info is fetched with the existing
		// token.
		if (!mTencent.isSessionValid()) {
			// 采用IUiListener方式进行登陆
			mTencent.login((Activity) context, "all", new IUiListener() {
				// 用户点击了授权成功之后的反馈
				public void onComplete(Object value) {
					System.out.println("====QQ登录授权成功");
					// Runs once the user approves; builds UserInfo from the fresh token, then
					// getUserInfo posts the profile to the server.
					mInfo = new UserInfo(context, mTencent.getQQToken());
					getUserInfo();
				}
				// 用户点击了取消授权的反馈
				public void onCancel() {
					System.out.println("====QQ登录授权：用户取消");
					Toast.makeText(context, "用户取消授权", Toast.LENGTH_SHORT).show();

				}
				// 用户授权失败的反馈
				public void onError(UiError arg0) {
					System.out.println("====QQ登录授权错误："+ arg0.errorMessage);
					Toast.makeText(context, "QQ授权失败", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			mInfo = new UserInfo(context, mTencent.getQQToken());
			getUserInfo();
		}

	}

	public void getUserInfo() {
		// Cancel and error are ignored here, so only onComplete moves the flow on.
		mInfo.getUserInfo(new IUiListener() {
			public void onCancel() {
			}

			public void onComplete(Object value) {
				System.out.println("===用户信息"+ value.toString().replace("/", ""));
				// Reads nickname, gender and figureurl_qq_2 from the QQ profile; if any key is
				// missing, getString throws and no server request is sent.
				JSONObject response = ((JSONObject) value);
				try {
					// 用QQ返回的用户信息组装第三方登录参数
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					// The account sent with action TPOSLogin is the QQ openId rather than a phone
					// number.
					param.add(new BasicNameValuePair("action", "TPOSLogin"));
					param.add(new BasicNameValuePair("account", mTencent.getOpenId())); // 账号
					param.add(new BasicNameValuePair("vip_name", response.getString("nickname"))); // 用户名
					param.add(new BasicNameValuePair("vip_sex", response.getString("gender")));
					param.add(new BasicNameValuePair("vip_path", response.getString("figureurl_qq_2"))); // 头像
					new Thirdpartylogin_qq_Asytask().execute(param);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			public void onError(UiError arg0) {
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mTencent != null) {
			// The QQ SDK delivers its login result through this activity; forwarding it here is
			// what reaches the IUiListener passed to login.
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}
	/******************************************** QQ ***************************************************/	
	/******************************************** 微信 ***************************************************/	
	private void sendAuthRequest() {
		//SendAuth 是授权登录，在微信客户端类似于登录回调
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// Only sends the WeChat request; scope snsapi_userinfo asks for the profile, and state is
		// returned with the reply.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "com_altabex";
		//scope 表示应用授权作用域，如获取用户个人信息则填写 snsapi_userinfo
		api.sendReq(req);
		//state 标识由微信终端回传，用于保持请求和回调的状态
	}

	/**
	 * Server state "0" is a failure. Any other state counts as success, and "data" is shown as the
	 * toast text. After an IO or JSON exception, the toast says "获取验证码失败". The countdown
	 * starts only on success.
	 */
	class GetVerifyCode extends AsyncTask<Integer,Integer,Boolean>{
		String message="";
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("mobile",phones));
			param.add(new BasicNameValuePair("type","poh"));
			try {
				JSONObject json=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(RegisterActivity.this,HttpRequestUtils.getVertifyCode,param));
				if(json.get("state").toString().equals("0"))
				{
					message="获取验证码失败";
					return false;
				}else
				{
					message=json.get("data").toString();
					return true;
				}
			} catch (JSONException e) {
				message="获取验证码失败";
				e.printStackTrace();
			} catch (IOException e) {
				message="获取验证码失败";
				e.printStackTrace();
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result)
			{
				// onPostExecute runs on the UI thread, so posting runable starts the countdown at
				// once; on failure the button stays enabled.
				handler.post(runable);
			}
			Toast.makeText(RegisterActivity.this,message,Toast.LENGTH_LONG).show();
		}
		
	}
	// 异步线程
	class RegisterAsytask extends AsyncTask<Integer, Integer, Boolean> {
		String message;
		String errUrl=null;
		VIP vip;
		String phone;
		String code;
		String password;
		public RegisterAsytask(String phone, String password,String code) {
			this.phone=phone;
			this.code=code;
			this.password=password;			
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		// 运行在后台线程中，提交注册信息
		@Override
		protected Boolean doInBackground(Integer... params) {
			// Clears the shared list first so that a repeated registration does not resend the
			// previous pairs.
			param.clear();
			try {
				param.add(new BasicNameValuePair("action", "addvip"));
				param.add(new BasicNameValuePair("account", phones));
				param.add(new BasicNameValuePair("pws", pwdAgains));
				param.add(new BasicNameValuePair("code", code));
				JSONObject json=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(RegisterActivity.this,
				HttpRequestUtils.url, param));
				// State mapping: 0 is failure, 1 is success with data parsed into VIP, 2 is a
				// code/phone mismatch, 101 is an existing user, and 999 is maintenance with data
				// as a path. Any other state, or an exception, returns false with message still
				// null.
				if(json.get("state").toString().equals("0"))
				{
					message="注册失败";
					return false;	
				}
				else if (json.get("state").toString().equals("1")) {					
					vip=ObjecMapperUtils.getInstance().objectMapper.readValue(json.getString("data"), VIP.class);
					return true;
				}
				else if (json.get("state").toString().equals("2")) {
					message="验证码与手机号不匹配";
					return false;
				}
				else if (json.get("state").toString().equals("101")) {
					message="用户已存在";
					return false;
				}
				else if (json.get("state").toString().equals("999")) {
					message="系统维护";
					errUrl=json.get("data").toString();
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}

		// 运行在ui线程中，在doInBackground()执行完毕后执行
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.cancel();
			if(result)
			{
				Intent intent=new Intent(RegisterActivity.this,MenuActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable(VIP_INFO, vip);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}else
			{
				// Maintenance is recognized by its message text, which is set only for state 999.
				if("系统维护".equals(message))
				{
					System.out.println(HttpRequestUtils.url_img+errUrl);
					// The VIEW intent targets HttpRequestUtils.url_img joined with the path from
					// data, and LoginActivity.viewPage starts it.
					Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(HttpRequestUtils.url_img+errUrl)); 
					// Prefers the stock browser component and falls back to any viewer
					// on devices without it.
					intent.setClassName("com.android.browser","com.android.browser.BrowserActivity"); 
					LoginActivity.viewPage(RegisterActivity.this, intent);
				}else
				{		
					// Every other failure shows message in an error popup.
					MessageErrPopupWindow err=new MessageErrPopupWindow(RegisterActivity.this);
					err.setErrorMessage(message);
				}
				
			}
		}
	}
	class Thirdpartylogin_qq_Asytask extends AsyncTask<List<NameValuePair>, String, Boolean> {
		private VIP vip;
		JSONObject json=new JSONObject();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		@Override
		protected Boolean doInBackground(List<NameValuePair>... params) {
			try {
				json=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(RegisterActivity.this, HttpRequestUtils.url,params[0]));
				System.out.println("===授权登录，拿回的信息："+json.toString());
				// Only state 0 fails; any other state parses data into a VIP and version into an
				// int.
				if(json.get("state").toString().equals("0"))
				{
					return false;
				}
				else{										
					String str=json.getString("data");
					vip=ObjecMapperUtils.getInstance().objectMapper.readValue(str, VIP.class);
					// version arrives as a string and is parsed into the activity field, which
					// onPostExecute later reads.
					version = Integer.parseInt(json.getString("version").toString());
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
			dialog.dismiss();
			if(result)
			{
				Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(RegisterActivity.this,MenuActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable(VIP_INFO, vip);
				// Unlike registration, this path also passes version to MenuActivity.
				bundle.putInt("version", version);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}else
			{
				// Shown for state 0 as well as for network or parse exceptions.
				Toast.makeText(context, "解析返回信息失败", Toast.LENGTH_SHORT).show();
			}
			
		}

	}
	/******************************************** 微信 ***************************************************/
}
