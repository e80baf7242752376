/*
 * Shows a team screen with two tabs: one loads a searchable, paged list of teams from the server,
 * and the other is a form that creates a team. The list is always fetched by TeamsAsytask. It
 * reads the shared fields currentPage, seachTeamName, city and area. Its result is applied only if
 * it is still the newest task, and it then clears the search filters. Creating a team checks the
 * form with getCreateData. If a picture was chosen, TeamImageAsytask uploads it first and then
 * starts PostTeamAsytask; otherwise PostTeamAsytask runs directly. mHandler brings results back
 * from the photo and area popups, and the host activity must implement OnListSelectedListener.
 */
package com.altabex.home.fragment;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Team_info;
import com.altabex.entitys.Team_infoSon;
import com.altabex.entitys.VIP;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.myteam.fragment.MainFragment;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.AreaPopupWindow;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.popupwindow.PhotoPopupWindow;
import com.altabex.upload.image.UploadUtil;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;
import com.altabex.ydteam.activity.ApplyTeamActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the team screen; its layout must be inflated by initView before initData runs,
 * because initData looks up controls in the view field.
 */
@SuppressLint({ "InflateParams", "ShowToast" })
/**
 * 约战首页
 */
public class YdteamFragment extends BaseFragment implements
		View.OnClickListener, SwipeMenuListView.IXListViewListener {
	
	// Controls paging: onLoadMore fetches the next page only while this is true. Picking an area
	// or searching sets it false, so a filtered list does not page until a pull-to-refresh sets it
	// back to true.
	private boolean flag = true;
	
	// Row that the list scrolls to after new data is appended; onLoadMore sets it to the old last
	// index, so the new page appears right below what was already shown.
	private int lastItem;

	private Button btn1, btn2;

	// Holds both tab buttons so StringUtils.setBtnColor can mark the selected one against the
	// other.
	private Button[] btnViews = new Button[2];

	private YdTeamAdapter mAdapter;

	private View addTeam, createTeam;

	// A view of the host activity, not of this fragment; it is hidden while the create tab is
	// shown and made visible again on the join tab and in onDestroy.
	private View fragmentView;// 未点击右上角的时候和原始界面

	private EditText createName, createTeamWeixin,
			createPhone, createTeamIntroduce;// 创建简介
	private TextView createColor;
	private ImageButton rightbotton;
	private TextView txtSeachPlace;
	private SwipeMenuListView teamListView; // 显示数据的

	private FrameLayout frame;
	private ImageView image;
	private Button createBtn;
	// Zero-based page index sent as "page"; each TeamsAsytask copies it when it is created.
	private int currentPage = 0;
	// Only the task stored here may apply its result, so a slow older request cannot overwrite a
	// newer list.
	private TeamsAsytask latestTask;

	// Built at the end of initData and used only by PostTeamAsytask while a team is posted.
	ProgressDialog dialog;

	// Set in onAttach from the host activity; PostTeamAsytask calls it after a team is created.
	MainFragment.OnListSelectedListener listSelectedListener;
	
	// Sent as "str"; reset to empty after the newest list load finishes, so a search applies to
	// one load only.
	private String seachTeamName = ""; // 搜索条件

	// Set by the handler when a picture is picked and reset when the create form opens; a non-null
	// value makes the confirm button upload the picture before posting.
	public Uri imageUri = null;

	public String imagePath = null;

	// Server path returned by the image upload; it is stored as the team's picture path.
	public String requestImagePath;
	
	// 获取对象的信息
	public VIP vip;
	
	public PhotoPopupWindow photoPupupWindow;
	
	public Team_info teamInfo;
	
	public static final String MAPINFO_TEAM = "com.altabex.mapinfo_team";
	
	// Static, so the values are shared by every instance. They are sent as filters with each list
	// load, copied into a new team's district and region, and cleared after the newest list load
	// completes.
	public static String city = "",area = "";

	// what == 1：选择的图片已返回；what == 2：地区已选择，重新加载列表
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If decoding the picked picture fails, bitmap stays null and the ImageView is
			// cleared.
			if (msg.what == 1) {
				imagePath = msg.getData().getString("data");
				imageUri = (Uri) msg.getData().getParcelable("Uri");
				Bitmap bitmap = null;
				try {
					bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				image.setImageBitmap(bitmap);
			} else if (msg.what == 2) {
				// An area was chosen: empty the list and load page 0 again with the new city and
				// area filters.
				mAdapter.clear();
				currentPage = 0;
				getButtonOne();
			}
		}
	};

	// 0.初始化页面数据
	@Override
	public View initView(LayoutInflater inflater) {
		// Inflated without a parent; the result is stored in view, which getViews and initData
		// search.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_consultation, null);
		return view;
	}

	// 1.为页面控件赋初值
	@Override
	public void initData(Bundle savedInstanceState) {
		// The member object comes from the host activity's intent; its id becomes the owner of any
		// team created here.
		vip = (VIP) getActivity().getIntent().getSerializableExtra("com.altabex.entitys.VIP");
		getViews();
		// Order matters: getViews finds frame, addTeam must be inflated before getAddTeamViews
		// searches it, and setButtonOnes must create mAdapter before getButtonOne's task writes to
		// it.
		frame.removeAllViews();
		getAddteamView();
		frame.addView(addTeam);
		setBtnOneListener();
		getAddTeamViews();
		setOnClickListener();
		setButtonOnes(); // 第一次加载的时候需要将适配器加载出来
		getButtonOne();
		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", getActivity());
	}

	/**
	 * 获取加入球队主界面
	 */
	public void getAddteamView() {
		addTeam = LayoutInflater.from(getActivity()).inflate(
				R.layout.ydteam_main, null);
	}
	
	/**
	 * 获取创建俱乐部主界面
	 */
	public void getCreateteamView(){
		createTeam = LayoutInflater.from(getActivity()).inflate(
				R.layout.ydteam_createteam, null);
	}
	/**
	 * 获得主界面的两个按钮
	 */
	public void getViews() {
		btn1 = (Button) view.findViewById(R.id.main_bg_buttonone);
		btn2 = (Button) view.findViewById(R.id.main_bg_buttontwo);
		// The top-right button and fragmentView are looked up in the activity window, not in this
		// fragment's layout.
		rightbotton = (ImageButton) getActivity().findViewById(R.id.rightbutton);
		btnViews[0] = btn1;
		btnViews[1] = btn2;
		// The join tab starts out marked as selected.
		StringUtils.setBtnColor(btnViews, btn1, getActivity());
		frame = (FrameLayout) view.findViewById(R.id.consulFrameLayout);
		fragmentView = getActivity().findViewById(R.id.frameLayout1);
		btn1.setText("加入球队");
		btn2.setText("创建球队");
	}
	
	/**
	 * 获取加入简介面板上的控件
	 */
	public void getAddTeamViews() {
		teamListView = (SwipeMenuListView) addTeam.findViewById(R.id.ydteam_listview);
		txtSeachPlace = (TextView)addTeam.findViewById(R.id.seach_place);
		//下拉上拉监听
		teamListView.setPullLoadEnable(true);
		teamListView.setPullRefreshEnable(true);
		// Pull-down calls onRefresh and pull-up calls onLoadMore.
		teamListView.setXListViewListener(this);
		txtSeachPlace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = false;
				// The area popup reports back through mHandler; the message with what == 2 reloads
				// the list.
				AreaPopupWindow areaPopup = new AreaPopupWindow(getActivity(),txtSeachPlace,mHandler);
				areaPopup.getArea();
			}
		});
	}
	
	/**
	 * 获取创建简介界面的控件
	 */
	public void getCreateView(){
		createName = (EditText) createTeam.findViewById(R.id.createteam_name);
		createColor = (TextView) createTeam.findViewById(R.id.create_colortext);
		createTeamWeixin = (EditText) createTeam.findViewById(R.id.create_weixin);
		createPhone = (EditText) createTeam.findViewById(R.id.create_phone);
		createTeamIntroduce = (EditText) createTeam.findViewById(R.id.create_introduce);
		image = (ImageView)createTeam.findViewById(R.id.create_img);
		createBtn = (Button) createTeam.findViewById(R.id.create_confirm);
	}

	/**
	 * 先给两个按钮设置监听事件
	 */
	public void setOnClickListener() {
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		rightbotton.setOnClickListener(this);
	}
	
	/**
	 * 获取创建俱乐部信息的方法
	 */
	public boolean getCreateData(){
		// Fields are checked in order: name, phone, then introduction. Only the first failing
		// check shows an error. The method returns true only when all three pass, and it replaces
		// teamInfo on each call. Only a null phone stops the form; the WeChat result is stored as
		// returned.
		boolean valid = false;
		teamInfo = new Team_info();
		String weixin = StringUtils.verifyWeiXin(createTeamWeixin);
		String phone =  StringUtils.verifyPhone(createPhone);
		if(TextUtils.isEmpty(createName.getText().toString())){
			new MessageErrPopupWindow(getActivity()).setErrorMessage("球队名称不能为空");
		}else{
			teamInfo.setTeam_name(createName.getText().toString());
			teamInfo.setTeam_shiqu(city);
			teamInfo.setTeam_region(area);
			teamInfo.setTeam_colour(createColor.getText().toString());
			// A null from verifyPhone means the number was rejected, as the error text shows.
			if(phone == null){
				new MessageErrPopupWindow(getActivity()).setErrorMessage("请输入正确的手机号");
			}else{
				if(TextUtils.isEmpty(createTeamIntroduce.getText().toString())){
					new MessageErrPopupWindow(getActivity()).setErrorMessage("内容不能为空");
				}else{
					teamInfo.setTeam_wechat(weixin);
					teamInfo.setTeam_contactway(phone);
					teamInfo.setTeam_Explain(createTeamIntroduce.getText().toString());
					teamInfo.setVip_id(vip.getVip_id());
					valid = true;
				}
			}
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bg_buttonone:
			// In each case, a click that isContinueClick reports as too soon after the last one is
			// ignored.
			if(CommenTimeUtils.isContinueClick()){
			}else{
				rightbotton.setVisibility(View.VISIBLE);
				fragmentView.setVisibility(View.VISIBLE);
				StringUtils.setBtnColor(btnViews, btn1, getActivity());
				setBtnOneListener();
				// Every return to the join tab builds a new adapter and reloads from page 0.
				getAddTeamViews();
				setButtonOnes();
				currentPage = 0;
				lastItem = 0;
				getButtonOne();
			}
			break;
		case R.id.main_bg_buttontwo:
			if(CommenTimeUtils.isContinueClick()){
			}else{
				fragmentView.setVisibility(View.GONE);
				rightbotton.setVisibility(View.GONE);
				StringUtils.setBtnColor(btnViews, btn2, getActivity());
				// setBtnTwoListener inflates a fresh form, which drops earlier input, so the image
				// and confirm listeners must be attached after it to the new views.
				setBtnTwoListener();
				image.setOnClickListener(this);
				createBtn.setOnClickListener(this);
			}
			break;
		case R.id.rightbutton:
			if(CommenTimeUtils.isContinueClick()){
			}else{
				seachPopupwindow();
			}
			break;
		case R.id.create_confirm:
			if(CommenTimeUtils.isContinueClick()){
			}else{
				// With a picture, the upload task runs and starts the post when it finishes;
				// without one, the team is posted directly.
				if (imageUri != null) {
					if(getCreateData()){
						TeamImageAsytask task = new TeamImageAsytask();
						task.execute();
					}
				}else{
					if(getCreateData()){
						PostTeamAsytask task = new PostTeamAsytask();
						task.execute();
					}
				}
			}
			break;
		case R.id.create_img:
			if(CommenTimeUtils.isContinueClick()){
			}else{
				photoPupupWindow = new PhotoPopupWindow();
				// The chosen picture comes back through mHandler as the message with what == 1.
				photoPupupWindow.getPhotoPopup(getActivity(), mHandler, 150, 150, 1);
			}
			break;
		}
	}

	/**
	 * 设置按钮1的监听（加入球队）
	 */
	public void setBtnOneListener() {
		// Swaps frame back to the join view; addTeam is reused, not inflated again.
		frame.removeAllViews();
		frame.addView(addTeam);
	}
	
	/**
	 * 按钮2的监听（创建球队）
	 */
	public void setBtnTwoListener(){
		frame.removeAllViews();
		// Clears any earlier picture so it is not uploaded with the new form.
		imageUri = null;
		imagePath = null;
		getCreateteamView();
		getCreateView();
		frame.addView(createTeam);
	}

	/**
	 * 加入球队按钮1显示球队的适配器
	 */
	public void setButtonOnes() {
		mAdapter = new YdTeamAdapter();
		teamListView.setAdapter(mAdapter);
		// A tapped row opens ApplyTeamActivity and passes the row's Team_infoSon under
		// MAPINFO_TEAM.
		teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Team_infoSon teamSon = 
						(Team_infoSon) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), ApplyTeamActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(MAPINFO_TEAM, teamSon);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 按钮1发送请求，然后将请求数据设置给适配器
	 */
	public void getButtonOne() {
		TeamsAsytask task = new TeamsAsytask();
		// Recorded before execute so any earlier running task is ignored when it finishes.
		latestTask = task;
		task.execute();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Shows the host view again in case the create tab hid it.
		fragmentView.setVisibility(View.VISIBLE);
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * 搜索框
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void seachPopupwindow() {
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.comment_seachview, null);
		final PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(root, Gravity.FILL, 0, 0);
		View seachCancel = root.findViewById(R.id.seach_cancel);
		final EditText seachContent = (EditText) root.findViewById(R.id.seach_content);
		Button btnSeach = (Button) root.findViewById(R.id.seach_confirm);
		// Shows the keyboard after 600 ms, once the popup is on screen. The timer cancels itself
		// after one run, and the task returns if the fragment has been detached by then.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
				inputManager.showSoftInput(seachContent, 0);
			}
		}, 600);
		seachCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		btnSeach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A search empties the list, goes back to page 0, turns paging off, and loads with
				// the trimmed text.
				popup.dismiss();
				mAdapter.clear();
				currentPage = 0;
				flag = false;
				seachTeamName = seachContent.getText().toString().trim();
				getButtonOne();
			}
		});
	}
	/**
	 * 停止刷新
	 */
	private void onLoad() {
		// Ends the refresh and load-more animations; it runs at the end of every list load and on
		// ignored pulls.
		teamListView.resetHeaderHeight();
		teamListView.stopRefresh();
		teamListView.stopLoadMore();
	}
	@Override
	public void onRefresh() {
		if(CommenTimeUtils.isContinueClick()){
			onLoad();
		}else{
			// Refresh turns paging back on and resets the area label. The list is not cleared
			// here, because a page-0 result clears it in onPostExecute.
			flag = true;
			currentPage = 0;
			lastItem = 0;
			txtSeachPlace.setText("地区选择");
			getButtonOne();
		}
	}

	@Override
	public void onLoadMore() {
		if(CommenTimeUtils.isContinueClick()){
			onLoad();
		}else{
			
			// When paging is off, no request is sent. onLoad runs right away in both cases, and
			// again when a load finishes.
			if(flag){
				currentPage++;
				// With 15 rows shown, lastItem becomes 14 and currentPage goes from 0 to 1.
				lastItem = mAdapter.getList().size() - 1;
				getButtonOne();
			}
			
			onLoad();
		}
	}

	public class YdTeamAdapter extends AdapterBase {
		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: child views are looked up once per new row and kept in the tag.
			YdTeam view = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.ydteam_addteam_listview, null);
				view = new YdTeam();
				view.image = (ImageView) convertView
						.findViewById(R.id.addteam_image);
				view.name = (TextView) convertView
						.findViewById(R.id.addteam_teamname);
				view.success = (TextView) convertView
						.findViewById(R.id.addteam_sheng);
				view.not = (TextView) convertView.findViewById(R.id.addteam_fu);
				view.tie = (TextView) convertView
						.findViewById(R.id.addteam_ping);
				convertView.setTag(view);
			} else {
				view = (YdTeam) convertView.getTag();
			}
			// 赋值
			Team_infoSon team = (Team_infoSon)getList().get(position);
			// 设置头像
			if(team.getTeam_path() == null){
				view.image.setImageResource(R.drawable.defaut_image);
			}else{
				BitmapWorkerTask task = new BitmapWorkerTask(mActivity, view.image, false);
				task.loadBitmap(HttpRequestUtils.load_image_small+team.getTeam_path()+HttpRequestUtils.Image_widthOrHeight, view.image);
			}
			view.name.setText(team.getTeam_name());
			// Appending "" passes each value to setText as text.
			view.success.setText(team.getTeam_success()+"");
			view.not.setText(team.getTeam_not()+"");
			view.tie.setText(team.getTeam_tie()+"");
			return convertView;
		}

		@Override
		public void onReachBottom() {
			
		}
	}
	public class YdTeam {
		public ImageView image;
		public TextView name;
		public TextView success;
		public TextView not;
		public TextView tie;
	}

	/**
	 * 照片接口
	 */
	public interface OnPhotoListener {
		void onSelectedPhoto(int i);
	}
	
	/**
	 * 头像上传
	 */
	class TeamImageAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			// Cleared first so a path from an earlier upload is never reused. A state of "1" gives
			// the path in data. Any other state, a null response or bad JSON gives false.
			requestImagePath = null;
			File file = new File(imagePath);
			if (file != null) {
				String actionUrl = HttpRequestUtils.upload_image;
				String request = UploadUtil.uploadFile(file, actionUrl);
				if (request != null) {
					JSONObject json;
					try {
						json = new JSONObject(request);
						if(json.get("state").toString().equals("1")){
							requestImagePath = json.getString("data");
						}else{
							return false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				System.out.println(requestImagePath);
				if(requestImagePath != null){
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// If the upload fails, the team is not posted and no message is shown.
			if(result){
				teamInfo.setTeam_path(requestImagePath);
				PostTeamAsytask task1 = new PostTeamAsytask();
				task1.execute();
			}
		}
	}
	/**
	 * 创建球队
	 */
	class PostTeamAsytask extends AsyncTask<Integer, Integer, Boolean> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown here and cancelled in onPostExecute, whatever the result.
			dialog.show();
		}
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				// teamInfo is sent as JSON with action "addteam". A state of "0" or any exception
				// gives false; any other state counts as success.
				String teamJson = mapper.writeValueAsString(teamInfo);
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "addteam"));
				param.add(new BasicNameValuePair("Team_info", teamJson));
				System.out.println(teamJson);
				
				JSONObject j = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
				
				if(j.get("state").toString().equals("0")){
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
			dialog.cancel();
			if(result){
				Toast.makeText(getActivity(), "创建球队成功",Toast.LENGTH_LONG).show();
				// Lets the host activity react to the new team through its listener.
				listSelectedListener.onListSelected(2);
			}else{
				Toast.makeText(getActivity(), "创建球队失败",Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * 加载球队列表
	 */
	class TeamsAsytask extends AsyncTask<Integer, Integer, Boolean> {
		/**
		 * This list hides the fragment's teamInfo field inside the task.
		 */
		List<Team_infoSon> teamInfo = null;
		/**
		 * Copied when the task is created, so later changes to currentPage do not change this
		 * request's page or the clearing choice below.
		 */
		private final int page = currentPage;
		@Override
		protected Boolean doInBackground(Integer... params) {
			ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "selectTeamall"));
				param.add(new BasicNameValuePair("str", seachTeamName));
				param.add(new BasicNameValuePair("city", city));
				param.add(new BasicNameValuePair("area", area));
				param.add(new BasicNameValuePair("page", page+""));
				param.add(new BasicNameValuePair("strip", "15"));
				
				JSONObject j = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
				if(j.get("state").toString().equals("0")){
					return false;
				}else{
					JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class,Team_infoSon.class);
					// The data string is parsed as a list of Team_infoSon.
					teamInfo = (List<Team_infoSon>) mapper.readValue(j.getString("data"), javaType);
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
			// A newer task has started, so this result is dropped, and the filters and animations
			// are left to that newer task.
			if(this != latestTask){
				return;
			}
			if(result){
				// Page 0 replaces the list; any other page appends to it.
				if(page == 0){
					mAdapter.clear();
				}
				mAdapter.appendToList(teamInfo);
				teamListView.setSelection(lastItem);
			}else{
				Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_LONG).show();
				// Steps back one page after a failed load, so the next pull-up asks for the same
				// page again; for example, page 3 fails, currentPage becomes 2, and the next
				// request is page 3.
				if(currentPage != 0){
					currentPage = currentPage - 1;
				}
			}
			// Filters apply to a single load, so they are reset after the newest one completes.
			seachTeamName = "";
			city = "";
			area = "";
			onLoad();
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement the listener; otherwise attaching fails with a
			// ClassCastException that names the activity.
			listSelectedListener = (MainFragment.OnListSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnListSelectedListener");
		}
	}
}
