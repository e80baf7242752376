/*
 * Shows one match passed in through the launching Intent, lets the current user sign up for it,
 * lists the players who have already applied, and shares a link to it through WeChat, QQ or Qzone.
 * onCreate binds the views, reads the Game_teamSon extra, builds a nine-row label/value list from
 * it, and starts a background request for the applicants, whose result goes into the grid adapter
 * on the UI thread. Tapping the sign-up button posts an addMatch_player request and rewrites the
 * button text from the server's "state". The share popup calls one of three senders, and each
 * builds its title, summary and link from gameInfo.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Game_teamSon;
import com.altabex.entitys.Match_playerApply;
import com.altabex.entitys.VIP_DATA;
import com.altabex.image.ImageCache;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.thirdpartylogin.qq.QQUtil;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own back, sign-up and share views; the single ProgressDialog
 * in dialog is shown only around the sign-up request.
 */
public class MatchDetailActivity extends Activity implements OnClickListener {
	ProgressDialog dialog;
	private GridView gridView;
	private ImageView image;
	private TextView title;
	private LinearLayout backButton;
	private Button conformbtn;
	private TextView textname;
	private Game_teamSon gameInfo;
	private ImageButton btnShare;

	private ListView listview;
	List<Map<String, Object>> listItems = null;
	/**
	 * Row labels for the detail list; each position pairs with the same index of data, so both
	 * arrays must keep the same nine-entry order.
	 */
	String[] genre = { "比赛对手", "比赛时间", "比赛截止", "比赛场地", "球衣颜色","预算经费", "收费模式", "比赛模式", "限制人数" };
	String[] data = null;
	PersonApplyAdapter adapter;
	SimpleAdapter simpleAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.match_details);
		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		ExitApplication.getInstance().addActivity(this);
		// The order of these calls matters: indata needs the views from getView, getData needs
		// gameInfo from indata, setListItems needs data from getData, and the SimpleAdapter needs
		// listItems.
		getView();
		indata();
		getData();
		setListItems();
		adapter = new PersonApplyAdapter();
		simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.match_details_items_listview,
				new String[] { "genre", "data" }, new int[] {
						R.id.match_details_listview_textLeft,
						R.id.match_details_listview_textRight });

		listview.setAdapter(simpleAdapter);
		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Runs after setAdapter, because it measures the rows the adapter produces.
		setListView();
		// adapter must already exist here, since the applicant task's onPostExecute appends to it.
		getPersonData();
	}

	/**
	 * Reads the Game_teamSon passed under "com.altabex.entitys.team_info". The rest of the screen
	 * assumes this extra is present.
	 */
	public void indata() {
		Intent intent = getIntent();
		gameInfo = (Game_teamSon) intent.getExtras().get(
				"com.altabex.entitys.team_info");
		textname.setText("比赛详情");
		// The sign-up button is hidden when mp_id is 101 or 102; for any other value it stays
		// visible.
		if (gameInfo.getMp_id() == 102||gameInfo.getMp_id() == 101) {
			conformbtn.setVisibility(View.GONE);
		}
	}

	public void getView() {
		image = (ImageView) findViewById(R.id.match_img);
		title = (TextView) findViewById(R.id.match_title);
		gridView = (GridView) findViewById(R.id.image_grid_view);
		listview = (ListView) findViewById(R.id.match_details_listview);
		conformbtn = (Button) findViewById(R.id.match_details_btn);
		backButton = (LinearLayout) findViewById(R.id.lefttext);
		textname = (TextView) findViewById(R.id.textname);
		btnShare = (ImageButton) findViewById(R.id.rightbutton);
		btnShare.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		conformbtn.setOnClickListener(this);
		btnShare.setOnClickListener(this);
	}

	public void getData() {
		// With no team image path the default drawable is shown; otherwise the image at url_img
		// plus the path is loaded into the header ImageView.
		if(gameInfo.getTeam_path()==null){
			image.setImageResource(R.drawable.defaut_image);
		}else{
			BitmapWorkerTask task = new BitmapWorkerTask(this, image, false);
			task.loadBitmap(HttpRequestUtils.url_img + gameInfo.getTeam_path(),
					image);
		}
		
		title.setText(gameInfo.getAnnounce_explain());
		String vsTeamname = gameInfo.getGame_vsTeamname();
		String date = StringUtils.getTeamDate(gameInfo.getAnnounce_date());
		String closeDate = StringUtils.getTeamDate(gameInfo
				.getAnnounce_closedate());
		String place = gameInfo.getAnnounce_Location();
		String color = gameInfo.getJersey_colour();
		// Appending "" turns each value into text for the SimpleAdapter's right-hand column.
		String budget = gameInfo.getAnnounce_budget() + "";
		String mode = gameInfo.getMp_name() + "";
		String matchMode = gameInfo.getRacetype_name() + "";
		String person = gameInfo.getAnnounce_renshu() + "";
		// Built in the same order as genre, e.g. index 1 is the formatted match date under the
		// label "比赛时间".
		data = new String[] { vsTeamname, date, closeDate, place, color,
				budget, mode, matchMode, person };
	}

	/**
	 * 填充listItems内容.
	 */
	private void setListItems() {
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < genre.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("genre", genre[i]);
			// Reads data[i] for each genre index, so data must hold at least genre.length entries,
			// which getData's nine values provide.
			listItem.put("data", data[i]);
			listItems.add(listItem);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lefttext:
			finish();
			break;
		case R.id.match_details_btn:
			// The sign-up task starts only when isContinueClick returns false, so a tap rejected
			// by that check sends nothing.
			if (!CommenTimeUtils.isContinueClick()) {
				MatchDetailAsytask task = new MatchDetailAsytask();
				task.execute();
			}
			break;
		case R.id.rightbutton:
			sharePopupWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the sign-up for the current VIP user and turns the server's "state" into button text;
	 * Messages carries the text to onPostExecute when the result is false.
	 */
	class MatchDetailAsytask extends AsyncTask<Integer, Integer, Boolean> {
		String Messages="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			JSONObject json;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			// Sends game_id, vip_id, teamid and action=addMatch_player; vip_id comes from the
			// logged-in VIP_DATA singleton.
			param.add(new BasicNameValuePair("game_id", gameInfo.getGame_id()
					+ ""));
			param.add(new BasicNameValuePair("vip_id", VIP_DATA.getInstance()
					.getVip().getVip_id()
					+ ""));
			param.add(new BasicNameValuePair("teamid", gameInfo.getTeamid() + ""));
			param.add(new BasicNameValuePair("action", "addMatch_player"));
			try {
				String value = CustomHttpClient.PostFromWebByHttpClient(
						MatchDetailActivity.this, HttpRequestUtils.url, param);
				json = new JSONObject(value);
				// A response without a "state" key throws JSONException, which falls through to
				// the network-error text below; "102" and "101" each set their own button text.
				if (json.get("state").toString().equals("102")) {
					Messages="已报名";
					return false;
				}else if (json.get("state").toString().equals("101")) {
					Messages="人满";
					return false;
				}
				// After the 102/101 checks, "0" returns false with Messages still empty; any other
				// state counts as success.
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

			// Reached on a JSONException or IOException. Messages is set to an error text here, so
			// onPostExecute shows it on the button.
			Messages="报名失败，请检查网络";
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.cancel();
			// On false the button shows Messages; on true a toast appears and the button reads
			// "已报名", the same text the "102" state gives.
			if (!result) {
				conformbtn.setText(Messages);
			} else {
				Toast.makeText(MatchDetailActivity.this, "报名成功", Toast.LENGTH_LONG).show();
				conformbtn.setText("已报名");
			}

		}
	}

	public void getPersonData() {
		MatchPersonAsytask messgeTask = new MatchPersonAsytask();
		messgeTask.execute();
	}

	/**
	 * Fetches the applicants for this game with action=match_playerApply and parses the "data"
	 * field into a list for the grid.
	 */
	class MatchPersonAsytask extends AsyncTask<Integer, Integer, Boolean> {
		List<Match_playerApply> list = null;
		/**
		 * Set only on the exception path, so onPostExecute can tell a failed request from a server
		 * reply of state "0", which shows no toast.
		 */
		boolean failed = false;

		@Override
		protected Boolean doInBackground(Integer... params) {

			ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				JSONObject json;
				param.add(new BasicNameValuePair("action", "match_playerApply"));
				param.add(new BasicNameValuePair("game_id", gameInfo
						.getGame_id() + ""));
				String value = CustomHttpClient.PostFromWebByHttpClient(
						MatchDetailActivity.this, HttpRequestUtils.url, param);
				json = new JSONObject(value);
				if (json.get("state").toString().equals("0")) {
					return false;
				} else {
					// Builds the List<Match_playerApply> type for Jackson, so readValue returns
					// typed elements rather than maps; a missing "data" key or bad JSON throws and
					// ends in the failed path.
					JavaType javaType = mapper.getTypeFactory()
							.constructParametricType(List.class,
									Match_playerApply.class);
					String data = json.getString("data");
					list = mapper.readValue(data, javaType);
					return true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			failed = true;
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				adapter.appendToList(list);
				setGridviewSize();
			} else if (failed) {
				Toast.makeText(MatchDetailActivity.this, "报名人员加载失败", Toast.LENGTH_SHORT).show();
			}

		}

	}

	class PersonApplyAdapter extends AdapterBase {

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			// Recycled views keep their ViewHolder in the tag, so findViewById runs only when a
			// cell is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(MatchDetailActivity.this)
						.inflate(R.layout.match_details_team_image, parent, false);
				mViewHolder = new ViewHolder();
				mViewHolder.imgView = (ImageView) convertView
						.findViewById(R.id.match_person_image);
				mViewHolder.txtView = (TextView) convertView
						.findViewById(R.id.person_name);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// A null photo path shows the default drawable; otherwise the small-image URL is built
			// as load_image_small plus the path plus Image_widthOrHeight.
			Match_playerApply apply = (Match_playerApply) getList().get(position);
			if(apply.getPath() == null){
				mViewHolder.imgView.setImageResource(R.drawable.defaut_image);
			}else{
				BitmapWorkerTask task = new BitmapWorkerTask(
						MatchDetailActivity.this, mViewHolder.imgView, false);
				task.loadBitmap(HttpRequestUtils.load_image_small
						+ apply.getPath() + HttpRequestUtils.Image_widthOrHeight, mViewHolder.imgView);
			}
			
			mViewHolder.txtView.setText(apply.getVip_name());
			return convertView;
		}

		@Override
		protected void onReachBottom() {
		}

	}

	public class ViewHolder {
		public ImageView imgView;
		public TextView txtView;
	}

	/**
	 * Sizes the grid as one row with a column per applicant. Example: 3 applicants at density 2.0
	 * give a width of 3 * (180 + 4) * 2.0 = 1104 px and columns of 180 * 2.0 = 360 px.
	 */
	private void setGridviewSize() {
		int gridImageWidth = 180;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float densityDpi = dm.density;
		int gridviewWidth = (int) (adapter.getCount()
				* (gridImageWidth + 4 + 0) * densityDpi);
		int picWidth = (int) (gridImageWidth * densityDpi);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(picWidth);
		gridView.setHorizontalSpacing(3);
		gridView.setVerticalSpacing(3);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// Setting the column count to the item count keeps every applicant on a single row.
		gridView.setNumColumns(adapter.getCount());
	}
	
	
	  /**
     * 设置listview高度.
     */
	public void setListView() {
		int totalHeight = 0;
		// Uses the ListView's count but the simpleAdapter's views; both refer to the same adapter
		// once setAdapter has run.
		int len = listview.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = simpleAdapter.getView(i, null, listview);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		LayoutParams params = listview.getLayoutParams();
		
		// The total adds one divider between each pair of rows. Example: 9 rows of 40 px with 1 px
		// dividers give 360 + 8 = 368 px.
		params.height = totalHeight + listview.getDividerHeight() * (simpleAdapter.getCount() - 1);

		listview.setLayoutParams(params);
	}
	//分享popupWindow
		public void sharePopupWindow(){
			LayoutInflater inflater=LayoutInflater.from(this);
			View view=inflater.inflate(R.layout.consultation_share, null);
			// The popup fills the screen; setting a background drawable together with focusable
			// lets back presses and outside touches dismiss it.
			final PopupWindow popup=new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new ColorDrawable());
			popup.showAtLocation(view, Gravity.CENTER, 0, 0);
			ImageView weinxin=(ImageView) view.findViewById(R.id.weixin_image);
			ImageView weinxinFriend=(ImageView) view.findViewById(R.id.weixin_friend_image);
			ImageView qq=(ImageView) view.findViewById(R.id.qq_image);
			ImageView qqFriend=(ImageView) view.findViewById(R.id.qq_friend_image);
			Button btnCancel=(Button) view.findViewById(R.id.share_cancel);
			
			
			weinxin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The first image sends to a WeChat chat (isLine false) and the second to
					// WeChat Moments (isLine true); each option dismisses the popup after starting
					// its share.
					wechatShare(MatchDetailActivity.this, null, false);
					popup.dismiss();
				}
			});
			
			weinxinFriend.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					wechatShare(MatchDetailActivity.this, null, true);
					popup.dismiss();
					
				}
			});
			qq.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// qq_image goes to shareToQQ through onClickShare, and qq_friend_image goes to
					// shareToQzone.
					onClickShare();
					popup.dismiss();
				}
			});
			qqFriend.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					shareToQzone();
					popup.dismiss();
				}
			});
			btnCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					popup.dismiss();
					
				}
			});
			
			
		}
		
		public final String APP_ID = "YOUR_WECHAT_APP_ID";
	     //qq分享
		String AppId = "YOUR_QQ_APP_ID";
	    Tencent mTencent;
		private void onClickShare(){
	    	// A new Tencent instance is created on every share and stored in mTencent.
	    	mTencent = Tencent.createInstance(AppId,MatchDetailActivity.this );
		    	final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", gameInfo.getAnnounce_explain());
				params.putString("summary", "比赛将于"+StringUtils.getYearDate(gameInfo.getAnnounce_date())+"在"+gameInfo.getAnnounce_Location()+"进行");
				params.putString("targetUrl", HttpRequestUtils.newsUrl+"type=Announce&id="+gameInfo.getGame_id());
				// The QQ share sends the full-size team image URL, while the WeChat share only
				// uses the small image when it is already cached.
				params.putString("imageUrl", HttpRequestUtils.url_img+gameInfo.getTeam_path());
				params.putString("appName", "易韵动");
				// Only onComplete reacts, by showing the SDK response through QQUtil; errors and
				// cancels do nothing.
				mTencent.shareToQQ(MatchDetailActivity.this, params, new IUiListener(){
					@Override
	    			public void onError(UiError arg0) {
	    				
	    			}
	    			@Override
	    			public void onComplete(Object arg0) {
	    				QQUtil.showResultDialog(MatchDetailActivity.this, "" + arg0.toString(),"ceshixiansi");
	    			}
	    			@Override
	    			public void onCancel() {
	    			}
	    			});
	    }
		
	    private void shareToQzone () {
	    	mTencent = Tencent.createInstance(AppId, MatchDetailActivity.this);
			final Bundle params = new Bundle();
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add(HttpRequestUtils.url_img+gameInfo.getTeam_path());
			params.putInt("req_type", 1);
			params.putString("title", gameInfo.getAnnounce_explain());
			params.putString("summary", "比赛将于"+StringUtils.getYearDate(gameInfo.getAnnounce_date())+"在"+gameInfo.getAnnounce_Location()+"进行");
			params.putString("targetUrl", HttpRequestUtils.newsUrl+"type=Announce&id="+gameInfo.getGame_id());
			// Qzone takes its image URLs as a string list under "imageUrl", so the single team
			// image is wrapped in a one-element list.
			params.putStringArrayList("imageUrl", arrayList);
	                
			mTencent.shareToQzone(MatchDetailActivity.this, params, new IUiListener(){
				@Override
    			public void onError(UiError arg0) {
    				
    			}
    			@Override
    			public void onComplete(Object arg0) {
    				QQUtil.showResultDialog(MatchDetailActivity.this, "" + arg0.toString(),"ceshixiansi");
    			}
    			@Override
    			public void onCancel() {
    				}
    			});
			
		}
	    
	    
	   //微信分享（好友或朋友圈）
	    private void wechatShare(Context context, Bitmap bmp, boolean isLine) {
	    	IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
	    	WXWebpageObject Object = new WXWebpageObject();
			Object.webpageUrl =HttpRequestUtils.newsUrl+"type=Announce&id="+gameInfo.getGame_id();
			WXMediaMessage message = new WXMediaMessage(Object);
			message.title =gameInfo.getAnnounce_explain();
			message.description ="比赛将于"+StringUtils.getYearDate(gameInfo.getAnnounce_date())+"在"+gameInfo.getAnnounce_Location()+"进行";
			// The thumbnail comes only from ImageCache under the small-image key for the team
			// path; if no bitmap is cached there, the message is sent without a thumbnail.
			Bitmap bitmap = ImageCache.getInstance().get(HttpRequestUtils.load_image_small+gameInfo.getTeam_path()+HttpRequestUtils.Image_widthOrHeight);
			if(bitmap!=null){
				message.setThumbImage(bitmap);
			}
							
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img/text");
			req.message = message;
			// isLine true posts to the timeline scene and false to a single chat session.
			req.scene = isLine?SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
	    }
	    private String buildTransaction(final String type) {
		    	// Returns the type followed by the current time in milliseconds, e.g. "img/text"
		    	// plus the millis; a null type gives the millis alone.
		    	return (type == null) ? String.valueOf(System.currentTimeMillis()):type + System.currentTimeMillis();	
		    }
}
