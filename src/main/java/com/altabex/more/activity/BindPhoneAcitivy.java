/*
 * Binds a phone number to the logged-in member in two steps. The code button validates the number
 * and runs GetVerifyCodeAsytask, which on success starts a 60-second countdown driven by a Handler
 * runnable; onDestroy removes that callback. The confirm button validates the number and the code,
 * then runs PhoneBindAsytask, which posts them with the member id. On success that task sets
 * RESULT_OK with the bound number as an intent extra.
 */
package com.altabex.more.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.VIP_DATA;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号码界面
 */
public class BindPhoneAcitivy extends Activity{
	
	private LinearLayout leftText;   //后退
	private TextView centerText; //标题
	private EditText edtPhone, edtCode;  //手机号码，验证码
	private Button btnCode, btnConfirm; //获取验证码,确认
	MessageErrPopupWindow err;
	InputMethodManager imm;	//获得输入法管理器，用以隐藏输入法
	/**
	 * Number captured when confirm is pressed; PhoneBindAsytask returns it to the caller, so it
	 * must be set before that task runs.
	 */
	String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_bind_phone);
		
		err = new MessageErrPopupWindow(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		getViews();
		setOnClickListener();
	}
	
	@Override
	protected void onDestroy() {
		// Removes a pending countdown tick so the runnable does not update the button after
		// destruction.
		handler.removeCallbacks(runable);
		super.onDestroy();
	}
	
	private void getViews(){
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		edtPhone = (EditText) findViewById(R.id.phone_text);
		edtCode = (EditText) findViewById(R.id.phone_vertify);
		btnCode = (Button) findViewById(R.id.phone_getvitify_code);
		btnConfirm = (Button) findViewById(R.id.phone_confirm);
		centerText.setText("绑定手机号码");
	}
	
	private void setOnClickListener(){
		//后退
		leftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//获取验证码
		btnCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏输入法
				imm.hideSoftInputFromWindow(btnCode.getWindowToken(), 0);
				// The request runs only when isContinueClick() returns false. An empty number
				// shows no message at all; a non-empty number that fails StringUtils.isPhone shows
				// an error.
				if(!CommenTimeUtils.isContinueClick()){
					String phone = edtPhone.getText().toString().trim();
					if(!TextUtils.isEmpty(phone)){
						if(StringUtils.isPhone(phone)){
							GetVerifyCodeAsytask task = new GetVerifyCodeAsytask();
							// The number is passed as the task parameter instead of being read
							// from the field in the background.
							task.execute(phone);
						}else{
							err.setErrorMessage("请输入正确的手机号码");
						}
					}
				}
			}
		});
		
		//确认绑定
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the code button, confirm is not gated by isContinueClick, and an empty
				// number again shows nothing.
				phone = edtPhone.getText().toString().trim();
				String code = edtCode.getText().toString().trim();
				if(!TextUtils.isEmpty(phone)){
					if(StringUtils.isPhone(phone)){
						// Checks run in order: a non-empty phone, a valid format, then a non-empty
						// code.
						if(TextUtils.isEmpty(code)){
							err.setErrorMessage("请输入验证码");
						}else{
							//请求绑定
							PhoneBindAsytask task = new PhoneBindAsytask();
							task.execute(phone, code);
						}
					}else{
						err.setErrorMessage("请输入正确的手机号码");
					}
				}
			}
		});
	}
	
	/**
	 * 手机验证码
	 */
	class GetVerifyCodeAsytask extends AsyncTask<String, Integer, Boolean>{
		String message = "";
		@Override
		protected Boolean doInBackground(String... result) {
			List<NameValuePair>	param = new ArrayList<NameValuePair>();
			// This request sends type badin along with the mobile number to the verification-code
			// URL.
			param.add(new BasicNameValuePair("type", "badin"));
			param.add(new BasicNameValuePair("mobile", result[0]));
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(BindPhoneAcitivy.this, 
						HttpRequestUtils.getVertifyCode, param));
				// Only state 0 counts as failure; other states succeed with data as the toast
				// text, and a missing data field ends in the fixed failure text through
				// JSONException.
				if(json.get("state").toString().equals("0")){
					message = "获取验证码失败";
					return false;
				}else{
					message = json.get("data").toString();
					return true;
				}
			} catch (JSONException e) {
				message = "获取验证码失败";
				e.printStackTrace();
			} catch (IOException e) {
				message = "获取验证码失败";
				e.printStackTrace();
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				handler.post(runable);
			}
			Toast.makeText(BindPhoneAcitivy.this, message, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Countdown seconds, decremented before display, so the button shows 59 down to 1 and then
	 * resets to 60 for the next request.
	 */
	int time = 60;
	final Handler handler = new Handler();
	Runnable runable = new Runnable() {
		
		@Override
		public void run() {
			time--;
			if(time>0){
				// Reschedules itself each second while time is positive, keeping the button
				// disabled.
				handler.postDelayed(runable, 1000);
				btnCode.setText(""+time);
				btnCode.setEnabled(false);
			}else{
				// At zero the button is re-enabled with a retry label.
				handler.removeCallbacks(runable);
				btnCode.setText("重新获取验证码");
				btnCode.setEnabled(true);
				time = 60;
			}
		}
	};
	
	/**
	 * 绑定手机号码
	 */
	class PhoneBindAsytask extends AsyncTask<String, Integer, Boolean>{
		
		/**
		 * Default text, which is kept when an IO or JSON error occurs.
		 */
		String message = "绑定失败";
		
		@Override
		protected Boolean doInBackground(String... result) {
			//绑定手机号码请求
			List<NameValuePair>	param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "badin"));
			param.add(new BasicNameValuePair("mobile", result[0]));
			// Requires VIP_DATA to already hold a member, whose numeric id is sent as text.
			param.add(new BasicNameValuePair("vip_id", 
					String.valueOf(VIP_DATA.getInstance().getVip().getVip_id())));
			param.add(new BasicNameValuePair("code", result[1]));
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(BindPhoneAcitivy.this, 
						HttpRequestUtils.url, param));
				// State 2 means the code does not match, 101 that the number is already used, and
				// 0 a general failure; any other value counts as success.
				if(json.get("state").toString().equals("2")){
					message = "手机号和验证码不匹配";
					return false;
				}else if(json.get("state").toString().equals("101")){
					message = "手机号码已被使用";
					return false;
				}else if(json.get("state").toString().equals("0")){
					message = "绑定失败";
					return false;
				}else{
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
			if(result){
				// The launching intent is reused as the result data and carries the bound number
				// under "phone"; the screen stays open after success.
				Intent intent = getIntent();
				intent.putExtra("phone", phone);
				setResult(RESULT_OK, intent);
				Toast.makeText(BindPhoneAcitivy.this, "手机号绑定成功", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(BindPhoneAcitivy.this, message, Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
