/*
 * initData reads the team id, getViews finds the title bar, text field, counter and button, and
 * setOnClickListener wires back, submit and the 200-character watcher. Submit checks for empty
 * text and then runs IntroduceAsytask. It posts action "updateExplain" with the team id and text,
 * and its outcome decides whether the screen returns RESULT_OK or shows an error toast.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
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
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.util.ExitApplication;
import com.altabex.util.MaxLengthWatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the description of the team whose id arrives under "com.altabex.entity.VIP.teamId" and
 * returns the new text to the caller.
 */
public class IntroduceActivity  extends Activity
{
	private TextView centerText;
	private LinearLayout leftText;
	private EditText editIntroduce;
	private TextView txtCount;
	private Button btnConfirm;
	private String introduce;
	private String teamid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_introduction);
		ExitApplication.getInstance().addActivity(this);
		// 数据初始化
		initData();
		// 控件初始化
		getViews();
		// 单击事件设置
		setOnClickListener();
	}

	/**
	 * 控件初始化
	 */
	public void getViews()
	{
		centerText = (TextView) findViewById(R.id.textname);
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		editIntroduce = (EditText) findViewById(R.id.introduce_text);
		txtCount = (TextView) findViewById(R.id.introduce_count);
		//提交按钮
		btnConfirm = (Button) findViewById(R.id.introdece_confirm);
		centerText.setText("球队简介");
	}

	/**
	 * 数据的初始化
	 */
	public void initData()
	{
		// The id is read as a String extra; if it is missing, teamid is null and is sent as the
		// "teamid" value as it is.
		teamid = getIntent().getStringExtra("com.altabex.entity.VIP.teamId");
	}

	/**
	 * 控件单击事件设置
	 */
	public void setOnClickListener()
	{
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {IntroduceActivity.this.finish();}
		});

		//提交
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty string is stopped here; text made only of spaces is still
				// sent.
				if (editIntroduce.getText().toString().equals("") || editIntroduce.getText().toString() == null) {
					new MessageErrPopupWindow(IntroduceActivity.this).setErrorMessage("球队简介不能为空");
				} else {
					IntroduceAsytask introduceAsytask = new IntroduceAsytask();
					introduceAsytask.execute();
				}
			}
		});

		// The watcher is given a limit of 200 and the counter view that goes with it.
		editIntroduce.addTextChangedListener(new MaxLengthWatcher(200,editIntroduce,txtCount));
	}

	/**
	 * 修改简介AsyncTask
	 * 
	 */
	class IntroduceAsytask extends AsyncTask<Integer, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(Integer... params)
		{
			// The text is kept in a field so that onPostExecute can hand the same value back to
			// the caller.
			introduce = editIntroduce.getText().toString();
			try
			{
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action",
						"updateExplain"));
				param.add(new BasicNameValuePair("teamid", teamid));
				param.add(new BasicNameValuePair("team_Explain",
						introduce));
				String request = CustomHttpClient.PostFromWebByHttpClient(IntroduceActivity.this,
						HttpRequestUtils.url, param);

				JSONObject json;
				json = new JSONObject(request);
				String state = json.get("state").toString();
				// Only state "0" counts as failure here; any other state value is taken as
				// success.
				if (state.equals("0"))
				{
					return false;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// Parse and network errors are both reported as failure, which leads to the "提交失败"
				// toast.
				return false;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if (result)
			{
				// 访问服务器成功
				// 返回修改的数据给上个页面
				Intent intent = getIntent();
				// The launching intent is reused as the result, and the caller finds the new
				// description under "data".
				intent.putExtra("data", introduce);
				setResult(RESULT_OK, intent);
				finish();
			}
			else
			{
				Toast.makeText(IntroduceActivity.this, "提交失败", Toast.LENGTH_LONG)
						.show();
			}
		}

	}
}
