/*
 * Collects a league's title, registration, closing and opening dates, host, site, rules, one
 * poster image and any number of sponsors, then publishes them in two background steps. Clicks
 * open date pickers, the photo popup or the sponsor screen, and the publish button checks that
 * every field is filled and a poster is chosen. UploadImageAsytask uploads the poster, fills
 * matches through setMatches, and uploads each sponsor image into list. On success it starts
 * PublishGameAsytask, which posts matches and list as JSON. The shared load dialog stays up across
 * both tasks, and a TextWatcher on the three date fields keeps the dates in order.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.entitys.Sponsors;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.DatePopupWindow;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.popupwindow.PhotoPopupWindow;
import com.altabex.upload.image.UploadUtil;
import com.altabex.util.ExitApplication;
import com.altabex.util.ImageUtil;
import com.altabex.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：发布联赛
 */
public class PublishGameActivity extends Activity implements View.OnClickListener {

	private EditText publish_edit_theme, applytime, closingdate, curtaintime,edit_host,edit_site,edit_explain;
	private ImageView image_sponsor,spreadmap;
	private Button button_publish;
	private RelativeLayout spread_map;
	private LayoutInflater mInflater;
	private LinearLayout mGallery,back;
	private Bitmap bitmap;
	private TextView textname;
	/**
	 * Sponsor name mapped to its local image path, filled by onActivityResult; a repeated name
	 * replaces the earlier path here, yet initView still adds a second gallery item for it.
	 */
	private Map<String, String> spoMap = new HashMap<String, String>();
	/**
	 * Rebuilt in the background upload task from sponsors whose image upload returned state "1",
	 * then serialized by PublishGameAsytask.
	 */
	private List<Sponsors> list = new ArrayList<Sponsors>();
	private String spoPic, spoName;
	private String spreadPic; // 宣传海报本地路径
	/**
	 * Server-side poster path taken from the upload reply's "data" field; setMatches copies it
	 * into matches.
	 */
	private String spreadPic_result;
	public PhotoPopupWindow photoPupupWindow;
	private String url;
	/**
	 * Written on the background thread by setMatches after the poster upload, then serialized by
	 * PublishGameAsytask.
	 */
	Matches matches = new Matches();
	private ProgressDialog load;
	InputMethodManager imm;
	public String requestImagePath;
	public String requestURL;
	private MessageErrPopupWindow  messageErr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Turns off StrictMode thread checks for the main thread, so disk or network work done
		// there, such as the bitmap load in mHandler, is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.lpublish_game);
		back=((LinearLayout) findViewById(R.id.lefttext));
		publish_edit_theme = (EditText) findViewById(R.id.publish_edit_theme);// 赛事主题
		curtaintime = (EditText) findViewById(R.id.curtaintime);// 开幕时间
		applytime = (EditText) findViewById(R.id.applytime);// 报名时间
		closingdate = (EditText) findViewById(R.id.closingdate);// 截止时间
		spread_map = (RelativeLayout) findViewById(R.id.spread_map);// 宣传海报
		spreadmap = (ImageView) findViewById(R.id.spreadmap);// 宣传海报icon
		image_sponsor = (ImageView) findViewById(R.id.image_sponsor);// 广告
		button_publish = (Button) findViewById(R.id.button_publish);// 发布按钮
		mGallery = (LinearLayout) findViewById(R.id.id_gallery);
		mInflater = LayoutInflater.from(this);
		edit_host=(EditText)findViewById(R.id.edit_host);//承办主办
		edit_explain=(EditText)findViewById(R.id.edit_explain);//赛事总则
		edit_site=(EditText)findViewById(R.id.edit_site);//比赛地点
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		textname=((TextView)findViewById(R.id.textname));
		textname.setText("发布联赛");
		// requestURL receives each image upload; url receives the final addMatches post.
		requestURL=HttpRequestUtils.upload_image;
		url = HttpRequestUtils.url;
		messageErr=new MessageErrPopupWindow(PublishGameActivity.this);
		back.setOnClickListener(this);
		image_sponsor.setOnClickListener(this);
		curtaintime.setOnClickListener(this);
		applytime.setOnClickListener(this);
		closingdate.setOnClickListener(this);
		spread_map.setOnClickListener(this);
		button_publish.setOnClickListener(this);
		// One watcher serves all three date fields, so any change to any of them rechecks the
		// whole date order.
		applytime.addTextChangedListener(textWatcher);
		closingdate.addTextChangedListener(textWatcher);
		curtaintime.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lefttext :
				this.finish();
				break;
			case R.id.applytime :  //报名时间

