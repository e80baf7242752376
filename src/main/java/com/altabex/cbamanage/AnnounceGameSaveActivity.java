/*
 * Shows one league from the intent in an editable form, lets the user change its text and dates
 * and add sponsors, and posts the edited league back to the server. onCreate fills the fields from
 * the Matches extra and puts an "add sponsor" placeholder in the grid. It then starts a background
 * fetch of existing sponsors, which are put in front so the placeholder stays last. Pressing
 * publish checks the form, copies the fields into that same Matches object through setMatches and
 * has SaveGameAsynctask serialize and post it; the screen closes whether the save works or not.
 * Sponsors added on AddSponsorActivity come back through onActivityResult.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.entitys.Sponsors;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.DatePopupWindow;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.util.BitmapWorkerTask;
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
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceGameSaveActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Holds the sponsors plus a trailing placeholder entry; both the grid's click handler and
	 * getExView treat the last position as the add button.
	 */
	private GridViewAdapter adapter = new GridViewAdapter();
	private LinearLayout back;// 返回
	private Button notice_button_publish;// 提交按钮
	private TextView publish_news;// 发布新闻
	private EditText notice_edit_theme;// 主题
	private EditText curtaintime;// 开幕时间
	private EditText notice_edit_site;// 地点
	private EditText applytime;// 报名开始时间
	private EditText closingdate;// 报名结束时间
	private EditText notice_edit_explain;// 赛事说明
	private EditText notice_edit_host;// 主办方
	private ImageView spread_pic;// 赛事宣传图片
	private GridView gridview;// 赞助商图片
	/**
	 * The league from the intent: init reads it, setMatches overwrites it in place and
	 * SaveGameAsynctask serializes it, so all three share this one instance.
	 */
	private Matches matches;// 赛事
	/**
	 * Created just before SaveGameAsynctask starts and dismissed in its onPostExecute.
	 */
	private ProgressDialog load;// 进度条
	private TextView textname;
	private MessageErrPopupWindow messageErr;// 弹出框
	/**
	 * Copied from matches in onCreate and used as the sponsor query key and as the extra sent to
	 * AddSponsorActivity.
	 */
	private int matches_id;
	InputMethodManager imm;
	private TextView righttext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lnotice_game_save);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);
		notice_edit_theme = (EditText) findViewById(R.id.notice_edit_theme);
		curtaintime = (EditText) findViewById(R.id.curtaintime);
		notice_edit_site = (EditText) findViewById(R.id.notice_edit_site);
		applytime = (EditText) findViewById(R.id.applytime);
		closingdate = (EditText) findViewById(R.id.closingdate);
		notice_edit_explain = (EditText) findViewById(R.id.notice_edit_explain);
		notice_edit_host = (EditText) findViewById(R.id.notice_edit_host);
		gridview = (GridView) findViewById(R.id.gridview);
		publish_news = (TextView) findViewById(R.id.righttext);
		spread_pic = (ImageView) findViewById(R.id.spread_pic);
		notice_button_publish = (Button) findViewById(R.id.notice_button_publish);
		righttext = (TextView) findViewById(R.id.righttext);
		notice_button_publish.setOnClickListener(this);
		back.setOnClickListener(this);
		publish_news.setOnClickListener(this);
		notice_button_publish.setOnClickListener(this);
		closingdate.setOnClickListener(this);
		applytime.setOnClickListener(this);
		curtaintime.setOnClickListener(this);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("预告联赛");
		righttext.setText("发布新闻");
		righttext.setVisibility(View.VISIBLE);
		gridview.setAdapter(adapter);

		// The placeholder goes in while the list is still empty, so addItem puts it at index 0;
		// later addItem calls and the front insert of fetched sponsors keep it last.
		Sponsors sponsors = new Sponsors();
		sponsors.setSponsors_name("添加赞助商");
		adapter.addItem(sponsors);
		messageErr = new MessageErrPopupWindow(AnnounceGameSaveActivity.this);

		// 获取传过来的赛事数据
		Intent intent = getIntent();
		// Both the extras bundle and the "flag" string are dereferenced directly, so the caller
		// must supply them; any flag other than the two checked keeps the default title.
		if (intent.getExtras().getString("flag")
				.equals("ApplyTeamActivity")) {
			textname.setText("报名联赛球队");
		}
		if (intent.getStringExtra("flag").equals("StartingActivity")) {
			textname.setText("即将开赛");
		}
		// A "matches" extra is required, since it is dereferenced at once and init also reads its
		// title length.
		matches = (Matches) intent.getSerializableExtra("matches");
		this.matches_id = matches.getMatches_id();

		String spreadPath = matches.getMatches_path();// 赛事宣传
														// 图片地址
		if (spreadPath == null) {
			spread_pic.setImageResource(R.drawable.defaut_image);
		} else {
			BitmapWorkerTask task = new BitmapWorkerTask(this, spread_pic, false);
			task.loadBitmap(HttpRequestUtils.url_img + spreadPath, spread_pic);// 异步获取
		}

		// The fetch runs in the background while init fills the form; its result reaches the
		// adapter later, on the UI thread.
		SponsorspicAsynctask sponsorspic = new SponsorspicAsynctask();// 异步获取赞助商
		sponsorspic.execute();
		init();

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: with two sponsors and the placeholder, getCount is 3 and only position
				// 2 opens the add screen; tapping a real sponsor does nothing.
				if (position == adapter.getCount() - 1) {// 当点击的为最后一项时
					Intent intent = new Intent(AnnounceGameSaveActivity.this,
							AddSponsorActivity.class);
					Bundle bundle = new Bundle();// 创建一个新的bundle
					bundle.putString("if", "A");
					// The id is sent as a string here, whereas the news screen receives it as an
					// int.
					bundle.putString("matches_id",
							matches_id + "");
					intent.putExtras(bundle);
					// Request code 3 is the one onActivityResult checks for.
					startActivityForResult(intent, 3);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.lefttext:
			finish();
			break;

		case R.id.notice_button_publish:
			// When isContinueClick returns true the press is dropped with no message; otherwise
			// all seven fields must be non-empty, and a single empty one only shows a toast and
			// nothing is saved.
			if (!CommenTimeUtils.isContinueClick())
				if (notice_edit_theme.getText().toString().length() == 0
						|| applytime.getText().toString().length() == 0
						|| closingdate.getText().toString().length() == 0
						|| notice_edit_host.getText().toString().length() == 0
						|| notice_edit_explain.getText().toString().length() == 0
						|| curtaintime.getText().toString().length() == 0
						|| notice_edit_site.getText().toString().length() == 0) {
					Toast.makeText(AnnounceGameSaveActivity.this, "亲，请填写完整", Toast.LENGTH_LONG)
							.show();
				} else {
					// The fields go into matches before the task starts because doInBackground
					// serializes that object; load is assigned here so onPostExecute can dismiss
					// it.
					setMatches();
					load = LoadProgressDialog.loadDialog("温馨提示", "正在加载",
							AnnounceGameSaveActivity.this);
					SaveGameAsynctask task = new SaveGameAsynctask();
					task.execute();
				}
			break;
		case R.id.applytime:
			// The keyboard is hidden so the date picker takes the place of typing; the picked
			// value's toString is written into the field as is.
			imm.hideSoftInputFromWindow(applytime.getWindowToken(), 0);
			DatePopupWindow adate = new DatePopupWindow(
					AnnounceGameSaveActivity.this, new SelecteTeam() {
						@Override
						public void selecteTeam(String tag, Object result) {
							applytime.setText(result.toString());
						}
					}, 2);
			adate.selectTime();
			break;
		case R.id.closingdate:
			imm.hideSoftInputFromWindow(closingdate.getWindowToken(), 0);
			DatePopupWindow cldate = new DatePopupWindow(
					AnnounceGameSaveActivity.this, new SelecteTeam() {
						@Override
						public void selecteTeam(String tag, Object result) {
							closingdate.setText(result.toString());
						}
					}, 2);
			cldate.selectTime();
			break;
		case R.id.curtaintime:
			imm.hideSoftInputFromWindow(curtaintime.getWindowToken(), 0);
			DatePopupWindow cdate = new DatePopupWindow(
					AnnounceGameSaveActivity.this, new SelecteTeam() {
						@Override
						public void selecteTeam(String tag, Object result) {
							curtaintime.setText(result.toString());
						}
					}, 2);
			cdate.selectTime();
			break;
		// publish_news and righttext are found by the same id, so this case handles taps on the
		// header text.
		case R.id.righttext:
			Intent intent = new Intent(this, PublishNewsActivity.class);
			Bundle bundle = new Bundle();// 创建一个新的bundle
			bundle.putInt("matches_id", matches.getMatches_id());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void init() {
		notice_edit_theme.setText(matches.getMatches_title());
		// matches_title must not be null here, since its length sets the cursor position.
		notice_edit_theme.setSelection(matches.getMatches_title().length());// 光标移到末尾
		// Dates are shown in the stored "yyyy-MM-dd HH:mm" form, because setMatches stores the displayed
		// text back unchanged.
		curtaintime.setText(StringUtils.getTeamDate(matches.getMatches_open()));
		notice_edit_site.setText(matches.getMatches_place());
		applytime.setText(StringUtils.getTeamDate(matches.getMatches_begin()));
		closingdate.setText(StringUtils.getTeamDate(matches.getMatches_end()));
		notice_edit_explain.setText(matches.getMatches_explain());
		notice_edit_host.setText(matches.getMatches_organizer());
	}

	/**
	 * Copies the plain text of each field into matches without parsing; the id and picture path
	 * are left as they came from the intent.
	 */
	public void setMatches() {
		matches.setMatches_title(notice_edit_theme.getText().toString());
		matches.setMatches_begin(applytime.getText().toString());
		matches.setMatches_end(closingdate.getText().toString());
		matches.setMatches_organizer(notice_edit_host.getText().toString());
		matches.setMatches_explain(notice_edit_explain.getText().toString());
		matches.setMatches_open(curtaintime.getText().toString());
		matches.setMatches_place(notice_edit_site.getText().toString());
	}

	// 处理Activity 返回数据的方法
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 获得sponsors数据
		if (requestCode == 3 && resultCode == 0 && data != null) {
			// Only request code 3 with result code 0 and non-null data is handled; the returned
			// sponsor is inserted before the placeholder.
			Sponsors sponsors = (Sponsors) data.getExtras().getSerializable(
					"sponsors");
			adapter.addItem(sponsors);
		}
	}

	// 适配器 加载赞助商布局
	private class GridViewAdapter extends AdapterBase {
		@Override
		protected void onReachBottom() {

		}

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			final Sponsors sponsor = (Sponsors) getList().get(position);
			System.out.println(sponsor.getSponsors_name()
					+ sponsor.getSponsors_path());

			SponsorImage sponsorImage = null;
			// Holder pattern: a new cell stores its two views in a SponsorImage tag, and a reused
			// cell takes them back from the tag instead of looking them up again.
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater
						.from(AnnounceGameSaveActivity.this);
				sponsorImage = new SponsorImage();
				convertView = mInflater.inflate(R.layout.annsave_item, null);

				sponsorImage.image = (ImageView) convertView
						.findViewById(R.id.annsave_spopic);
				sponsorImage.title = (TextView) convertView
						.findViewById(R.id.annsave_name);

				convertView.setTag(sponsorImage);
			} else {
				sponsorImage = (SponsorImage) convertView.getTag();
			}

			// 最后一项为"添加赞助商"按钮
			if (position == getList().size() - 1) {
				sponsorImage.title.setText(sponsor.getSponsors_name());
				sponsorImage.image.setImageResource(R.drawable.add);
			} else {
				sponsorImage.title.setText(sponsor.getSponsors_name());
				// A reused cell may still show an older picture, so each branch sets the image
				// again: the default picture when there is no path, else a small-size URL built
				// from load_image_small, the path and Image_widthOrHeight.
				if (sponsor.getSponsors_path() == null) {
					sponsorImage.image.setImageResource(R.drawable.defaut_image);
				} else {
					BitmapWorkerTask task = new BitmapWorkerTask(
							AnnounceGameSaveActivity.this, sponsorImage.image,
							false);
					task.loadBitmap(HttpRequestUtils.load_image_small
							+ sponsor.getSponsors_path()
							+ HttpRequestUtils.Image_widthOrHeight,
							sponsorImage.image);
				}
			}
			return convertView;
		}

		// 新项插在最后一项("添加赞助商")之前
		public void addItem(Object object) {
			// Example: the list [A, B, add] has size 3, so a new item goes to index 2, giving [A,
			// B, new, add]; on an empty list it goes to index 0.
			if (getList().size() == 0) {
				getList().add(0, object);
			} else {
				getList().add(getList().size() - 1, object);
			}
			this.notifyDataSetChanged();
		}

	}

	/**
	 * View holder stored as each grid cell's tag.
	 */
	class SponsorImage {

		public ImageView image;
		public TextView title;
	}

	// 异步 保存赛事
	class SaveGameAsynctask extends AsyncTask<ImageView, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(ImageView... params) {
			try {
				// A new mapper writes the whole matches object as one JSON string in the "matches"
				// parameter, sent together with action updateMatches.
				ObjectMapper mp = new ObjectMapper();// 解析数据
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				String stri=mp.writeValueAsString(matches);
				param.add(new BasicNameValuePair("matches", stri));
				param.add(new BasicNameValuePair("action", "updateMatches"));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								AnnounceGameSaveActivity.this,
								HttpRequestUtils.url, param));
				// Only state "1" counts as saved; any other state, a missing state key (a
				// JSONException) or an IOException all give false.
				if (!(json.get("state").toString()).equals("1")) {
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
			load.dismiss();
			if (result) {
				Toast.makeText(AnnounceGameSaveActivity.this, "亲，赛事保存成功！", Toast.LENGTH_LONG)
						.show();

			} else {
				Toast.makeText(AnnounceGameSaveActivity.this, "亲，赛事保存失败！", Toast.LENGTH_LONG)
						.show();
			}
			// The screen closes after both success and failure, so a failed save leaves the edit
			// screen as well.
			finish();
		}
	}

	// 异步获取赞助商数据集
	class SponsorspicAsynctask extends
			AsyncTask<Integer, Integer, ArrayList<Sponsors>> {
		/**
		 * Read when the task object is created, not when it runs.
		 */
		String url = HttpRequestUtils.url;
		ArrayList<Sponsors> data = null;
		/**
		 * Lets onPostExecute tell an exception apart from a server answer of state "0", since both
		 * return null.
		 */
		boolean failed = false;

		@Override
		protected ArrayList<Sponsors> doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectSponsors"));
			param.add(new BasicNameValuePair("matches_id", matches_id + ""));
			ObjectMapper mp = ObjecMapperUtils.getInstance().objectMapper;// 解析数据
			JSONObject json;
			try {
				json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								AnnounceGameSaveActivity.this, url, param));
				// State "0" means no sponsors; any other state is taken as success and the "data"
				// string is read as a list of Sponsors with the shared mapper.
				if (json.get("state").toString().equals("0")) {
					return null;
				} else {
					JavaType javaType = mp.getTypeFactory()
							.constructParametricType(List.class, Sponsors.class);
					data = mp.readValue(json.getString("data"), javaType);
					return data;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				failed = true;
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Sponsors> result) {
			super.onPostExecute(result);
			if (result != null) {
				// Fetched sponsors go to the front so the placeholder stays the last item.
				adapter.appendToTopList(result);
			} else if (failed) {
				Toast.makeText(AnnounceGameSaveActivity.this, "赞助商数据获取失败", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(AnnounceGameSaveActivity.this, "赞助商没有数据", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

}
