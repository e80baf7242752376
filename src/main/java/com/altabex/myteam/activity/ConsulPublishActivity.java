/*
 * Publishes one news item: a title, a text body and an optional picture. Confirming first calls
 * setData, which checks the fields and fills infomation. If a picture was chosen,
 * UploadImageAsytask uploads it, keeps the returned path in requestImagePath, calls setData again
 * so the item carries that path, and then starts PostTeamAsytask; without a picture,
 * PostTeamAsytask starts at once. The picture is chosen through PhotoPopupWindow, whose results
 * come back through onActivityResult and reach the screen as a message to mHandler. When type is
 * 1, the item belongs to a game given in the intent, and the title may be left empty.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Game_teamSelcet;
import com.altabex.entitys.Information;
import com.altabex.entitys.VIP_DATA;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.popupwindow.PhotoPopupWindow;
import com.altabex.upload.image.PhotoAndSystemImage;
import com.altabex.upload.image.UploadUtil;
import com.altabex.util.ExitApplication;
import com.altabex.util.MaxLengthWatcher;
import com.altabex.util.ObjecMapperUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsulPublishActivity extends Activity implements View.OnClickListener {
	Information infomation;
	// 请求路径
	public String requestImagePath;
	private TextView centerText;
	private LinearLayout leftText;
	private EditText edtTitle;
	private EditText edtContent;
	private ImageView imgImage;
	private Button btnConfirm;
	public PhotoPopupWindow photoPopupWindow;
	private TextView txtTitleCount;
	private TextView txtContentCount;
	ProgressDialog dialog;// 进度条
	private int type;
	public Uri imageUri = null;
	public String imagePath = null;
	PhotoAndSystemImage photo;
	Game_teamSelcet infoConsul;

	/**
	 * A message with what 1 carries the chosen picture's file path under "data" and its Uri under
	 * "Uri"; the path later decides whether an upload runs, and the Uri is shown as a preview.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				imagePath = msg.getData().getString("data");
				imageUri = (Uri) msg.getData().getParcelable("Uri");
				imgImage.setImageURI(imageUri);
				}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consul_publish);
		ExitApplication.getInstance().addActivity(this);
		// One dialog is shared by both tasks, so it stays visible from the upload right through to
		// the post.
		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);// 进度条显示
		getViews();
		initData();

		setOnClickListener();
	}

	public void initData() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Type 1 means the intent also carries a Game_teamSelcet, whose two team names form a hint
		// such as "Lions" + "VS" + "Tigers" → "LionsVSTigers".
		type = bundle.getInt("com.altabex.consulPublish");
		if (1 == type) {
			infoConsul = (Game_teamSelcet) bundle
					.get("com.altabex.entitys.team_info");
			edtTitle.setHint(infoConsul.getMyteamname() + "VS"
					+ infoConsul.getGame_vsTeamname());
		}
	}

	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		edtTitle = (EditText) findViewById(R.id.consul_title);
		edtContent = (EditText) findViewById(R.id.consul_content);
		txtTitleCount = (TextView) findViewById(R.id.title_count);
		txtContentCount = (TextView) findViewById(R.id.content_count);
		imgImage = (ImageView) findViewById(R.id.consul_image);
		btnConfirm = (Button) findViewById(R.id.consul_confirm);
		centerText.setText("资讯发布");
	}

	public void setOnClickListener() {
		imgImage.setOnClickListener(this);
		leftText.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		// The title watcher gets 24 and the content watcher 10000, each with its own count
		// TextView.
		edtTitle.addTextChangedListener(new MaxLengthWatcher(24, edtTitle,
				txtTitleCount));
		edtContent.addTextChangedListener(new MaxLengthWatcher(10000,
				edtContent, txtContentCount));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.lefttext:
			finish();
			break;
		case R.id.consul_image:
			photoPopupWindow = new PhotoPopupWindow();
			// The popup is given this screen's handler, so the chosen picture comes back through
			// mHandler.
			photoPopupWindow.getPhotoPopup(this, mHandler, 800, 500,
					3);
			break;
		case R.id.consul_confirm:
			// 校验数据并且赋值
			if(setData()) {
				// 图片是否上传
				if (imagePath != null) {
					UploadImageAsytask task = new UploadImageAsytask();
					task.execute();
				} else {
					PostTeamAsytask task = new PostTeamAsytask();
					task.execute();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 图片
		if (requestCode == 10
				|| requestCode == 20
				|| requestCode == 40
				|| requestCode == 50
				|| requestCode == 30) {
			try {
				photoPopupWindow.getResult(requestCode, resultCode, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		}

	/**
	 * 校验数据并且赋值
	 */

	public Boolean setData() {
		// Because && binds tighter than ||, content must be non-empty when the title has text or
		// type is 1. A blank title with any other type gives the "主题不能为空" error. Example: type 1,
		// blank title, content "abc" passes, and the title becomes the hint.
		infomation = new Information();
		MessageErrPopupWindow err = new MessageErrPopupWindow(this);
		if (edtTitle.getText().toString().trim() != null
				&& edtTitle.getText().toString().trim().length() != 0 || 1 == type) {
			if (edtContent.getText().toString().toString() == null
					|| edtContent.getText().toString().trim().length() == 0) {
				err.setErrorMessage("内容不能为空");
				return false;
			}
		} else if (1 != type) {
			err.setErrorMessage("主题不能为空");
			return false;
		}
		if (1 == type
				&& edtTitle.getText().toString().trim().length() == 0) {
			infomation.setInformation_title(edtTitle.getHint().toString());
		} else {
			infomation.setInformation_title(edtTitle.getText().toString());
		}
		infomation.setInformation_content(edtContent.getText().toString());
		infomation.setInformation_account(VIP_DATA.getInstance().getVip()
				.getVip_name());
		// On the first call requestImagePath is not yet set for a new picture; the second call,
		// after the upload succeeds, is what puts the uploaded path into the item.
		infomation.setInformation_pcpath(requestImagePath);
		if (1 == type) {
			// For a game's item, the announcement id links the news to that game.
			infomation.setAnnounce_id(infoConsul.getAnnounce_id());
		}
		return true;
	}

	/**
	 * 访问图片上传Asytask
	 * 
	 * 
	 */
	class UploadImageAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			File file = new File(imagePath);
			// A File object made with new is never null, so the upload always runs once imagePath
			// is set.
			if (file != null) {
				// 请求服务器上传图片返回图片路径
				String request = UploadUtil.uploadFile(file,
						HttpRequestUtils.upload_image);
				// A null reply skips the parsing, and the result then depends on whether
				// requestImagePath already holds a value.
				if (request != null) {
					try {
						JSONObject json = new JSONObject(request);
						String state = json.get("state").toString();
						// Only state "1" counts as success; any other state fails the upload, and
						// the path is read from "data".
						if (!state.equals("1")) {
							return false;
						}
						requestImagePath = json
								.getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
						return false;
					}
				}
				System.out.println(requestImagePath);
				// 访问服务器成功
				if (requestImagePath == null) {
					return false;
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// 图片上传成功
			if (result) {
				// 数据封装
				if(setData())
				{
					PostTeamAsytask task = new PostTeamAsytask();
					task.execute();
				}
			} else {
				dialog.cancel();
				Toast.makeText(ConsulPublishActivity.this, "图片上传失败",
						Toast.LENGTH_LONG).show();
			}
		}

}

	/**
	 * 资讯发布post请求Asytask
	 * 
	 * 
	 */
	class PostTeamAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog may already be showing from the upload, so it is shown only when it is
			// not.
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				ObjectMapper mp = ObjecMapperUtils.getInstance().objectMapper;
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				// Jackson turns the whole Information object into one JSON string, which is sent
				// under "information" with action "addinformation".
				String str = mp.writeValueAsString(infomation);
				param.add(new BasicNameValuePair("action",
						"addinformation"));
				param.add(new BasicNameValuePair("information", str));
				String request = CustomHttpClient.PostFromWebByHttpClient(
						ConsulPublishActivity.this, HttpRequestUtils.url, param);
				JSONObject json;
				json = new JSONObject(request);
				String state = json.get("state").toString();
				// As with the upload, any state other than "1" is a failure, and JSON or IO errors
				// also give false.
				if (!state.equals("1")) {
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
			// 访问服务器成功
			dialog.cancel();
			if (result) {
				Toast.makeText(ConsulPublishActivity.this, "发布成功",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(ConsulPublishActivity.this, "发布失败",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
