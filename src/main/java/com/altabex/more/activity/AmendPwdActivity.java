/*
 * Handles two password flows chosen by the intent extra "type": 0 changes the logged-in account's
 * password from its old and new password, and 1 resets it from a phone number, an SMS code and a
 * new password. The same three input fields are reused, and initData relabels them for mode 1 and
 * shows a code button. confirmListener validates the input and starts ChangePassword, whose
 * integer argument selects which parameters are posted. GetVerifyCode requests a code and, on
 * success, starts a Handler-driven countdown on the code button; onDestroy removes that callback.
 */
package com.altabex.more.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
 * 修改密码页面
 */
public class AmendPwdActivity extends Activity{
	
	private LinearLayout leftText;   //后退
	private TextView centerText; //标题
	/**
	 * In mode 1 these fields hold the phone number, the SMS code and the new password rather than
	 * what their names say.
	 */
	private EditText oldPwd,newPwd,anginNewPwd;  //原始密码，新密码,再一次输入新密码
	private Button btnVertifyCode,confirm; //获取验证码,确认
	
	/**
	 * Trimmed field texts copied on the UI thread; the background tasks read these fields, not the
	 * views.
	 */
	private String newPassword,anginPassword,old;
	/**
	 * Mode from the intent extra: 0 changes a known password and 1 resets via SMS; any other value
	 * keeps the layout defaults, and confirm then does nothing.
	 */
	private int type;
	MessageErrPopupWindow err;
	InputMethodManager imm;	//获得输入法管理器，用以隐藏输入法
	final String VIP = "com.altabex.entitys.VIP";
	ObjectMapper mp = null;  //转换器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_modification_pwd);
		ExitApplication.getInstance().addActivity(this);
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		err = new MessageErrPopupWindow(this);
		mp = ObjecMapperUtils.getInstance().objectMapper;
		
