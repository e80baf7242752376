/*
 * Collects a sponsor name and picture, then either returns them to the caller or uploads them to
 * the server. The picture comes from a PhotoPopupWindow, which reports back through mHandler;
 * onActivityResult forwards the camera and gallery results to that same popup. When the launch
 * extra "if" is "P", the name and local image path go back as the result. When it is "A",
 * UploadSponsorAsytask uploads the image file and, on success, starts UplodeAsytask to post the
 * sponsor record. The progress dialog shown by the first task is dismissed by whichever task ends
 * that chain.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Sponsors;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.PhotoPopupWindow;
import com.altabex.upload.image.UploadUtil;
import com.altabex.util.ExitApplication;
import com.altabex.util.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSponsorActivity extends Activity implements View.OnClickListener {
	private LinearLayout back;
	private Button complete;
	private ImageView uploading_sponsor;
	private TextView textname;
	private PhotoPopupWindow photoPupupWindow;
	private String sponsorPic;
	private ProgressDialog load;
	InputMethodManager imm;
	private EditText edit_name;
	private Intent intent;
	private Bundle bundle;
	private Sponsors sponsors;
	private String flag;
	private String sponame;
	private String matches_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ladd_sponsor);
		ExitApplication.getInstance().addActivity(this);
		// 根据id来赋值
		edit_name = (EditText) findViewById(R.id.edit_name);
		uploading_sponsor = (ImageView) findViewById(R.id.uploading_sponsor);

		intent = getIntent();
		bundle = intent.getExtras();
		// The launching intent must carry extras: "if" picks the return-only ("P") or upload ("A")
		// path, and "matches_id" is later parsed as an int on the upload path.
		flag = bundle.getString("if");
		matches_id = bundle.getString("matches_id");

		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		complete = (Button) findViewById(R.id.button_cpmplete);
		back = (LinearLayout) findViewById(R.id.lefttext);

		// 设置文字
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("添加赞助商");
		// 设置返回监听
		back.setOnClickListener(this);
		// 设置响应监听
		uploading_sponsor.setOnClickListener(this);
		complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lefttext:
			finish();
			break;
		case R.id.uploading_sponsor:
			// 隐藏软键盘
			imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(uploading_sponsor.getWindowToken(), 0);

			photoPupupWindow = new PhotoPopupWindow();
			// The popup sends the chosen picture back through mHandler, and it also needs
			// onActivityResult to hand it the photo results, so it is kept in a field.
			photoPupupWindow.getPhotoPopup(this, mHandler, 150, 150, 1);

			break;
		case R.id.button_cpmplete:
			// 判断名字和图片是不是都添加了
			if (!TextUtils.isEmpty(edit_name.getText()) && sponsorPic != null) {
				// A flag other than "P" or "A" leaves a filled-in form with no action.
				if (flag.equals("P")) {
					sponame = edit_name.getText().toString();
					intent = getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("spoName", sponame);
					bundle.putString("spoPic", sponsorPic);
					intent.putExtras(bundle);
					// Result code 0 carries "spoName" and "spoPic"; here the picture is still the
					// local file path, not an uploaded one.
					setResult(0, intent);
					finish();
				} else if (flag.equals("A")) {
					UploadSponsorAsytask asyn = new UploadSponsorAsytask();
					asyn.execute();
				}

			} else {
				Toast.makeText(this, "名称和图片都添加了吗，亲？", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only these request codes are passed to the popup that started the camera or gallery
		// request; the popup then answers through mHandler.
		if (requestCode == 10 || requestCode == 20 || requestCode == 40 || requestCode == 50 || requestCode == 30) {
			try {
				photoPupupWindow.getResult(requestCode, resultCode, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the main thread. Message what 1 carries the local path under "data" and the image
	 * Uri under "Uri". Setting sponsorPic here is what lets the complete button pass its check. If
	 * the bitmap cannot be read, mesbitmap stays null and is still passed to toRoundCorner.
	 */
	final Handler mHandler = new Handler() {
		private Bitmap mesbitmap;
		private Uri spreadUri;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				sponsorPic = msg.getData().getString("data");
				spreadUri = msg.getData().getParcelable("Uri");
				mesbitmap = null;
				try {
					mesbitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), spreadUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				uploading_sponsor.setImageBitmap(ImageUtil.toRoundCorner(mesbitmap, 0));
				break;
			default:
				break;
			}
		}
	};
	private ArrayList<Sponsors> allSponsors = new ArrayList<Sponsors>();

	/**
	 * First upload step: sends the image file and keeps the server-side path in requestImagePath
	 * for the sponsor record.
	 */
	class UploadSponsorAsytask extends AsyncTask<Integer, Integer, Boolean> {

		private String requestImagePath;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			// This local flag hides the activity's flag field. The result is true only when the
			// server answered state "1" and returned a path.
			Boolean flag = false;
			if (sponsorPic != null) {
				File spilt = new File(sponsorPic);
				if (spilt != null) {
					System.out.println(sponsorPic);
					// 给服务器发送数据并回传
					String backbennerImageUrl = UploadUtil.uploadFile(spilt, HttpRequestUtils.upload_image);
					// string to josnobject
					JSONObject object;
					if (backbennerImageUrl != null) {
						try {
							object = new JSONObject(backbennerImageUrl);
							if (object.get("state").toString().equals("1")) {
								requestImagePath = object.getString("data");
								System.out.println(requestImagePath);
							} else
								return false;
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}

				flag = requestImagePath != null;
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Builds the record from the name currently in the text box, the server image path
				// and matches_id. The load dialog stays visible until UplodeAsytask finishes.
				sponsors = new Sponsors();
				sponsors.setSponsors_name(edit_name.getText().toString());
				sponsors.setSponsors_path(requestImagePath);
				sponsors.setMatches_id(Integer.parseInt(matches_id));
				UplodeAsytask asyn = new UplodeAsytask();
				asyn.execute();
			} else {
				load.dismiss();
				Toast.makeText(AddSponsorActivity.this, "上传失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Second step: serializes sponsors to JSON with Jackson and posts it as "sponsors" with action
	 * addSponsors. It returns true only when the reply's state is "1".
	 */
	class UplodeAsytask extends AsyncTask<Integer, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Integer... params) {

			JSONObject json;
			ObjectMapper mp;
			List<NameValuePair> param;
			try {
				mp = new ObjectMapper();
				param = new ArrayList<NameValuePair>();
				String sponJson = mp.writeValueAsString(sponsors);
				param.add(new BasicNameValuePair("sponsors", sponJson));
				param.add(new BasicNameValuePair("action", "addSponsors"));
				String data = CustomHttpClient.PostFromWebByHttpClient(AddSponsorActivity.this, HttpRequestUtils.url, param);
				json = new JSONObject(data);
				if (!json.get("state").toString().equals("1")) 
					return false;
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after a JSON or IO failure, including one from Jackson serialization.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				load.dismiss();
				Toast.makeText(AddSponsorActivity.this, "上传成功", Toast.LENGTH_LONG).show();
				// Adds the saved sponsor to the extras of the launching intent and returns them
				// with result code 0.
				bundle.putSerializable("sponsors", sponsors);
				intent.putExtras(bundle);
				setResult(0, intent);
				finish();
			}
			// A failure here also closes the screen, whereas a failed image upload keeps it open
			// for another try.
			if (!result) {
				load.dismiss();
				Toast.makeText(AddSponsorActivity.this, "上传失败", Toast.LENGTH_LONG).show();
				finish();
			}

		}

	}
}
