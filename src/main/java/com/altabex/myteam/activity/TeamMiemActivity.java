/*
 * Shows one team's profile and, below it, a paged grid of team pictures that reloads whenever the
 * screen resumes. The launching intent supplies the team and a viewer type; the type decides which
 * widgets are visible and which clicks are wired, so 2 allows editing, 4 shows accept and refuse
 * buttons, and 1 only allows calling the contact number. Edits happen in three ways: in child
 * activities whose results return through onActivityResult, through popups that post to mHandler,
 * or through AsyncTasks that post to the server. Every network call runs in an AsyncTask and
 * updates the UI in onPostExecute. Successful edits are also copied into the static
 * MyteamManagerActivity.TEAMINFO.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.Team_picture;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myview.PullToRefreshView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.ColorsPopupWindow;
import com.altabex.popupwindow.PhotoPopupWindow;
import com.altabex.popupwindow.TelphonePopupWindows;
import com.altabex.upload.image.UploadUtil;
import com.altabex.util.BitmapWorkerTask;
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
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamMiemActivity extends Activity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private LinearLayout leftText;
	private ImageView imageView;
	private TextView centerText, teamName, area, founder, colortext, weixintext,
			phonetext, introducetext, txtAction;
	/**
	 * Selects what a picked photo is used for when it reaches mHandler: true opens a publish
	 * screen for a new grid picture, false uploads it as the team avatar.
	 */
	private Boolean flag = false;
	private Team_infoSon teamInfo;
	private PullToRefreshView mPullToRefreshView;
	private Button refuseBtn, agreeBtn;
	PopupWindow popup = null;
	/**
	 * Filled in by mHandler from the photo popup's message and read later by the upload and
	 * display tasks.
	 */
	public Uri imageUri = null;
	public String imagePath = null;
	/**
	 * Server-side path returned by the upload; it is null until an upload succeeds.
	 */
	public String requestImagePath;
	/**
	 * Zero-based page index sent with each picture request; the footer refresh raises it and a
	 * failed load lowers it again.
	 */
	private int currentPage = 0;
	private int type;
	/**
	 * teamid is the team id as a string, ready for request parameters; ifId holds the accept or
	 * refuse flag sent by AgreeOrRefuseAsytask.
	 */
	private String teamid, ifId;
	private ImageView colorImage, nameImage, weixinImage, introduceImage;
	private String add_id;
	private Button imageBtn;
	/**
	 * Role codes passed to WeiXinActivity under the key com.altabex.team_weixin_role, so that one
	 * editor screen can edit different fields.
	 */
	public static final int TEAM_PHONE = 2;
	public static final int TEAM_PICTURE = 1;
	public static final int TEAM_WEIXIN = 1;
	public static final int TEAM_NAME = 5;

	/**
	 * Runs on the main thread and routes popup results: what 1 carries a chosen photo's path and
	 * Uri, what 2 signals a colour choice, and what 3 starts a picture load.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				imagePath = msg.getData().getString("data");
				imageUri = (Uri) msg.getData().getParcelable("Uri");
				if (flag) {
					Intent intent = new Intent(TeamMiemActivity.this,
							MyBabyPublishActvity.class);
					Bundle bundle = new Bundle();
					// Integer.parseInt works here because teamid was built from the team's numeric
					// id in initData.
					bundle.putInt("com.altabex.entity.VIP.teamId",
							Integer.parseInt(teamid));
					bundle.putString("path", imagePath);
					bundle.putParcelable("pic", imageUri);
					bundle.putInt("com.altabex.team_picture", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					UploadTeamImageAsytask task = new UploadTeamImageAsytask();
					task.execute();
				}
			} else if (msg.what == 2) {
				ReplaceColorAsytask task = new ReplaceColorAsytask();
				task.execute();
			} else if (msg.what == 3) {
				getGeneralData();
			}
		};
	};
	private GridView gridView;
	private TeamCefiroImageAdapter imgAdapter;
	private LinearLayout team_btn;
	private LinearLayout color_linear;
	private LinearLayout weinxin_linear;
	private LinearLayout cefiro_phone;
	private LinearLayout introduce_linear;

	/**
	 * The order matters: initData must set type and teamInfo before views are found, shown or
	 * wired, and the adapter must exist before onResume clears it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_info);
		ExitApplication.getInstance().addActivity(this);
		initData();
		getViews();
		setShowViews(type);
		imgAdapter = new TeamCefiroImageAdapter();
		gridView.setAdapter(imgAdapter);
		setOnClickListener(type);
		setInfoData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		imgAdapter.clear();
		// The list is emptied first so the reload does not append a second copy of the page. The
		// load starts again from the first page.
		currentPage = 0;
		// The first page is requested through the handler after a 200 ms delay, not directly, so
		// the load also runs when the activity is first created.
		mHandler.sendEmptyMessageDelayed(3, 200);
	}

	/**
	 * Requires the launching intent to carry extras with a team object; without one,
	 * teamInfo.getTeamid() fails. add_id is read only for type 4, the only type that sends it.
	 */
	public void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		teamInfo = (Team_infoSon) bundle
				.get("com.altabex.entitys.team_info");
		type = bundle.getInt("come.zenvorio.person_type");
		teamid = teamInfo.getTeamid() + "";
		if (4 == type) {
			add_id = intent.getStringExtra("add_id");
		}
	}

	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		imageView = (ImageView) findViewById(R.id.infoico_img);
		imageBtn = (Button) findViewById(R.id.infoico_btn);
		teamName = (TextView) findViewById(R.id.cefiro_name);
		area = (TextView) findViewById(R.id.cefiro_areatext);
		founder = (TextView) findViewById(R.id.cefiro_foundertext);
		colortext = (TextView) findViewById(R.id.info_color);
		weixintext = (TextView) findViewById(R.id.cefiro_weixintext);
		phonetext = (TextView) findViewById(R.id.cefiro_phonetext);
		introducetext = (TextView) findViewById(R.id.cefiro_introducetext);
		txtAction = (TextView) findViewById(R.id.info_action);
		nameImage = (ImageView) findViewById(R.id.team_name_image);
		colorImage = (ImageView) findViewById(R.id.team_color_image);
		weixinImage = (ImageView) findViewById(R.id.team_weixin_image);
		introduceImage = (ImageView) findViewById(R.id.team_introduce_image);
		team_btn = (LinearLayout) findViewById(R.id.team_btn);
		refuseBtn = (Button) findViewById(R.id.team_yaoqing_rufuse);
		agreeBtn = (Button) findViewById(R.id.team_yaoqing_confirm);
		color_linear = (LinearLayout) findViewById(R.id.team_color_linear);
		weinxin_linear = (LinearLayout) findViewById(R.id.team_weinxin_linear);
		cefiro_phone = (LinearLayout) findViewById(R.id.cefiro_phone);
		introduce_linear = (LinearLayout) findViewById(R.id.team_introduce_linear);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		gridView = (GridView) findViewById(R.id.player_imggridview);
		// Types 1 and 2 get the first title string and every other type gets the second.
		if (type == 1 || type == 2) {
			centerText.setText("球队风采");
		} else {
			centerText.setText("球队信息");
		}
		gridView.setFocusable(false);
		txtAction.setVisibility(View.VISIBLE);
	}

	/**
	 * The back button, the phone row and both pull-to-refresh callbacks are wired for every type.
	 * Editing listeners are added only for type 2, and the invite buttons only for type 4.
	 */
	public void setOnClickListener(int type) {
		leftText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cefiro_phone.setOnClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		switch (type) {

		case 2:
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// the last cell is the "add picture" placeholder
					if (position == (parent.getCount() - 1)) {
						// Setting flag here sends the chosen photo to the publish screen instead
						// of the avatar upload. Keeping a reference in photoPopupWindow lets
						// onActivityResult pass the camera or gallery result to this same popup.
						flag = true;
						photoPopupWindow = new PhotoPopupWindow();
						photoPopupWindow.getPhotoPopup(TeamMiemActivity.this,
								mHandler, 600, 500, 2);

					}
				}
			});
			imageBtn.setOnClickListener(this);
			color_linear.setOnClickListener(this);
			weinxin_linear.setOnClickListener(this);
			introduce_linear.setOnClickListener(this);
			teamName.setOnClickListener(this);
			nameImage.setVisibility(View.VISIBLE);
			break;

		case 4:
			refuseBtn.setOnClickListener(this);
			agreeBtn.setOnClickListener(this);
			break;

		default:
			break;
		}
	}

	/**
	 * Types not listed here keep the visibility set in the layout XML.
	 */
	public void setShowViews(int type) {
		switch (type) {
		case 1:
			colorImage.setVisibility(View.GONE);
			weixinImage.setVisibility(View.GONE);
			introduceImage.setVisibility(View.GONE);
			team_btn.setVisibility(View.GONE);
			break;
		case 2:
			imageBtn.setVisibility(View.VISIBLE);
			team_btn.setVisibility(View.GONE);
			break;
		case 4:
			gridView.setVisibility(View.GONE);
			colorImage.setVisibility(View.GONE);
			weixinImage.setVisibility(View.GONE);
			introduceImage.setVisibility(View.GONE);
			team_btn.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Fills the header from the team passed in the intent, so it shows the values from launch
	 * time. Later edits change only the individual text views.
	 */
	public void setInfoData() {
		if (teamInfo.getTeam_path() == null) {
			imageView.setImageResource(R.drawable.defaut_image);
		} else {
			BitmapWorkerTask task = new BitmapWorkerTask(TeamMiemActivity.this,
					imageView, false);
			task.loadBitmap(HttpRequestUtils.load_image_small
					+ teamInfo.getTeam_path()
					+ HttpRequestUtils.Image_widthOrHeight, imageView);
		}
		// The city and region text are joined with no separator.
		String areas = teamInfo.getTeam_shiqu() + teamInfo.getTeam_region();
		teamName.setText(teamInfo.getTeam_name());
		area.setText(areas);
		founder.setText(teamInfo.getVip_name());
		colortext.setText(teamInfo.getTeam_colour());
		weixintext.setText(teamInfo.getTeam_wechat());
		phonetext.setText(teamInfo.getTeam_contactway());
		introducetext.setText(teamInfo.getTeam_Explain());
		// The activity count is the sum of three result counters, for example 3 + 1 + 2 = 6.
		int sum_action = teamInfo.getTeam_success() + teamInfo.getTeam_not()
				+ teamInfo.getTeam_tie();
		txtAction.setText("活动次数:" + sum_action + " 团队人数"
				+ teamInfo.getVip_id());
	}

	public void getGeneralData() {
		TeamMiemAsytask task = new TeamMiemAsytask();
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 5 to 8 match the startActivityForResult calls in onClick. Each one shows
		// the returned "data" extra and writes it to the shared team record, and a null intent is
		// ignored.
		if (requestCode == 5 && data != null) {
			weixintext.setText(data.getStringExtra("data"));
			MyteamManagerActivity.TEAMINFO.setTeam_wechat(weixintext.getText()
					.toString());
		} else if (requestCode == 6 && data != null) {
			phonetext.setText(data.getStringExtra("data"));
			MyteamManagerActivity.TEAMINFO.setTeam_contactway(phonetext
					.getText().toString());
		} else if (requestCode == 7 && data != null) {
			introducetext.setText(data.getStringExtra("data"));
			MyteamManagerActivity.TEAMINFO.setTeam_Explain(introducetext
					.getText().toString());
		} else if (requestCode == 8 && data != null) {
			teamName.setText(data.getStringExtra("data"));
			MyteamManagerActivity.TEAMINFO.setTeam_name(data
					.getStringExtra("data"));
		} else if (requestCode == 10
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

	public PhotoPopupWindow photoPopupWindow;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infoico_btn:
			// Clearing flag makes mHandler upload the chosen photo as the avatar; 150 by 150 is
			// the size passed to the popup, compared with 600 by 500 for grid pictures.
			flag = false;
			photoPopupWindow = new PhotoPopupWindow();
			photoPopupWindow.getPhotoPopup(this, mHandler, 150, 150, 1);
			break;
		case R.id.team_color_linear:
			TextView txtColor = (TextView) findViewById(R.id.info_color);
			ColorsPopupWindow color = new ColorsPopupWindow(this, txtColor,
					mHandler);
			color.selectColors();
			break;
		case R.id.team_weinxin_linear:
			Intent weixin_intent = new Intent(TeamMiemActivity.this,
					WeiXinActivity.class);
			// TEAM_PICTURE is used as the role here; its value is 1, the same as TEAM_WEIXIN.
			weixin_intent.putExtra("com.altabex.team_weixin_role",
					TeamMiemActivity.TEAM_PICTURE);
			weixin_intent.putExtra("com.altabex.entity.VIP.teamId", teamid);
			startActivityForResult(weixin_intent, 5);
			break;
		case R.id.cefiro_phone:
			// The same row opens the editor for type 2, calls the number for type 1, and does
			// nothing for other types.
			if (2 == type) {
				Intent phone_intent = new Intent(TeamMiemActivity.this,
						WeiXinActivity.class);
				phone_intent.putExtra("com.altabex.team_weixin_role",
						TeamMiemActivity.TEAM_PHONE);
				phone_intent.putExtra("com.altabex.entity.VIP.teamId", teamid);
				startActivityForResult(phone_intent, 6);
			} else if (1 == type) {
				callPhone();
			}

			break;
		case R.id.team_introduce_linear:
			Intent intent = new Intent(this, IntroduceActivity.class);
			intent.putExtra("com.altabex.entity.VIP.teamId", teamid);
			startActivityForResult(intent, 7);
			break;
		case R.id.cefiro_name:
			Intent weixin_intent_pen = new Intent(TeamMiemActivity.this,
					WeiXinActivity.class);
			weixin_intent_pen.putExtra("com.altabex.team_weixin_role",
					TeamMiemActivity.TEAM_NAME);
			weixin_intent_pen.putExtra("com.altabex.entity.VIP.teamId", teamid);
			startActivityForResult(weixin_intent_pen, 8);
			break;
		case R.id.team_yaoqing_rufuse:
		case R.id.team_yaoqing_confirm:
			// Refuse sends "1" and confirm sends "0" as the If parameter.
			if (v.getId() == R.id.team_yaoqing_rufuse) {
				ifId = "1";
			} else {
				ifId = "0";
			}
			AgreeOrRefuseAsytask task = new AgreeOrRefuseAsytask();
			task.execute();
			break;

		default:
			break;
		}
	}

	/**
	 * The call starts only if the displayed text passes StringUtils.isPhone; otherwise the tap
	 * does nothing.
	 */
	public void callPhone() {
		TelphonePopupWindows tel = new TelphonePopupWindows();
		if (StringUtils.isPhone(phonetext.getText().toString())) {
			tel.callTelephone(this, phonetext.getText().toString());
		}
	}

	/**
	 * The page is raised before the request. If the request fails, TeamMiemAsytask lowers it
	 * again, so a failed load of page 2 leaves currentPage at 1.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		currentPage = currentPage + 1;
		getGeneralData();
	}

	/**
	 * The adapter is cleared before the reload so page 0 replaces the list rather than adding to
	 * it.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPage = 0;
		imgAdapter.clear();
		getGeneralData();
	}

	/**
	 * View holder stored in each picture cell's tag, so a recycled cell does not need findViewById
	 * again.
	 */
	public class TeamCefiroImage {
		public TextView title, date, prise;
		public ImageView image;

	}

	/**
	 * Loads one page of up to 15 pictures for currentPage and adds the page to the grid adapter.
	 */
	class TeamMiemAsytask extends AsyncTask<Integer, Integer, Boolean> {
		List<Team_picture> listTeamMiem = null;

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "selectTeam_imge"));
				param.add(new BasicNameValuePair("teamid", teamid));
				param.add(new BasicNameValuePair("page", currentPage + ""));
				param.add(new BasicNameValuePair("strip", "15"));
				ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
				String result = CustomHttpClient.PostFromWebByHttpClient(
						TeamMiemActivity.this, HttpRequestUtils.url, param);
				JSONObject json = new JSONObject(result);
				// A state of "0" means the server found nothing or refused the request. In that
				// case the background step returns false and the list is left as it was.
				if (json.get("state").toString().equals("0")) {
					return false;
				}
				// Jackson needs a parametric type to build a List of Team_picture from the JSON
				// "data" array rather than a list of plain maps.
				JavaType javaType = mapper.getTypeFactory()
						.constructParametricType(List.class, Team_picture.class);
				listTeamMiem = (List<Team_picture>) mapper.readValue(
						json.get("data").toString(), javaType);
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
			// Both refresh indicators are stopped because this task serves both header and footer
			// refreshes.
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			if (result) {
				imgAdapter.appendToList(listTeamMiem);
			} else if (currentPage != 0) {
				currentPage = currentPage - 1;
			}
		}

	}

	/**
	 * Grid adapter whose positions below the list size show pictures. For type 2 it adds one last
	 * cell that shows the add-picture layout.
	 */
	class TeamCefiroImageAdapter extends AdapterBase {
		final int FIRST_LETTER_ITEM = 0;
		final int WORD_ITEM = 1;

		@Override
		public void onReachBottom() {
		}

		@Override
		public int getCount() {
			// one extra cell for adding a picture
			if (2 == type) {
				System.out.println(super.getCount() + 1);
				return super.getCount() + 1;
			} else {
				return super.getCount();
			}
		}

		@Override
		public int getViewTypeCount() {
			// Two view types let the list recycle picture cells and the placeholder cell
			// separately.
			return type == 0 ? 1 : 2;
		}

		@Override
		public int getItemViewType(int position) {
			// For example, with 3 pictures and type 2, getCount is 4: positions 0 to 2 are
			// pictures and position 3 is the placeholder.
			return position < getList().size() ? FIRST_LETTER_ITEM : WORD_ITEM;
		}

		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			if (getItemViewType(position) == FIRST_LETTER_ITEM) {
				TeamCefiroImage view = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(TeamMiemActivity.this)
							.inflate(
									R.layout.myteam_baby_items_gridview,
									null);
					view = new TeamCefiroImage();
					view.image = (ImageView) convertView
							.findViewById(R.id.myfoot_baby_img);
					view.title = (TextView) convertView
							.findViewById(R.id.myfoot_baby_name);
					view.date = (TextView) convertView
							.findViewById(R.id.myfoot_baby_date);
					view.prise = (TextView) convertView
							.findViewById(R.id.myfoot_baby_praise);
					convertView.setTag(view);
				} else {
					view = (TeamCefiroImage) convertView.getTag();
				}
				// Safe to index because getItemViewType returned the picture type only when
				// position is below the list size.
				Team_picture team_picture = (Team_picture) (getList()
						.get(position));
				if (null == team_picture.getTeam_pcPath()) {
					view.image.setImageResource(R.drawable.defaut_image);
				} else {
					BitmapWorkerTask task = new BitmapWorkerTask(
							TeamMiemActivity.this, view.image, false);
					task.loadBitmap(HttpRequestUtils.url_img
							+ team_picture.getTeam_pcPath(), view.image);
				}
				view.title.setText(team_picture.getTeam_pcExplain());
				view.date
						.setText(StringUtils.getTeamDate(team_picture
								.getTeam_pcDate()));
				// The praise count is hidden in this grid.
				view.prise.setVisibility(View.GONE);
			} else {

				// The placeholder is inflated fresh each time rather than reusing convertView.
				convertView = LayoutInflater.from(TeamMiemActivity.this)
						.inflate(
								R.layout.myteam_baby_defaultimage, null);
			}
			return convertView;
		}

	}

	/**
	 * Sends the colour now shown in the info_color view, the same view handed to
	 * ColorsPopupWindow, and copies it to the shared team record only if the server does not
	 * answer state "0".
	 */
	class ReplaceColorAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "updatecolour"));
				param.add(new BasicNameValuePair("teamid", teamInfo.getTeamid()
						+ ""));
				param.add(new BasicNameValuePair("team_colour", colortext
						.getText().toString()));
				String result = CustomHttpClient.PostFromWebByHttpClient(
						TeamMiemActivity.this, HttpRequestUtils.url, param);
				JSONObject json = new JSONObject(result);
				if (json.get("state").toString().equals("0")) {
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
			if (result) {
				Toast.makeText(TeamMiemActivity.this, "球衣颜色更改成功",
						Toast.LENGTH_LONG).show();
				MyteamManagerActivity.TEAMINFO.setTeam_colour(colortext
						.getText().toString());
			} else {
				Toast.makeText(TeamMiemActivity.this, "球衣颜色更改失败",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * First step of the avatar change: uploads the picked file and keeps the returned server path.
	 * On success it starts LoadImageAsytask.
	 */
	class UploadTeamImageAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			// The path is reset at the start so a path left from an earlier upload cannot count as
			// success when this upload fails.
			requestImagePath = null;
			File imageFile = new File(imagePath);
			if (imageFile != null) {
				String result = UploadUtil.uploadFile(imageFile,
						HttpRequestUtils.upload_image);
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						// The upload counts as successful only when state is "1"; any other state
						// returns false at once.
						if (!json.get("state").toString().equals("1")) {
							return false;
						}
						requestImagePath = json.getString("data").toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				System.out.println(requestImagePath);
				if (requestImagePath != null) {
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				LoadImageAsytask task = new LoadImageAsytask();
				task.execute();
			}
		}

	}

	/**
	 * Second step of the avatar change: tells the server to replace the team's old image path with
	 * the newly uploaded one.
	 */
	class LoadImageAsytask extends AsyncTask<Integer, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Integer... params) {

			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "updateTeam_path"));
				param.add(new BasicNameValuePair("teamid", teamInfo.getTeamid()
						+ ""));
				// The current path is sent as the old value; after a success it is replaced below,
				// so the next change sends this upload's path.
				param.add(new BasicNameValuePair("path", teamInfo
						.getTeam_path()));
				param.add(new BasicNameValuePair("newpath", requestImagePath));
				String result = CustomHttpClient.PostFromWebByHttpClient(
						TeamMiemActivity.this, HttpRequestUtils.url, param);
				JSONObject json = new JSONObject(result);
				if (!json.get("state").toString().equals("1")) {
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
			if (result) {
				Bitmap bitmap = null;
				try {
					// The new avatar is decoded from the local photo Uri rather than downloaded
					// again from the server.
					bitmap = MediaStore.Images.Media.getBitmap(
							TeamMiemActivity.this.getContentResolver(),
							imageUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				imageView.setImageBitmap(bitmap);
				teamInfo.setTeam_path(requestImagePath);
				Toast.makeText(TeamMiemActivity.this, "头像更改成功",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Answers a membership request identified by add_id, which the intent supplies only for type
	 * 4, with the flag chosen in onClick.
	 */
	class AgreeOrRefuseAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "addMembers"));
			param.add(new BasicNameValuePair("add_id", add_id));
			param.add(new BasicNameValuePair("If", ifId));
			try {
				String result = CustomHttpClient.PostFromWebByHttpClient(
						TeamMiemActivity.this, HttpRequestUtils.url, param);
				JSONObject json = new JSONObject(result);
				if (json.get("state").toString().equals("0")) {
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
			if (result) {
				Toast.makeText(TeamMiemActivity.this, "提交成功", Toast.LENGTH_LONG)
						.show();
				// The screen closes after a successful answer, so the request cannot be answered
				// twice from here.
				finish();
			} else {
				Toast.makeText(TeamMiemActivity.this, "提交理失败",
						Toast.LENGTH_LONG).show();
			}
		}

	}

}
