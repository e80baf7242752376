/*
 * Runs a form for adding an athlete, with a main photo, extra gallery photos, a name, a team and a
 * description, and saves it to a server. The photo popup and the delete-confirmation popup report
 * back through the handler `handle`, which updates three parallel lists: `imageList` holds the
 * grid's display URIs, `requestImage` holds local file paths, and `pictureList` collects the paths
 * returned by the server. Confirm first validates the form with `isFilled`, then
 * `UploadImageAsytask` uploads each file in turn. When that succeeds, `BabyDataAsytask` posts the
 * athlete and the uploaded paths. On success the activity finishes with `RESULT_OK`.
 */
package com.zenvorio.baby;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Athlete;
import com.altabex.myview.CircleImageView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.popupwindow.PhotoPopupWindow;
import com.altabex.upload.image.UploadUtil;
import com.altabex.util.ExitApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPersonActivity extends Activity {

	private LinearLayout leftText;
	private TextView centerText;
	private InputMethodManager imm;
	private ImageView imgBaby;
	private GridView grid;
	private Button btnConfirm;
	private EditText editName,editTeam,editExplain;
	
	/**
	 * Both fields are set only when the main-photo picker returns; a null `imagePath` is what
	 * `isFilled` uses to reject a form with no main photo.
	 */
	private Uri imageUri;
	private String imagePath;
	private String erentid;
	private final String defaltImage = "defalt_image";
	/**
	 * Tells the handler where a picked photo goes: true sends it to the main photo, false appends
	 * it to the gallery grid.
	 */
	private boolean flag = false;
	
	private PhotoPopupWindow photo;
	MessageErrPopupWindow err;
	ProgressDialog dialog;
	private BabyImageAdapter adapter;
	
	/**
	 * Index 0 of `imageList` is always the placeholder tile. Until `isFilled` succeeds, gallery
	 * entry k in `imageList` matches `requestImage` entry k-1.
	 */
	List<String> imageList= new ArrayList<String>();
	List<String> requestImage= new ArrayList<String>();
	/**
	 * Filled by the upload task: the main photo's server path first, then the gallery paths.
	 */
	List<String> pictureList = new ArrayList<String>();
	Athlete athlete = new Athlete();
	
	private int deleteItem=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_add_person);
	
		ExitApplication.getInstance().addActivity(this);
		 
		photo= new PhotoPopupWindow();
		// One dialog is shown and cancelled by both async tasks in turn.
		dialog=LoadProgressDialog.loadDialog("温馨提示","正在加载",this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		adapter = new BabyImageAdapter();
		getViews();
		initData();
		setClickListener();
		
	}
	
	//获得控件
	@SuppressWarnings("deprecation")
	private void getViews(){
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		
		imgBaby = (ImageView) findViewById(R.id.baby_imgae);
		editName = (EditText) findViewById(R.id.baby_name);
		editTeam = (EditText) findViewById(R.id.baby_team);
		editExplain = (EditText) findViewById(R.id.baby_explain);
		
		grid = (GridView) findViewById(R.id.baby_grid);
		btnConfirm = (Button) findViewById(R.id.baby_comfirm);
		
		centerText.setText("添加足球宝贝");
		grid.setAdapter(adapter);
	}
	
	//初始化数据
	private void initData(){
		erentid = getIntent().getStringExtra("erentid");
		imageList.add(defaltImage);
		setBabyAdapter();
	}
	
	//添加点击事件
	private void setClickListener(){
		//返回
		leftText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddPersonActivity.this.finish();
			}
		});
		
		btnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pictureList.clear();
				if(isFilled()){
					AddPersonActivity.UploadImageAsytask upload = new AddPersonActivity.UploadImageAsytask();
					upload.execute();
				}
			}
		});
		
		// 添加图片的点击事件
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				imm.hideSoftInputFromWindow(grid.getWindowToken(), 0);
				// Only the first tile (the placeholder) opens the picker; tapping any other tile
				// does nothing.
				if(position == 0){
					System.out.println("添加图片");
					flag = false;
					photo.getPhotoPopup(AddPersonActivity.this, handle, 400, 500, 5);
				}
			}
		});
		
		grid.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// Saves the pressed position for the handler's message 110; position 0 is ignored
				// there, so the placeholder can't be deleted.
				deleteItem = position;	
				err= new  MessageErrPopupWindow (AddPersonActivity.this);
				err.setCancelMassage("确定删除此项？", handle);
				return false;
			}
		});
		
	}
	
	//判断是否填写完整
	public boolean isFilled(){
		boolean filled=false;
		MessageErrPopupWindow err= new  MessageErrPopupWindow (this);
		
		// Hints are cleared so that an empty field looks empty once the error popup is shown.
		editName.setHint("");
		editTeam.setHint("");
		editExplain.setHint("");
		
		if(imagePath == null){
			err.setErrorMessage("主头像不能为空");
		}
		else if(editName.getText().toString().equals("")){	
			err.setErrorMessage("姓名不能为空");
		}
		else if(editTeam.getText().toString().equals("")){	
			err.setErrorMessage("所属球队不能为空");
		}
		else if(editExplain.getText().toString().equals("")){	
			err.setErrorMessage("选手简介不能为空");
		}
		else {//得到所有的数据
			athlete.setAthlete_name(editName.getText().toString());
			athlete.setAthlete_team(editTeam.getText().toString());
			athlete.setAthlete_explain(editExplain.getText().toString());
			// Requires the launching intent to supply "erentid" as a decimal integer string.
			athlete.setErentid(Integer.parseInt(erentid));
			//主头像放在待上传列表首位
			requestImage.add(0,imagePath);
			
			filled=true;
		}
		
		return filled;		
	}
	
	
	//上传主头像的点击事件
	public void getImage(View v){
		flag = true;
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Sets `flag` before opening the popup so that the handler sends the result to the main
		// photo, not the grid.
		photo.getPhotoPopup(this, handle, 150, 150, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these request codes are passed to the photo popup; other results are dropped.
		if(requestCode == 10 ||requestCode == 20 ||requestCode == 40 ||requestCode == 50 || requestCode == 30){
			try {
				photo.getResult(requestCode, resultCode, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	// 设置足球宝贝适配器
	public void setBabyAdapter() {
		// Rebuilds the grid from the whole of `imageList` each time, so every list change ends by
		// calling this.
		adapter.clear();
		adapter.appendToList(imageList);
	}
	
	final Handler handle=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// `flag` is reset at once, so a later pick from the grid doesn't replace the main
				// photo by mistake.
				if(flag){
					flag = false;
					imagePath = msg.getData().getString("data");
					imageUri = (Uri) msg.getData().getParcelable("Uri");
					imgBaby.setImageURI(imageUri);
				}else{
					// Adds the display URI and the local path together, keeping `requestImage` one
					// index behind `imageList`.
					imageList.add(msg.getData().getParcelable("Uri").toString());
					requestImage.add(msg.getData().getString("data"));
					setBabyAdapter();
				}
				break;
			case 110:		
				// Example: a long press on tile 2 removes `imageList[2]` and `requestImage[1]`,
				// the matching gallery file.
				if(deleteItem!=0){
					imageList.remove(deleteItem);
					requestImage.remove(deleteItem-1);
					setBabyAdapter();
				}
				break;
			}
		}
	};
	
	class UploadImageAsytask extends AsyncTask<Integer, Integer,  Boolean>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
			dialog.show();
		}
		@Override
		protected Boolean doInBackground(Integer... params) {
			String request;	
			String requestImagePath;
			// Uploads run one after another on the background thread. Index 0 is the main photo
			// that `isFilled` inserted.
			for(int i=0;i<=requestImage.size()-1;i++){
				File file = new File(requestImage.get(i));
				if(file!=null){
					request=UploadUtil.uploadFile(file, HttpRequestUtils.upload_image);
					// A null response or a JSONException fails the whole save for the main photo;
					// for any other image it skips that image and the loop goes on to the next one.
					if (request == null && i == 0) {
						return false;
					}
					if (request != null) {				
						JSONObject jo;
						try {
							jo = new JSONObject(request);
							// A state of "0" means the server rejected the file. The main photo
							// fails the whole save, but for a gallery image the loop stops and
							// still returns true, so only the images uploaded so far are saved.
							if(jo.get("state").toString().equals("0")){
								//主头像上传失败则整体失败，其余图片失败则停止上传
								if(i==0){
									return false;
								}
								break;
							}else {
								if(i==0){//是主头像
									// Both branches keep the returned "data" path, so
									// `pictureList[0]` is the main photo whenever this task
									// returns true.
									requestImagePath=jo.getString("data");
									System.out.println(requestImagePath);
									if(requestImagePath!=null)
										pictureList.add(requestImagePath);//保存data路径
								}else {//是图片
									requestImagePath=jo.getString("data");
									System.out.println(requestImagePath);
									if(requestImagePath!=null)
										pictureList.add(requestImagePath);//保存data路径
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if(i==0){
								return false;
							}
						}	
					}
				}
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.cancel();
			// The main path inserted by `isFilled` is removed whatever the result, so a later
			// confirm can insert it again without duplicating it.
			requestImage.remove(0);
			if(result){//上传所有照片成功
				//设置保存主头像
				athlete.setAthlete_path(pictureList.get(0));
				pictureList.remove(0);
				
				//上传数据
				AddPersonActivity.BabyDataAsytask asytask = new AddPersonActivity.BabyDataAsytask();
				asytask.execute();
			}else {
				Toast.makeText(AddPersonActivity.this, "上传图片出错", Toast.LENGTH_LONG).show();	
			}
		}	
	}
	
	//上传数据
	class BabyDataAsytask extends AsyncTask<Integer, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				// Jackson serialises the athlete object and the path list to JSON strings, which
				// are posted as form fields with the action "addAthlete".
				ObjectMapper mp=new ObjectMapper();//new jackson的mapper
				List<NameValuePair> param=new ArrayList<NameValuePair>();
			
				String str = mp.writeValueAsString(athlete);
				String images = mp.writeValueAsString(pictureList);
				
				param.add(new BasicNameValuePair("action", "addAthlete"));
				param.add(new BasicNameValuePair("Athlete", str));
				param.add(new BasicNameValuePair("pc_path", images));
		
				String requstSend=CustomHttpClient.PostFromWebByHttpClient(AddPersonActivity.this, HttpRequestUtils.url, param);
				JSONObject jo=new JSONObject(requstSend);
				// A "state" of "0" is failure; any JSON or IO exception also falls through to
				// return false.
				if (jo.get("state").toString().equals("0")) {
					return false;
				} else {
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
			dialog.cancel();
			if(result){
				Toast.makeText(AddPersonActivity.this, "保存成功", Toast.LENGTH_LONG).show();
				
				Intent intent = new Intent();
				// The caller gets RESULT_OK and the "boolean" extra set to true only after a
				// successful save.
				intent.putExtra("boolean", true);
				AddPersonActivity.this.setResult(RESULT_OK, intent);
				
				AddPersonActivity.this.finish();
			}else{
				Toast.makeText(AddPersonActivity.this, "保存失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	//足球宝贝适配器
	class BabyImageAdapter extends AdapterBase {
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			BabyImages babyImages = null;
			// Reuses recycled tiles: the holder is stored as the view's tag the first time, so
			// `findViewById` runs only once per view.
			if (convertView == null) {
				babyImages = new BabyImages();
				convertView = LayoutInflater.from(AddPersonActivity.this).inflate(R.layout.baby_circle, null);
				babyImages.image = (CircleImageView) convertView.findViewById(R.id.baby_image);
				convertView.setTag(babyImages);
			} else {
				babyImages = (BabyImages) convertView.getTag();
			}
			String imagePath=(String)getList().get(position);
			Uri uri;
			// The placeholder string at position 0 shows the add-image drawable; every other entry
			// is parsed as a URI string.
			if(position==0&&imagePath.equals(defaltImage)){
				babyImages.image.setImageResource(R.drawable.consul_addimage);
			}
			else{
				uri = Uri.parse(imagePath);
				babyImages.image.setImageURI(uri);
			}
			return convertView;
		}

		@Override
		protected void onReachBottom() {
		}
	}

	/**
	 * View holder for one grid tile, kept in the tile's tag.
	 */
	public class BabyImages {
		public CircleImageView image;
	}
	
}
