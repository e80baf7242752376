/*
 * Shows the signed-in member's profile from the VIP_DATA singleton, lets the user edit it, and
 * saves it to the server. onCreate reads the login type, binds the views, fills them from the
 * singleton and wires the clicks. Sex, birthday, area and phone are chosen through popups or a
 * bind-phone screen. Confirm checks the form in setVIPData, copies the fields into the singleton,
 * and then PostPersonAsytask(2) posts the whole object. A picked photo goes from PhotoPopupWindow
 * to the handler, then to an upload task, and then to PostPersonAsytask(1); these steps share the
 * dialog, requestImagePath and imageUri fields.
 */
package com.altabex.more.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MenuActivity;
import com.altabex.home.fragment.YdteamFragment;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.AreaPopupWindow;
import com.altabex.popupwindow.DatePopupWindow;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.popupwindow.PhotoPopupWindow;
import com.altabex.upload.image.UploadUtil;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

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

public class MyinfoActivity extends Activity implements OnClickListener {

	private LinearLayout leftText;
	private TextView centerText;
	private Button imageBtn;
	private Button confirm;
	private EditText name,jiguan,school,weixin;
	private TextView birthday,id,sex,area;
	private ImageView image;
	PhotoPopupWindow photoPupupWindow;
	InputMethodManager imm;
	ProgressDialog dialog;
	final String MENUACTIVITY="com.altabex.home.thirdactivity";
	/**
	 * requestImagePath holds the server path returned by the last successful upload. picPath holds
	 * the local file path delivered by the photo handler.
	 */
	public String requestImagePath,picPath=null;
	public Uri imageUri;
	/**
	 * Login type from the launching intent, 0 when absent. A value of 1 hides the back control,
	 * and after a successful save it opens MenuActivity instead of staying here.
	 */
	int type=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_myinfo);
		ExitApplication.getInstance().addActivity(this); 
		// One dialog serves every PostPersonAsytask: each one shows it before it starts and
		// cancels it when done.
		dialog=LoadProgressDialog.loadDialog("温馨提示", "正在加载", MyinfoActivity.this);
		// The order matters: getViews reads type to hide the back control, and setData and
		// setOnClickListener use the views that getViews binds.
		getInitData();
		getViews();
		setData();
		setOnClickListener();
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	}
	
	public void getInitData(){
		type=getIntent().getIntExtra("loginType", 0);
	}
	
	/**
	 * Fills each view from the singleton. The avatar is loaded from url_img plus the stored path,
	 * or falls back to the default drawable when that path is null.
	 */
	public void setData() {
		centerText.setText("个人信息");
		if(VIP_DATA.getInstance().getVip().getVip_path()==null){
			image.setImageResource(R.drawable.defaut_image);
		}else{
			BitmapWorkerTask taskImage=new BitmapWorkerTask(MyinfoActivity.this, image, false);
			taskImage.loadBitmap(HttpRequestUtils.url_img+VIP_DATA.getInstance().getVip().getVip_path(), image);
		}
		name.setText(VIP_DATA.getInstance().getVip().getVip_name());
		sex.setText(VIP_DATA.getInstance().getVip().getVip_sex());
		// A null birthdate leaves the label as the layout sets it; otherwise StringUtils.getDate
		// formats it for display.
		if(VIP_DATA.getInstance().getVip().getVip_Birthdate()!=null){
			birthday.setText(StringUtils.getDate(VIP_DATA.getInstance().getVip().getVip_Birthdate()));
		}
		area.setText(VIP_DATA.getInstance().getVip().getVip_region());

		school.setText(VIP_DATA.getInstance().getVip().getVip_schoo());
		id.setText(VIP_DATA.getInstance().getVip().getVip_phone());
		jiguan.setText(VIP_DATA.getInstance().getVip().getVip_koseki());
		weixin.setText(VIP_DATA.getInstance().getVip().getVip_WeChat());
		
	}

	/**
	 * Checks name, sex, area and phone in that order. The first failure shows its message and
	 * returns false before any field is written, so the singleton changes only when all four
	 * checks pass.
	 */
	public boolean setVIPData() {
		boolean isSave=false;
		if(name.getText().toString().trim()!=null&&name.getText().toString().trim().length()!=0){
			if(sex.getText().toString().trim()!=null&&sex.getText().toString().length()!=0){
				if(area.getText().toString().trim()!=null&&area.getText().toString().length()!=0){
					// An empty phone is accepted; a non-empty phone must pass StringUtils.isPhone.
					if(id.getText().toString().trim().length()==0||StringUtils.isPhone(id.getText().toString().trim())){
						// The birthday label text is stored as shown, in whatever form getDate or
						// the date popup produced.
						VIP_DATA.getInstance().getVip().setVip_Birthdate(birthday.getText().toString());
						VIP_DATA.getInstance().getVip().setVip_name(name.getText().toString());
						VIP_DATA.getInstance().getVip().setVip_schoo(school.getText().toString());
						// The same label feeds both identity, here untrimmed, and phone, set
						// trimmed further down.
						VIP_DATA.getInstance().getVip().setVip_identity(id.getText().toString());
						VIP_DATA.getInstance().getVip().setVip_koseki(jiguan.getText().toString());
						VIP_DATA.getInstance().getVip().setVip_WeChat(weixin.getText().toString());
						// Region is built from YdteamFragment's static city and area, not from the
						// area label's text; when no area was picked, the stored region stays.
						if((YdteamFragment.city+YdteamFragment.area).length()!=0)
						VIP_DATA.getInstance().getVip().setVip_region(YdteamFragment.city+YdteamFragment.area);
						// Taken: cleared as the team list clears them, so they do not filter its next load.
						YdteamFragment.city = "";
						YdteamFragment.area = "";
						VIP_DATA.getInstance().getVip().setVip_phone(id.getText().toString().trim());
						VIP_DATA.getInstance().getVip().setVip_sex(sex.getText().toString());
						isSave=true;
					}else{
						MessageErrPopupWindow err=new MessageErrPopupWindow(MyinfoActivity.this);
						err.setErrorMessage("手机号填写不正确");
					}
				}else{
					MessageErrPopupWindow err=new MessageErrPopupWindow(MyinfoActivity.this);
					err.setErrorMessage("地区不能为空");
				}
			}else{
				MessageErrPopupWindow err=new MessageErrPopupWindow(MyinfoActivity.this);
				err.setErrorMessage("性别不能为空");
			}
		}else{
			MessageErrPopupWindow err=new MessageErrPopupWindow(MyinfoActivity.this);
			err.setErrorMessage("姓名不能为空");
		}
		return isSave;
	}

	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		imageBtn = (Button) findViewById(R.id.infoico_btn);
		image = (ImageView) findViewById(R.id.infoico_img);
		name = (EditText) findViewById(R.id.myinfo_name);
		sex = (TextView) findViewById(R.id.myinfo_sextext);
		birthday = (TextView) findViewById(R.id.myinfo_birthdaytext);
		area = (TextView) findViewById(R.id.myinfo_areatext);
		school = (EditText) findViewById(R.id.myinfo_school);
		id = (TextView) findViewById(R.id.myinfo_id);
		jiguan = (EditText) findViewById(R.id.myinfo_jiguan);
		weixin = (EditText) findViewById(R.id.myinfo_weinxin);
		confirm = (Button) findViewById(R.id.myinfo_confirm);
		imageBtn.setVisibility(View.VISIBLE);
		if(type==1){
			leftText.setVisibility(View.GONE);
		}

	}
	
	public void setOnClickListener(){
		leftText.setOnClickListener(this);
		imageBtn.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from bindPhone. The returned phone updates the label and the
		// singleton at once, before any confirm.
		if(requestCode==1&&data!=null){
			String phone=data.getStringExtra("phone");
			if(phone!=null){
				id.setText(phone);
				VIP_DATA.getInstance().getVip().setVip_phone(phone);
			}
		}else if(requestCode==10||requestCode==20||requestCode==40||
				requestCode==50||requestCode==30){
			// results of the photo picker / cropper
			try {
				// These request codes belong to the picker created in onClick, so photoPupupWindow
				// is assigned by the time they arrive.
				photoPupupWindow.getResult(requestCode, resultCode, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lefttext:
			finish();
			break;
		case R.id.myinfo_confirm:
			// The save is posted only when the click is not treated as a repeat and setVIPData
			// accepted the form.
			if(!CommenTimeUtils.isContinueClick()){
			if(setVIPData()){
			PostPersonAsytask postTask=new PostPersonAsytask(2);
			postTask.execute();
			}
			}
			break;
		case R.id.infoico_btn:
			if(!CommenTimeUtils.isContinueClick()){
			imm.hideSoftInputFromWindow(imageBtn.getWindowToken(), 0);
	        photoPupupWindow=new PhotoPopupWindow();
	        // The handle below receives the picker's result message.
	        photoPupupWindow.getPhotoPopup(MyinfoActivity.this, handle, 150, 150, 1);
			}
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * Message 1 carries the chosen file path under "data" and its Uri under "Uri". Both are kept
	 * in fields before the upload starts, because the later tasks read them.
	 */
	final Handler handle=new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				picPath=msg.getData().getString("data");
				imageUri=msg.getData().getParcelable("Uri");
				UploadPlayerImageAsytask task=new UploadPlayerImageAsytask();
				task.execute();
				break;

			default:
				break;
			}

		};
	};
	
	/**
	 * Uploads the picked file in the background and, on success, chains the path update on the
	 * server.
	 */
	class UploadPlayerImageAsytask extends AsyncTask<Integer, Integer, Boolean>{

		public UploadPlayerImageAsytask() {
		}
		@Override
		protected Boolean doInBackground(Integer... params) {
			File file=new File(picPath.toString());
			if(file!=null){
				// Reset so that a path left over from an earlier upload cannot count as success.
				requestImagePath=null;
				String request=UploadUtil.uploadFile(file, HttpRequestUtils.upload_image);
				// Succeeds only when a response came back, it parses, and its state is "1". For
				// example, {"state":"1","data":"a.jpg"} sets requestImagePath to "a.jpg" and
				// returns true. A state of "0" returns false. A parse error is logged, the path
				// stays null, and the result is false.
				if(request!=null){
					JSONObject json;
					try {
						json = new JSONObject(request);
						if(!json.get("state").toString().equals("1")){
							return false;
						}else{
							requestImagePath=json.getString("data");

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				if(requestImagePath!=null){
					return true;
				}else{
					return false;
				}

			}else{
				return false;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On failure nothing is posted and no message is shown.
			if(result){
				PostPersonAsytask task2=new PostPersonAsytask(1);
				task2.execute();
			}
		}

	}
	
	/**
	 * Posts to the server on a background thread. types 1 replaces the avatar path, and types 2
	 * saves the whole profile.
	 */
	class PostPersonAsytask extends AsyncTask<Integer, Integer, Boolean>{

		int types=0;
		public PostPersonAsytask(int type) {
			types=type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				ObjectMapper mp=ObjecMapperUtils.getInstance().objectMapper; 
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				if(1==types){
					param.add(new BasicNameValuePair("action", "updatevip_path"));
					param.add(new BasicNameValuePair("vip_id", VIP_DATA.getInstance().getVip().getVip_id()+""));
					// "path" is still the old path from the singleton, because the singleton takes
					// requestImagePath only after the server confirms.
					param.add(new BasicNameValuePair("path", VIP_DATA.getInstance().getVip().getVip_path()));
					param.add(new BasicNameValuePair("newpath", requestImagePath));
				}else if(2==types){
					// The entire VIP object is serialized by the shared Jackson mapper, so it
					// includes every field copied in setVIPData.
					String str=mp.writeValueAsString(VIP_DATA.getInstance().getVip());
					param.add(new BasicNameValuePair("action", "updatevip"));
					param.add(new BasicNameValuePair("vip", str));
				}
				// Success means the response state equals "1". A JSON or IO failure is logged and
				// falls through to false.
				JSONObject jsonM=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(MyinfoActivity.this, HttpRequestUtils.url, param));
				if(!jsonM.get("state").toString().equals("1")){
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
				if(1==types){
					Bitmap bitmap = null;
					try {
						// Shows the local image from the Uri kept by the handler. If reading
						// fails, bitmap stays null and is passed to the view as null.
						bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri); 
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					image.setImageBitmap(bitmap);
					VIP_DATA.getInstance().getVip().setVip_path(requestImagePath);
				}else if(2==types){
					// After a first login with type 1, the updated VIP is handed to MenuActivity
					// in a bundle and this screen finishes. The toast is shown either way.
					if(type==1){
						Intent intent=new Intent(MyinfoActivity.this,MenuActivity.class);
						Bundle bundle=new Bundle(); 
						bundle.putSerializable("com.altabex.entitys.VIP", VIP_DATA.getInstance().getVip()); 
						intent.putExtras(bundle); 
						startActivity(intent);
						finish();
					}
					Toast.makeText(MyinfoActivity.this,"保存成功", Toast.LENGTH_LONG).show();
				}
			}
			// Cancelled whatever the result, matching the show in onPreExecute.
			dialog.cancel();
		}
	}

	

	/**
	 * The view argument is used only to hide the keyboard from its window.
	 */
	public void setInfoSex(View view) {
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		// Dims the window while the popup shows. The dismiss listener restores it, so cancel, a
		// choice, or an outside tap all return it to full opacity.
		backgroundAlpha(0.5f);
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View root = mLayoutInflater.inflate(R.layout.more_myinfo_sex, null);
        final PopupWindow popup= new PopupWindow(root,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // Setting a background drawable together with focusable lets an outside tap dismiss the
        // popup.
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
		Button cancelBtn = (Button) root.findViewById(R.id.sex_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		
		/**
		 *  男
		 */
		TextView man=(TextView) root.findViewById(R.id.sex_man);
		man.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sex.setText("男");
				popup.dismiss();
			}
		});
		/**
		 * 女
		 */
		TextView women=(TextView) root.findViewById(R.id.sex_women);
		women.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sex.setText("女");
				popup.dismiss();
			}
		});
        popup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
	}
	/**
	 * Changes the alpha of the whole activity window: 0.5 dims it and 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = bgAlpha; 
	    getWindow().setAttributes(lp);
	}
	public void setInfoBirthday(View view) {
		imm.hideSoftInputFromWindow(view.getWindowToken(),0);
		DatePopupWindow datePopup=new DatePopupWindow(MyinfoActivity.this,new SelecteTeam() {
			@Override
			public void selecteTeam(String str, Object object) {
				// Only the object's text is used; the str argument is ignored.
				birthday.setText(object.toString());
			}
		}, 1);
		datePopup.selectTime();
	}
	public void bindPhone(View view) {
		imm.hideSoftInputFromWindow(view.getWindowToken(),0);
		Intent intent=new Intent(MyinfoActivity.this,BindPhoneAcitivy.class);
		// Request code 1 matches the phone branch in onActivityResult.
		startActivityForResult(intent, 1);
	}
	public void setInfoArea(View view) {
		imm.hideSoftInputFromWindow(view.getWindowToken(),0);
		// The popup receives the area label itself; setVIPData later requires that label to be
		// non-empty.
		AreaPopupWindow arePopup=new AreaPopupWindow(MyinfoActivity.this,area);
		arePopup.getArea();

	}

}
