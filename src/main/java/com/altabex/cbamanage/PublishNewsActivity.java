/*
 * Collects a title, body text and pictures for one match, then publishes them in two network
 * steps. Each picture chosen through PhotoPopupWindow comes back to mHandler, which stores its
 * path in newsList and adds a thumbnail to the gallery strip. The complete button fills the shared
 * coverage object and starts UplodeNewsPicAsytask, which uploads every path and records the
 * returned names in img. Only when all uploads succeed does it start PublishNewsAsytask, which
 * posts coverage and img as JSON. The dialog load is shown before the upload and dismissed by
 * whichever task ends the chain.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Coverage;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishNewsActivity extends Activity implements View.OnClickListener{

	private EditText news_edit_theme;
	private EditText news_edit_content;
	private ImageView imageview_news_pic;
	private LinearLayout back;
	private Button news_cpmplete;
	private String url;
	/**
	 * Paths in the order they were picked; index i here matches img[i] after the upload.
	 */
	private ArrayList<String> newsList = new ArrayList<String>();
	private Bitmap bitmap;
	private PhotoPopupWindow photoPupupWindow;
	private Intent intent;
	/**
	 * Path of the most recently picked picture; submission is blocked while it is null.
	 */
	private String newsPic;
	private ProgressDialog load;
	private Coverage coverage  = new Coverage();
	private int matches_id;
	private LinearLayout mGallery;
	private LayoutInflater mInflater;
	private TextView textname;
	/**
	 * Written by the upload task and read by the publish task, which only runs after the upload
	 * task succeeds.
	 */
	private String []img;
	private String requestURL;
	
	InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lpublish_news);
		ExitApplication.getInstance().addActivity(this);
		news_edit_theme = (EditText)findViewById(R.id.news_edit_theme);
		news_edit_content = (EditText)findViewById(R.id.news_edit_content);
		imageview_news_pic = (ImageView)findViewById(R.id.imageview_news_pic);
		back = (LinearLayout)findViewById(R.id.lefttext);
		news_cpmplete = (Button)findViewById(R.id.news_cpmplete);
		mGallery = (LinearLayout)findViewById(R.id.id_gallery);
		textname = (TextView)findViewById(R.id.textname);
		//设置界面对应的标题显示
		textname.setText("发布新闻");
		mInflater = LayoutInflater.from(PublishNewsActivity.this);
		
		requestURL = HttpRequestUtils.upload_image;
		url = HttpRequestUtils.url;
		intent = getIntent();
		Bundle data = new Bundle();
		// The launching intent must carry extras; getInt yields 0 when the matches_id key is
		// absent.
		matches_id = intent.getExtras().getInt("matches_id");
		//点击添加图片Listener
		imageview_news_pic.setOnClickListener(this);
		//点击返回
		back.setOnClickListener(this);
		//完成
		news_cpmplete.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch(vid){
			case R.id.lefttext:
				finish();
				break;
			case R.id.imageview_news_pic:
				imm = (InputMethodManager)getSystemService("input_method"); //强制隐藏键盘
				imm.hideSoftInputFromWindow(imageview_news_pic.getWindowToken(), 0);
				
				// A new popup is made on each click, and onActivityResult forwards results to the
				// latest one; mHandler is passed so the chosen picture can be reported back.
				photoPupupWindow = new PhotoPopupWindow();
				photoPupupWindow.getPhotoPopup(PublishNewsActivity.this, mHandler, 800, 500, 3);
				break;
			case R.id.news_cpmplete:
				// Only empty strings fail this check, so whitespace-only text passes; a null
				// newsPic means no picture has been picked yet.
				if(news_edit_theme.getText().toString().length()==0 || news_edit_content.getText().toString().length()==0 || newsPic==null){
					Toast.makeText(PublishNewsActivity.this, "请填写完整", Toast.LENGTH_LONG).show();
				}
				else{
					coverage.setCoverage_title(news_edit_theme.getText().toString());
					coverage.setCoverage_content(news_edit_content.getText().toString());
					coverage.setMatches_id(matches_id);
					// The pattern gives 17 digits: 4 for the year, 2 each for month, day, 24-hour
					// hour, minute and second, then 3 for milliseconds.
					SimpleDateFormat  formatter   =   new   SimpleDateFormat("yyyyMMddHHmmssSSS");
					Date   curDate   =   new   Date(System.currentTimeMillis());
					String   dateStr   =   formatter.format(curDate);
					coverage.setCoverage_date(dateStr);
					//进行网络资源加载
					load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", PublishNewsActivity.this);
					
					new UplodeNewsPicAsytask().execute();
				}
				
				break;
		}
		
	}
	
	//照片处理后返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with other request codes are ignored.
		if(requestCode==10||requestCode==20||requestCode==40||
				requestCode==50||requestCode==30){
			try {
				photoPupupWindow.getResult(requestCode, resultCode, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * Created when the activity is constructed, so messages are handled on the main thread, which
	 * the gallery update in initView needs.
	 */
	final Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap mesbitmap;
			Uri spreadUri;
			// Only messages with what equal to 1 carry a picture; any other value returns without
			// changing state.
			if (msg.what == 1)
			{
				// newsPic must be set before initView, which reads it to decode the thumbnail.
				newsPic = msg.getData().getString("data");
				spreadUri = (Uri)msg.getData().getParcelable("Uri");
				mesbitmap = null;
				try {
					mesbitmap = android.provider.MediaStore.Images.Media.getBitmap(getContentResolver(), spreadUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					initView();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}	
				//图片路径List，用于上传图片时使用
				newsList.add(newsPic);
				for(int i=0;i<newsList.size();i++){
				}
				
			}
			else
			{
				return;
			}
		};
	};
	
	//将一个imageview添加至LinearLayout中
	private void initView() throws FileNotFoundException
	{
		// Each call inflates a fresh item with attachToRoot false and then appends it, so the
		// strip grows by one thumbnail per picked picture.
		if(newsPic!=null)
		{
			View view = mInflater.inflate(R.layout.activity_index_gallery_item,
					mGallery, false);
			ImageView img = (ImageView) view
					.findViewById(R.id.item_image);
			// The bitmap field is replaced on each call and keeps only the latest thumbnail.
			bitmap = ImageUtil.decodeFile(newsPic);
			img.setImageBitmap(bitmap);
			TextView txt = (TextView) view.findViewById(R.id.item_text);
			txt.setVisibility(View.INVISIBLE);

			mGallery.addView(view);
		}
		
	}
	
	
	//上传图片
	class UplodeNewsPicAsytask extends AsyncTask<Integer, Integer, Boolean>{

		@Override
		protected void onPreExecute() {
				super.onPreExecute();
			// Runs on the main thread before doInBackground, so the dialog is visible for the
			// whole upload.
			load.show();
		}
		@Override
		protected Boolean doInBackground(Integer... params) {
			// Sized to newsList so that img[i] holds the server name of picture i; an upload that
			// gives no response or unreadable JSON stops the whole batch.
			img = new String[newsList.size()];
			if(newsList!=null)
			for(int i =0;i<newsList.size(); i++){
				File file = new File(newsList.get(i));
				System.out.println(file.exists()+"新闻图存不存在？？？？？？"+newsList.get(i));
				if (file != null) {
					System.out.println(newsList.get(i));
						// A null response counts as a failure for the whole batch.
						String request = UploadUtil.uploadFile(file, requestURL);
						if(request!=null){
							JSONObject jobj;
								try {
									jobj = new JSONObject(request);
									// A reply such as {"state":"1","data":"a.jpg"} stores "a.jpg"
									// in img[i]; a missing state key throws JSONException, which
									// is caught below and returns false.
									if(jobj.get("state").toString().equals("1")){
										img[i] = jobj.getString("data");
									}else{
										return false;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									return false;
								}
							}else{
								return false;
							}
				}
			}
			else{
				return false;
			}
			// Reached when every upload returned state "1".
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success the dialog stays open, and PublishNewsAsytask dismisses it when
			// publishing ends.
			if(result){
				PublishNewsAsytask  task2 = new PublishNewsAsytask();
				task2.execute();
			}
			// Upload failure dismisses the dialog but keeps the activity open, so the form can be
			// submitted again.
			if(!result){
				load.dismiss();
				Toast.makeText(PublishNewsActivity.this, "新闻图片上传失败", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	//提交新闻
	class PublishNewsAsytask extends AsyncTask<Integer, Integer, Boolean>{
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				ObjectMapper om = new ObjectMapper();
				List<NameValuePair> newsparam = new ArrayList<NameValuePair>();
				
				// Serializes the array in upload order, for example ["a.jpg","b.jpg"] for two
				// pictures.
				String imgJson = om.writeValueAsString(img); 
				String coverageJson = om.writeValueAsString(coverage); 
				newsparam.add(new BasicNameValuePair("cover",coverageJson));
				newsparam.add(new BasicNameValuePair("img",imgJson));
				// The server picks the operation from the action parameter sent with the two JSON
				// payloads.
				newsparam.add(new BasicNameValuePair("action","addCoverage"));
				
				String result = CustomHttpClient.PostFromWebByHttpClient(PublishNewsActivity.this, url, newsparam);
				
				// The response must be a JSON object with a state field, or a JSONException leads
				// to a false result.
				JSONObject jobj = new JSONObject(result);
				String state = jobj.get("state").toString();
				if(!state.equals("1")){
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// A state other than "1" counts as failure; JSON and IO exceptions are logged and
			// also return false.
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Both outcomes dismiss the dialog and close the activity; they differ only in the
			// message shown.
			if(result){
				load.dismiss();
				Toast.makeText(PublishNewsActivity.this, "亲，新闻发布成功！", Toast.LENGTH_LONG).show();
				finish();
			}
			if(!result){
				load.dismiss();
				Toast.makeText(PublishNewsActivity.this, "亲，新闻发布失败！", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
}