		getViews();
		initData();  
		setOnClickListener();
	}
	
	@Override
	protected void onDestroy() {
		// Removes a pending countdown tick so the runnable does not touch the button after the
		// activity is destroyed.
		handler.removeCallbacks(runable);
		super.onDestroy();
	}
	
	/**
	 * 获取view
	 */
	private void getViews(){
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		oldPwd = (EditText) findViewById(R.id.oldpwd);
		newPwd = (EditText) findViewById(R.id.newpwd);
		anginNewPwd = (EditText) findViewById(R.id.anginnewpwd);
		btnVertifyCode = (Button) findViewById(R.id.more_getvitify_code);
		confirm = (Button) findViewById(R.id.confirm);
	}
	
	/**
	 * 根据标志位的值  显示不同的数据
	 */
	private void initData(){
		// Defaults to 0 when the extra is missing, so the change-password layout is the fallback.
		type = getIntent().getIntExtra("type", 0);
		if(type == 0){
			centerText.setText("修改密码");
			// Mode 0 masks the old and new fields; mode 1 below switches them to plain text
			// because they hold a phone number and a code.
			oldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}else if(1 == type){
			centerText.setText("忘记密码");
			oldPwd.setHint("请输入您的手机号码");
			oldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			newPwd.setHint("请输入验证码");
			newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			anginNewPwd.setHint("请设置新密码");
			// The code button becomes visible and clickable only in mode 1.
			btnVertifyCode.setVisibility(View.VISIBLE);
			btnVertifyCode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//隐藏输入法
					imm.hideSoftInputFromWindow(confirm.getWindowToken(), 0);
					//是否符合手机号码要求
					if(StringUtils.verifyPhone(oldPwd) == null){
						err.setErrorMessage("手机号不正确");
					}else{
						// old is copied here so that GetVerifyCode posts the number that was just
						// validated.
						old = oldPwd.getText().toString().trim();
						GetVerifyCode getVertify = new GetVerifyCode();
						getVertify.execute();
					}
				}
			});
		}
	}
	
	/**
	 * 设置点击监听
	 */
	private void setOnClickListener(){
		//后退
		leftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//确认
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏输入法
				imm.hideSoftInputFromWindow(confirm.getWindowToken(), 0);
				// confirmListener runs only when CommenTimeUtils.isContinueClick() returns false.
				if(!CommenTimeUtils.isContinueClick()){
					confirmListener();
				}
			}
		});
	}
	
	/**
	 * 确认修改密码
	 */
	private void confirmListener(){
		old = oldPwd.getText().toString().trim();  //原始密码
		newPassword = newPwd.getText().toString().trim();
		anginPassword = anginNewPwd.getText().toString().trim();
		// Mode 0 needs a trimmed new password of 6 to 16 characters that equals the repeat field;
		// for example "abc12" (5 characters) is rejected before any request. The old password is
		// not checked locally.
		if(type == 0){
		//判断密码是否为空
		if(TextUtils.isEmpty(newPassword)
				||newPassword.length()<6
				||newPassword.length()>16){
			err.setErrorMessage("密码不符合要求");
		}else{
			if(newPassword.equals(anginPassword)){
				//修改密码
				ChangePassword changePwd = new ChangePassword();
				// Argument 1 selects the updatepws request, which sends the account, the old
				// password and the new password.
				changePwd.execute(1);
				
			}else{
				err.setErrorMessage("两次输入密码不正确");
			}
		}
		}else if(1 == type){//忘记密码
			// Mode 1 checks in order: phone, a non-empty code, then a 6 to 16 character new
			// password from the third field; only the first failure is shown.
			if(StringUtils.verifyPhone(oldPwd) == null){
				err.setErrorMessage("手机号不正确");
			}else if(TextUtils.isEmpty(newPassword)){
				err.setErrorMessage("验证码不能为空");
			}else if(TextUtils.isEmpty(anginPassword)
					||anginPassword.length()<6
					||anginPassword.length()>16){
				err.setErrorMessage("密码不符合要求");
			}else{
				//修改密码
				ChangePassword changePwd = new ChangePassword();
				// Argument 2 selects the SMS reset request, which sends the phone, the code and
				// the new password.
				changePwd.execute(2);
			}
			
		}
	}
	
	/**
	 * 修改密码
	 */
	class ChangePassword extends AsyncTask<Integer, Integer, Boolean>{
		/**
		 * Failure reason read by onPostExecute: 2 and 101 get their own messages, while 0, the
		 * initial value, also covers exceptions and leads to the generic toast.
		 */
		int state = 0;

		@Override
		protected Boolean doInBackground(Integer... integers) {
			try {
				List<NameValuePair>	param = new ArrayList<NameValuePair>();
				if(1 == (integers[0])){
					param.add(new BasicNameValuePair("action", "updatepws"));
					param.add(new BasicNameValuePair("account", VIP_DATA.getInstance().getVip().getVip_account()));
					param.add(new BasicNameValuePair("pws", old));
					param.add(new BasicNameValuePair("newpws", newPassword));
				}else if(2 == integers[0]){
					param.add(new BasicNameValuePair("action", "SMS"));
					param.add(new BasicNameValuePair("mobile",old));
					param.add(new BasicNameValuePair("code", newPassword));
					param.add(new BasicNameValuePair("pws", anginPassword));
				}
				
				// The response must be JSON with a state field, and its value is compared as a
				// string, so a numeric 1 and a string "1" both mean success.
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getBaseContext(), HttpRequestUtils.url, param));
				//修改成功，返回数据为1
				if(json.get("state").toString().equals("0")){
					state = 0;
					return false;
				}else if(json.get("state").toString().equals("1")){
					return true;
				}
				else if(json.get("state").toString().equals("2")){
					state = 2;
					return false;
				}else{
					// Any state other than 0, 1 or 2 is recorded as 101, which onPostExecute
					// reports as a wrong original password.
					state = 101;
					return false;
				}
					
			} catch (IOException e) {
				// IO or JSON errors leave state at 0 and fall through to return false, so the user
				// sees the generic failure toast.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the UI thread; on success it shows a toast and closes the screen.
			if(result){
				Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_LONG).show();
				finish();
			}else{
				if(state == 2){
					new MessageErrPopupWindow(AmendPwdActivity.this).setErrorMessage("手机与验证码不匹配");
				}else if(state == 101){
					new MessageErrPopupWindow(AmendPwdActivity.this).setErrorMessage("原始密码不正确");
				}else{
					Toast.makeText(getApplicationContext(), "密码修改失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	
	/**
	 * Seconds left in the countdown. run decrements before displaying, so the button shows 59 down
	 * to 1, and on reaching 0 the value is reset to 60.
	 */
	int time = 60;
	final Handler handler = new Handler();
	Runnable runable = new Runnable() {
		
		@Override
		public void run() {
			time--;
			if(time>0){
				// Reschedules itself each second while time is positive, keeping the button
				// disabled throughout.
				handler.postDelayed(runable, 1000);
				btnVertifyCode.setText(""+time);
				btnVertifyCode.setEnabled(false);
			}else{
				// At zero the button is re-enabled with a retry label and time is reset, so the
				// next successful request counts down from 60 again.
				handler.removeCallbacks(runable);
				btnVertifyCode.setText("重新获取验证码");
				btnVertifyCode.setEnabled(true);
				time = 60;
			}
		}
	};
	
	/**
	 * 获取手机验证码
	 */
	class GetVerifyCode extends AsyncTask<Integer, Integer, Boolean>{
		/**
		 * Toast text: the server's data field on success, or a fixed failure text otherwise.
		 */
		String message = "";
		@Override
		protected Boolean doInBackground(Integer... result) {
			List<NameValuePair>	param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("mobile", old));
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(AmendPwdActivity.this, 
						HttpRequestUtils.getVertifyCode, param));
				// Only state 0 counts as failure; any other state succeeds with data as the
				// message, and a missing data field ends in the fixed failure text through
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
				// The countdown starts only after a successful request.
				handler.post(runable);
			}
			Toast.makeText(AmendPwdActivity.this, message, Toast.LENGTH_LONG).show();
		}
	}
}