				// The keyboard is hidden before the date popup appears, since these fields are
				// filled only through the picker.
				imm.hideSoftInputFromWindow(applytime.getWindowToken(), 0);
				DatePopupWindow adate = new DatePopupWindow(PublishGameActivity.this, new SelecteTeam() {
					@Override
					public void selecteTeam(String tag, Object result) {
						applytime.setText(result.toString());
					}
				}, 2);
				adate.selectTime();
				break;
			case R.id.closingdate:  //截止时间

				imm.hideSoftInputFromWindow(closingdate.getWindowToken(), 0);
				// Dates must be picked in order: closing requires registration, and opening
				// requires closing, so the watcher always has the earlier dates to compare
				// against.
				if (applytime.getText().toString().equals("")) {
					Toast.makeText(this, "请先填写报名时间", Toast.LENGTH_LONG).show();
				} else {
					DatePopupWindow ddate = new DatePopupWindow(PublishGameActivity.this, new SelecteTeam() {
						@Override
						public void selecteTeam(String tag, Object result) {
							closingdate.setText(result.toString());
						}
					}, 2);
					ddate.selectTime();
				}
				break;
			case R.id.curtaintime:  //开幕时间

				imm.hideSoftInputFromWindow(curtaintime.getWindowToken(), 0);
				if (closingdate.getText().toString().equals("")) {
					Toast.makeText(this, "请先填写报名时间和截止时间", Toast.LENGTH_LONG).show();
				} else {
					DatePopupWindow sdate = new DatePopupWindow(PublishGameActivity.this, new SelecteTeam() {
						@Override
						public void selecteTeam(String tag, Object result) {
							curtaintime.setText(result.toString());
						}
					}, 2);
					sdate.selectTime();
				}
				break;
			case R.id.spread_map :
				// Any view in this window yields the same window token, so closingdate's token
				// closes the keyboard here.
				imm.hideSoftInputFromWindow(closingdate.getWindowToken(), 0);
				photoPupupWindow = new PhotoPopupWindow();
				// The chosen poster comes back as a message with what == 1 to mHandler, which
				// stores its local path in spreadPic.
				photoPupupWindow.getPhotoPopup(PublishGameActivity.this, mHandler, 720, 220, 4);
				break;
			case R.id.image_sponsor :
				Intent intent = new Intent(PublishGameActivity.this, AddSponsorActivity.class);
				intent.putExtra("if", "P");
				// Request code 0 marks this result for the sponsor branch of onActivityResult.
				startActivityForResult(intent, 0);
				break;
			case R.id.button_publish :
				// All seven text fields must be non-empty and a poster must be chosen; sponsors
				// are optional.
				if (publish_edit_theme.getText().toString().length() != 0 && applytime.getText().toString().length() != 0
						&& closingdate.getText().toString().length() != 0 && edit_host.getText().toString().length() != 0
						&& edit_explain.getText().toString().length() != 0
						&& curtaintime.getText().toString().length() != 0
						&& edit_site.getText().toString().length() != 0 && spreadPic != null) {
					// The sponsor map, possibly empty, goes to the upload task, which uploads each
					// sponsor image after the poster; load must exist before execute, because
					// onPreExecute shows it.
					if (spoMap != null) {
						// load dialog
						load = LoadProgressDialog.loadDialog("温馨提示", "正在加载",this);
						UploadImageAsytask task = new UploadImageAsytask(spoMap);
						task.execute(spreadPic);
					} else if (spoMap == null) {
						// loaddialog
						load = LoadProgressDialog.loadDialog("温馨提示", "正在加载",this);
						UploadImageAsytask task = new UploadImageAsytask();
						task.execute(spreadPic);
					}
				} else {
					Toast.makeText(PublishGameActivity.this, "信息填写不完整", Toast.LENGTH_LONG).show();
				}
				break;
		}

	}

	/**
	 * //传保存数据的Entry
	 */
	public void setMatches() {
		// Runs on the background thread only after the poster upload succeeds, so spreadPic_result
		// is already set: applytime becomes the begin date, closingdate the end date and
		// curtaintime the opening date, with the sport id fixed at 1 and the organisation id taken
		// from FirstPageActivity.cba_admin.
		matches.setMatches_title(publish_edit_theme.getText().toString());
		matches.setMatches_begin(applytime.getText().toString());
		matches.setMatches_end(closingdate.getText().toString());
		matches.setMatches_organizer(edit_host.getText().toString());
		matches.setMatches_explain(edit_explain.getText().toString());
		matches.setMatches_path(spreadPic_result);
		matches.setMatches_open(curtaintime.getText().toString());
		matches.setMatches_place(edit_site.getText().toString());
		matches.setSport_id(1);
		matches.setCba_id(FirstPageActivity.cba_admin.getOrganize_id());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A sponsor is accepted only when resultCode is 0 and the returned extras carry spoPic and
		// spoName; it is stored in spoMap and shown through initView.
		if (requestCode == 0 && resultCode == 0) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				spoPic = bundle.getString("spoPic");
				spoName = bundle.getString("spoName");
				spoMap.put(spoName, spoPic);
				try {
					initView();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else if(requestCode == 10 || requestCode == 20 || requestCode == 40 || requestCode == 50 || requestCode == 30) {
			// These request codes belong to the photo popup, which is only assigned once the
			// poster area has been clicked.
			try {
				photoPupupWindow.getResult(requestCode, resultCode, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there. A what == 1 message carries the
	 * local poster path under "data" and its Uri under "Uri".
	 */
	final Handler mHandler = new Handler(){
		private Bitmap mesbitmap;
		private Uri spreadUri;

		@Override
		public void handleMessage(Message msg) {// handle message
			super.handleMessage(msg);
			// 选择宣传海报后显示
			if (msg.what==1) {
				spreadPic=msg.getData().getString("data");
				spreadUri=(Uri) msg.getData().getParcelable("Uri");
				mesbitmap = null;
				try {
					// If loading fails, mesbitmap stays null and the preview is cleared, but
					// spreadPic is already set, so publishing is still allowed.
					mesbitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), spreadUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				spreadmap.setImageBitmap(mesbitmap);
			}
		}
	};

	/**
	 * Appends one gallery item per sponsor returned from the sponsor screen and does nothing when
	 * spoPic is null; the bitmap field holds only the latest decoded image.
	 */
	private void initView() throws FileNotFoundException {
		if (spoPic != null) {
			View view = mInflater.inflate(R.layout.activity_index_gallery_item, mGallery, false);
			ImageView img = (ImageView) view.findViewById(R.id.item_image);
			bitmap = ImageUtil.decodeFile(spoPic);
			img.setImageBitmap(bitmap);
			TextView txt = (TextView) view.findViewById(R.id.item_text);
			txt.setText(spoName);
			mGallery.addView(view);
		}
	}

	// 异步发布赛事
	class PublishGameAsytask extends AsyncTask<Integer, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				String json1 = mapper.writeValueAsString(list); // 转json
				String json2 = mapper.writeValueAsString(matches); // 转json
				param.add(new BasicNameValuePair("matches", json2));
				param.add(new BasicNameValuePair("sponsors", json1));
				param.add(new BasicNameValuePair("action", "addMatches"));// 上传动作
				JSONObject object = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(PublishGameActivity.this, url, param));
				String result = object.get("state").toString();
				if (result.equals("1")) {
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
			// The loading dialog is dismissed either way. Only on success is the screen closed.
			if (result) {
				load.dismiss();
				Toast.makeText(PublishGameActivity.this, "亲，赛事发布成功！", Toast.LENGTH_LONG).show();
				PublishGameActivity.this.finish();
			} else {
				load.dismiss();
				Toast.makeText(PublishGameActivity.this, "赛事发布失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	// 异步上传宣传图和赞助商图片
	class UploadImageAsytask extends AsyncTask<String, Integer, String> {
		/**
		 * Stays null when the no-argument constructor is used, and then the sponsor loop is
		 * skipped.
		 */
		private Map<String, String> m;

		public UploadImageAsytask(Map<String, String> m) {
			this.m = m;
		}

		public UploadImageAsytask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Result codes follow the toasts in onPostExecute: "0" means failure, "101" a wrong
			// file format, "102" a file too large, "103" an illegal content type and "1" success.
			// A null path leaves "0".
			String result = "0";
			String picPath = params[0];
			if (picPath != null) {
				File file = new File(picPath);
				System.out.println(file.exists() + "宣传图存不存在？？？？？？" + picPath);
				if (file != null) {
					System.out.println(picPath);
					String result1 = UploadUtil.uploadFile(file, requestURL);
					if (result1 != null) {
						JSONObject object1;
						try {
							object1 = new JSONObject(result1);
							// Any poster state other than 0, 101, 102 or 103 counts as success,
							// and its "data" is taken as the server path. For example, state "1"
							// with data "x.jpg" sets spreadPic_result to "x.jpg" and fills
							// matches.
							if (object1.get("state").toString().equals("0")) {
								return "0";
							} else if (object1.get("state").toString().equals("101")) {
								return "101";
							} else if (object1.get("state").toString().equals("102")) {
								return "102";
							} else if (object1.get("state").toString().equals("103")) {
								return "103";
							} else {
								requestImagePath = object1.getString("data");
								spreadPic_result=requestImagePath;
								setMatches();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return "0";
						}
					} else {
						return "0";
					}
					System.out.println(spreadPic_result);
				}
				// Cleared so that a repeated publish attempt does not carry sponsors over from an
				// earlier run.
				list.clear();
				if (m != null) {
					Set<Map.Entry<String, String>> set = m.entrySet();
					Iterator<Map.Entry<String, String>> it = set.iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> entry = it.next();
						String value = entry.getValue();
						Sponsors spon = new Sponsors();
						spon.setSponsors_name(entry.getKey());
						File file1 = new File(value);
						if (file1 != null) {
							System.out.println(value);
							String result2 = UploadUtil.uploadFile(file1, requestURL);
							if (result2 != null) {
								JSONObject object2;
								try {
									object2 = new JSONObject(result2);
									// The first sponsor rejection aborts the whole task with that
									// code. A null reply, a JSON error or a state that is neither
									// listed nor "1" drops only that sponsor.
									if (object2.get("state").toString().equals("0")) {
										return "0";
									} else if (object2.get("state").toString().equals("101")) {
										return "101";
									} else if (object2.get("state").toString().equals("102")) {
										return "102";
									} else if (object2.get("state").toString().equals("103")) {
										return "103";
									} else {
										if (object2.get("state").toString().equals("1")) {
											requestImagePath = object2.getString("data");
											spon.setSponsors_path(requestImagePath);
											list.add(spon);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				// Reaching this point means the poster upload succeeded; "1" is returned even if
				// some sponsors were dropped.
				result = "1";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Every value doInBackground returns is a string literal, so these reference
			// comparisons match the interned constants. The load dialog stays up on "1" and is
			// dismissed by PublishGameAsytask.
			if ("1" == result) {
				// 图片上传完成后发布赛事
				PublishGameAsytask task = new PublishGameAsytask();
				// Started only after all uploads, so matches and list are complete when they are
				// serialized.
				task.execute();
			} else {
				load.dismiss();
			}
			if ("0" == result) {
				Toast.makeText(PublishGameActivity.this, "上传失败", Toast.LENGTH_LONG).show();
			} else if ("101" == result) {
				Toast.makeText(PublishGameActivity.this, "表示上传文件格式不对", Toast.LENGTH_LONG).show();
			} else if ("102" == result) {
				Toast.makeText(PublishGameActivity.this, "表示上传文件太大", Toast.LENGTH_LONG).show();
			} else if ("103" == result) {
				Toast.makeText(PublishGameActivity.this, "文件内容提交类型不合法", Toast.LENGTH_LONG).show();
			}
		}
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Case one: registration and closing are set and opening is empty. If
			// getBooleanDate(closing, registration) is false, closing is cleared, which fires the
			// watcher again, and with closing now empty the registration-versus-now check below
			// runs.
			if (!TextUtils.isEmpty(applytime.getText().toString())
					&& !TextUtils.isEmpty(closingdate.getText().toString())
				    && TextUtils.isEmpty(curtaintime.getText().toString())
					&& !StringUtils.getBooleanDate(closingdate.getText().toString(),
						applytime.getText().toString())) {
				messageErr.setErrorMessage("截止时间不能小于报名时间");
				closingdate.setText("");
			}else if(!TextUtils.isEmpty(applytime.getText().toString())
					&& !TextUtils.isEmpty(closingdate.getText().toString())
					&& !TextUtils.isEmpty(curtaintime.getText().toString())){
				if(!StringUtils.getBooleanDate(closingdate.getText().toString(),applytime.getText().toString())){
					messageErr.setErrorMessage("截止时间不能小于报名时间");
					closingdate.setText("");
				} else if(!StringUtils.getBooleanDate(curtaintime.getText().toString(),closingdate.getText().toString())){
					messageErr.setErrorMessage("开幕时间不能小于截止时间");
					curtaintime.setText("");
				}
			} else if(!TextUtils.isEmpty(applytime.getText().toString())) {
				if (!StringUtils.BooleanCurrentDate(applytime.getText().toString())) {
					applytime.setText("");
					messageErr.setErrorMessage("报名时间不能小于当前时间");
			   }
		    }
		}
	};
}
