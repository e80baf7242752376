/*
 * Hosts the app's home screen: a header bar, a four-tab bottom menu and a content area where one
 * of five fragments is swapped in. onCreate reads the member entity and a server version number
 * from the launch extras and stores the member in VIP_DATA. It then either sends an incomplete
 * profile to MyinfoActivity, or shows the index screen, starts a background count for the
 * match-tab badge and may offer an update. Tab clicks and grid selections from MainFragment both
 * call setTextColor to highlight the chosen tab. They then call one of the get* methods, which
 * resets the header and replaces the fragment in R.id.home.
 */
package com.altabex.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.entitys.VIP;
import com.altabex.entitys.VIP_DATA;
import com.altabex.entitys.top_title;
import com.altabex.home.fragment.ConsultationFragment;
import com.altabex.home.fragment.IndexFragment;
import com.altabex.home.fragment.MatchFragment;
import com.altabex.home.fragment.MyteamFragment;
import com.altabex.home.fragment.YdteamFragment;
import com.altabex.more.activity.MyinfoActivity;
import com.altabex.myteam.fragment.MainFragment;
import com.altabex.myview.BadgeView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.net.UpdateService;
import com.altabex.popupwindow.AreaPopupWindow;
import com.altabex.popupwindow.ColorsPopupWindow;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.sportcba.activity.CBAActivity;
import com.altabex.util.ExitApplication;
import com.zenvorio.baby.ActivityJury;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends FragmentActivity implements View.OnClickListener,
		MainFragment.OnListSelectedListener {
	
	public static final String CONSL_PUBLISH_TYPE = "com.altabex.consulPublish";
	public static final String FAST_OR_MANAGER = "com.altabex.cbaType";
	public static final int FAST_LOGIN = 3;
	
	//fragment界面
	public IndexFragment index;
	public ConsultationFragment consul;
	public MatchFragment match;
	public MyteamFragment myteam;
	public YdteamFragment ydteam;
	
	//头部
	private top_title top;
	private LinearLayout lefttext;
	private ImageButton leftbotton;
	
	//底部菜单控件
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private ImageView imagMenu1;
	private ImageView imagMenu2;
	private ImageView imagMenu3;
	private ImageView imagMenu4;
	private TextView txtMenu1;
	private TextView txtMenu2;
	private TextView txtMenu3;
	private TextView txtMenu4;
	private TextView txtMenu5;
	private LinearLayout matchNum;
	
	/**
	 * Positions reported by onListSelected from the grid: 0 to 3 match the bottom tabs in txtItems
	 * order, 4 opens the CBA screen, 5 to 7 only show a notice, and any other value is ignored.
	 */
	final int CONSULTATION = 0;
	final int MATCH = 1;
	final int MYTEAM = 2;
	final int YDTEAM = 3;
	final int SPOETCBA = 4;
	final int shopping = 5;
	final int server = 6;
	final int money = 7;
	
	//InputMethodManager
	InputMethodManager imm;
	
	SharedPreferences share;
	BadgeView badge;
	
	/**
	 * Used as an expression inside this class, VIP names this key string, so bundle.get(VIP) looks
	 * up the extra under it, while VIP used as a type still names the entity class.
	 */
	final String VIP = "com.altabex.entitys.VIP";
	private VIP vip;
	/**
	 * Latest version code from the launch extras' "version" entry; Bundle.getInt yields 0 when it
	 * is absent, and 0 never exceeds the installed version, so no update prompt appears.
	 */
	private int version;
	
	/**
	 * Parallel arrays filled in prepareView: index i holds tab i's label and icon, and
	 * setTextColor relies on that pairing to pick the gray or red drawable.
	 */
	TextView[] txtItems = new TextView[4];
	ImageView[] imgItems = new ImageView[4];
	MessageErrPopupWindow message = new MessageErrPopupWindow(this);
	public String picPath = null;
	public Bitmap bitmap = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main);
		
		ExitApplication.getInstance().addActivity(this);
		
		//获得SharedPreferences
		share = getSharedPreferences("esport", MODE_PRIVATE);
		
		//设置并初始化FragmentIndicator
		setFragmentIndicator();
		
		//初始化View
		prepareView();
		findView();
		
		// matchNum is looked up in prepareView, so the badge can only be created after that call.
		badge = new BadgeView(this, matchNum);
		
		// The member checked here is the one setFragmentIndicator just stored. A missing name or
		// region sends the user to MyinfoActivity with loginType 1 and closes this screen, so imm
		// stays null and neither the badge count nor the update check runs.
		if((VIP_DATA.getInstance().getVip().getVip_name()==null)||(VIP_DATA.getInstance().getVip().getVip_region()==null)){
			Intent intent = new Intent(this,MyinfoActivity.class);
			intent.putExtra("loginType", 1);
			startActivity(intent);
			finish();
		}else{
			// The index screen is shown first; the badge count arrives later from
			// MatchNumAsynctask.
			getIndex();
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			MatchNumAsynctask getNum = new MatchNumAsynctask();
			getNum.execute();
			updateVersion();
		}
	}

	//九宫格按钮的监听事件
	@Override
	public void onListSelected(int position) {
		setMenuItem(position);
	}

	/**
	 * Creates each content fragment once, so switching tabs reuses the same instances. It also
	 * reads the member and version from the launch extras and publishes the member to VIP_DATA
	 * before onCreate reads it.
	 */
	private void setFragmentIndicator() {
		index = new IndexFragment();
		consul = new ConsultationFragment();
		match = new MatchFragment();
		myteam = new MyteamFragment();
		ydteam = new YdteamFragment();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		vip = (VIP) bundle.get(VIP);
		VIP_DATA.getInstance().setVip(vip);
		version = bundle.getInt("version");
	}

	private void prepareView() {
		// 底部
		linear1 = (LinearLayout) findViewById(R.id.layout_consultation);
		linear2 = (LinearLayout) findViewById(R.id.layout_info);
		linear3 = (LinearLayout) findViewById(R.id.layout_myteam);
		linear4 = (LinearLayout) findViewById(R.id.layout_ydfoot);
		matchNum = (LinearLayout) findViewById(R.id.match_num);
		
		txtMenu1 = (TextView) findViewById(R.id.consul_text);
		txtMenu2 = (TextView) findViewById(R.id.info_text);
		txtMenu3 = (TextView) findViewById(R.id.myteam_text);
		txtMenu4 = (TextView) findViewById(R.id.ydfoot_text);
		// Detached TextView that is never in the layout; getIndex passes it to setTextColor so
		// that no tab matches.
		txtMenu5 = new TextView(this);

		imagMenu1 = (ImageView) findViewById(R.id.consul_image);
		imagMenu2 = (ImageView) findViewById(R.id.info_image);
		imagMenu3 = (ImageView) findViewById(R.id.myteam_image);
		imagMenu4 = (ImageView) findViewById(R.id.ydfoot_image);

		// 顶部
		lefttext = (LinearLayout) findViewById(R.id.lefttext);
		leftbotton = (ImageButton) findViewById(R.id.leftbotton);
		
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);
		linear3.setOnClickListener(this);
		linear4.setOnClickListener(this);
		lefttext.setOnClickListener(this);
		leftbotton.setOnClickListener(this);
		
		txtItems[0] = txtMenu1;
		txtItems[1] = txtMenu2;
		txtItems[2] = txtMenu3;
		txtItems[3] = txtMenu4;
		
		imgItems[0] = imagMenu1;
		imgItems[1] = imagMenu2;
		imgItems[2] = imagMenu3;
		imgItems[3] = imagMenu4;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onClick(View v) {
		// Tab clicks run the same steps as grid positions 0 to 3 in setMenuItem; opening the match
		// tab also hides the count badge.
		switch (v.getId()) {
		case R.id.lefttext:
			getIndex();
			break;
		case R.id.layout_consultation:
			setTextColor(txtMenu1);
			getCousul();
			break;
		case R.id.layout_info:
			badge.hide();
			setTextColor(txtMenu2);
			getInfo();
			break;
		case R.id.layout_myteam:
			setTextColor(txtMenu3);
			getMyteam();
			break;
		case R.id.layout_ydfoot:
			setTextColor(txtMenu4);
			getYdteam();
			break;
		case R.id.leftbotton:
			getMore();
			break;
		}
	}
		
	public void setMenuItem(int position){
		switch (position) {
		case CONSULTATION:
			setTextColor(txtMenu1);
			getCousul();
			break;
		case MATCH:
			badge.hide();
			setTextColor(txtMenu2);
			getInfo();
			break;
		case MYTEAM:
			setTextColor(txtMenu3);
			getMyteam();
			break;
		case YDTEAM:
			setTextColor(txtMenu4);
			getYdteam();
			break;
		case SPOETCBA:
			Intent i = new Intent(MenuActivity.this, CBAActivity.class);
			// CBAActivity receives FAST_LOGIN (3) under the FAST_OR_MANAGER key.
			i.putExtra(FAST_OR_MANAGER, FAST_LOGIN);
			startActivity(i);
			break;
		case shopping:
			// The message tells the user the feature is coming soon; positions 5 to 7 share it.
			message.setToastMassage("此功能即将开通请耐心等待");
			break;
		case server:
			message.setToastMassage("此功能即将开通请耐心等待");
			break;
		case money:
			message.setToastMassage("此功能即将开通请耐心等待");
			break;
		default:
			break;
		}
	}
	
	//点击活动菜单进入
	public void getMore() {
		Intent intent  = new Intent(this,MoreActivity.class);
		startActivity(intent);
	}

	public void findView() {
		// Collects the header views into top so each screen method can show its own subset;
		// lefttext and leftbotton are the same views prepareView already wired for clicks.
		top = new top_title();
		top.setLefttext((LinearLayout) findViewById(R.id.lefttext));
		top.setLeftbotton((ImageButton) findViewById(R.id.leftbotton));
		top.setTextname((TextView) findViewById(R.id.textname));
		top.setSeach((SearchView) findViewById(R.id.top_title_seach));
		top.setRighttext((TextView) findViewById(R.id.righttext));
		top.setRightbotton((ImageButton) findViewById(R.id.rightbutton));
	}
	public void setTopWithGone(){
		// Hides every header view except the search view, which these methods never touch. Each
		// screen method calls this first and then shows only its own items, so nothing carries
		// over from the previous screen.
		top.getLefttext().setVisibility(View.GONE);
		top.getLeftbotton().setVisibility(View.GONE);
		top.getTextname().setVisibility(View.GONE);
		top.getRighttext().setVisibility(View.GONE);
		top.getRightbotton().setVisibility(View.GONE);
	}
	// 选择咨讯
	public void getCousul() {
		// News screen: left text, title and right button are shown.
		setTopWithGone();
		top.getLefttext().setVisibility(View.VISIBLE);
		top.getTextname().setVisibility(View.VISIBLE);
		top.getTextname().setText("韵动资讯");
		top.getRightbotton().setVisibility(View.VISIBLE);
		getFragmentManager().beginTransaction().replace(R.id.home, consul, "consul").commit();
	}

	//选择比赛信息
	public void getInfo() {
		setTopWithGone();
		top.getLefttext().setVisibility(View.VISIBLE);
		top.getTextname().setVisibility(View.VISIBLE);
		top.getTextname().setText("比赛信息");
		// Only the match screen is added to the back stack; the other screens replace the content
		// without a back entry. Back does not pop it: FragmentActivity pops only the support
		// fragment manager, then closes this screen.
		getFragmentManager().beginTransaction().replace(R.id.home, match, "matchfragment").addToBackStack(null).commit();
	}

	//选择我的球队
	public void getMyteam() {
		// Team screen shows only the left text and title, with no right button.
		setTopWithGone();
		top.getLefttext().setVisibility(View.VISIBLE);
		top.getTextname().setVisibility(View.VISIBLE);
		top.getTextname().setText("我的球队");
		getFragmentManager().beginTransaction().replace(R.id.home, myteam, "myteamfragment").commit();
	}
	
	//选择韵动球队
	public void getYdteam() {
		setTopWithGone();
		top.getLefttext().setVisibility(View.VISIBLE);
		top.getTextname().setVisibility(View.VISIBLE);
		top.getRightbotton().setVisibility(View.VISIBLE);
		top.getTextname().setText("韵动球队");
		getFragmentManager().beginTransaction().replace(R.id.home, ydteam, "ydteamfragment").commit();
	}

	// 选择首页
	public void getIndex() {
		// The home screen shows the left button instead of the left text. The right text shows the
		// stored "citys" preference, or an empty string if it is unset, and txtMenu5 leaves all
		// four tabs gray.
		setTopWithGone();
		setTextColor(txtMenu5);
		top.getLeftbotton().setVisibility(View.VISIBLE);
		top.getTextname().setVisibility(View.VISIBLE);
		top.getRighttext().setVisibility(View.VISIBLE);
		top.getTextname().setText("首页");
		top.getRighttext().setText(share.getString("citys", ""));
		// Unlike the other screens, the index fragment is added without a tag.
		getFragmentManager().beginTransaction().replace(R.id.home, index).commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			// Every result is forwarded to ydteam's photo popup regardless of request code; an
			// IOException there is printed and otherwise ignored.
			ydteam.photoPupupWindow.getResult(requestCode, resultCode, intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 选择地区的方法
	 * @param view
	 */
	public void getArea(View view) {
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		// imm is set only when onCreate passed the profile check. view.findViewById searches the
		// given view and its descendants, so that view must contain create_areatext; the same
		// holds for create_colortext in getColor.
		TextView txtArea = (TextView) view.findViewById(R.id.create_areatext);
		AreaPopupWindow arePopup = new AreaPopupWindow(this, txtArea);
		arePopup.getArea();
	}
	
	/**
	 * 选择颜色的方法
	 * @param view
	 */
	public void getColor(View view) {
		//隐藏软键盘
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		TextView txtColor = (TextView) view.findViewById(R.id.create_colortext);
		ColorsPopupWindow color = new ColorsPopupWindow(this,txtColor);
		color.selectColors();
	}
	
	/**
	 * 进入裁判操作界面
	 * @param view
	 */
	public void getadverce(View view) {
		// ActivityJury is opened without extras.
		Intent intent = new Intent(this,ActivityJury.class);
		startActivity(intent);
	}
	
	//定义下面菜单中文字的颜色
	public void setTextColor(TextView txtMenu){
		// Matching is by view id. Tapping the info tab passes txtMenu2: i=1 matches and gets
		// top_bg, full opacity and home_match_red, while 0, 2 and 3 get indext_bottom, 0.7 alpha
		// and gray icons. A new TextView has id View.NO_ID, so txtMenu5 matches none and all four
		// turn gray.
		for (int i = 0; i < txtItems.length; i++) {
			TextView txtView = txtItems[i];
			ImageView imgView = imgItems[i];
			if(txtMenu.getId() != txtView.getId()){
				txtView.setTextColor(getResources().getColor(R.color.indext_bottom));
				txtView.setAlpha(0.7f);
				switch (i) {
				case 0:
					imgView.setImageResource(R.drawable.home_consul_gray);
					break;
				case 1:
					imgView.setImageResource(R.drawable.home_match_gray);
					break;
				case 2:
					imgView.setImageResource(R.drawable.home_myteam_gray);
					break;
				case 3:
					imgView.setImageResource(R.drawable.home_ydteam_gray);
					break;
				default:
					break;
				}
			}else{
				txtView.setTextColor(getResources().getColor(R.color.top_bg));
				txtView.setAlpha(1f);
				switch (i) {
				case 0:
					// imagMenu1 to imagMenu4 are the same objects as imgItems[0] to imgItems[3],
					// so this equals setting imgView.
					imagMenu1.setImageResource(R.drawable.home_consul_red);
					break;
				case 1:
					imagMenu2.setImageResource(R.drawable.home_match_red);
					break;
				case 2:
					imagMenu3.setImageResource(R.drawable.home_myteam_red);
					break;
				case 3:
					imagMenu4.setImageResource(R.drawable.home_ydteam_red);
					break;
				}
			}
		}
	}
	
	/**
	 * Posts action selectGame_teamsum with the member's vip_id to HttpRequestUtils.url off the
	 * main thread and keeps the reply's JSON "data" field as text.
	 */
	class MatchNumAsynctask extends AsyncTask<Integer, Integer, Boolean>{
		private String num;
		@Override
		protected Boolean doInBackground(Integer... arg0) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectGame_teamsum"));
			param.add(new BasicNameValuePair("vip_id", vip.getVip_id()+""));
			try {
				num = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(MenuActivity.this, HttpRequestUtils.url, param)).get("data").toString();
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A JSON or IO failure returns false and leaves num null; onPostExecute checks result
			// first, so num is read only after a successful parse.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				// A count of "0" leaves the badge untouched. For example, data 3 becomes the text
				// "3", drawn white on red at size 12, and the badge is then toggled.
				if(!num.equals("0")){
					badge.setText(num);
					badge.setBadgePosition(1);
					badge.setTextColor(Color.WHITE);
					badge.setBadgeBackgroundColor(Color.RED);
					badge.setTextSize(12);
					badge.toggle();
				}
			}
		}
	}
	
	/**
	 * Falls back to 0 if the package lookup fails, which makes any positive server version look
	 * newer.
	 */
	public int getlocalVersion(){
		int localversion = 0;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			localversion = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localversion;
	}
	
	public void updateVersion(){
		// For example, a server version 5 against an installed 4 shows the dialog, while an equal
		// or lower version shows nothing.
		if(version > getlocalVersion()){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("检查到新版本");
			builder.setMessage("是否更新");
			// Cancel has an empty handler, so the dialog simply closes.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirm starts UpdateService; what happens next is up to that service.
					startService(new Intent(MenuActivity.this, UpdateService.class));
				}
			});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
}
