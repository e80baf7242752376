/*
 * Shows one athlete passed in through the "ARHLETE" intent extra, with its photo grid, vote count,
 * view count and a paged comment list, and lets the user vote and post comments. onCreate binds
 * the views, fills them from the athlete, then starts four independent server tasks: a view-count
 * increment, a comment-count query, a vote-state check and a photo-list query. The vote-state task
 * sets the shared flag that gates voting. The comment-count task starts the first comment load
 * when the count is not "0". Comment loading is paged 15 at a time through the shared currentPage
 * field, which pull-to-refresh, posting a comment and the load task itself all read or change.
 */
package com.zenvorio.baby;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Athlete;
import com.altabex.entitys.Athlete_pc;
import com.altabex.entitys.Talk;
import com.altabex.entitys.VIP_DATA;
import com.altabex.myview.CircleImageView;
import com.altabex.myview.PullToRefreshView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.upload.image.FastBlur;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ExitApplication;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both pull-to-refresh callbacks: a header pull reloads comments from page 0, and a
 * footer pull requests the next page.
 */
public class BabyDetails extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private LinearLayout lefttext;
	private CircleImageView imgBaby;
	private TextView txtBabyName;
	private TextView txtTeamName;
	private TextView txtExplain;
	private ImageView imgLove;
	private TextView txtLove;
	private TextView txtBrowse;
	private ImageView imgComment;
	private TextView txtComment;
	private GridView grid;
	private ListView listComments;
	private FrameLayout baby_bg_mosha;
	private LinearLayout mosha_two;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * One Jackson mapper is shared by every background task, both to parse the server's "data"
	 * arrays and to serialize a Talk for upload.
	 */
	ObjectMapper mapper = new ObjectMapper();
	private Athlete athlete;
	BabyImageAdapter adapter;
	CommentAdapter commentAdapter;
	/**
	 * Closing date of the vote, read from the intent; each vote tap passes it to
	 * StringUtils.BooleanCurrentDate before anything is sent.
	 */
	String closeDate=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_deteal);
		ExitApplication.getInstance().addActivity(this);// 添加到Activity栈中管理
		// getViews must run before initData, which writes into the views and attaches the
		// adapters. The tasks start only after initData because every one of them reads athlete.
		getViews();
		initData();
		setOnClickListener();
		BrowseAsytask task=new BrowseAsytask();
		task.execute();
		contentNumsAsytask contentNums=new contentNumsAsytask();
		contentNums.execute();
		LoveStateAsytask loveState=new LoveStateAsytask();
		loveState.execute();
		getBabyData();
		
	}
	private void getViews() {
		lefttext = (LinearLayout) findViewById(R.id.lefttext);
		baby_bg_mosha = (FrameLayout) findViewById(R.id.baby_bg_mosha);
		mosha_two = (LinearLayout) findViewById(R.id.baby_mosha_two);

		imgBaby = (CircleImageView) findViewById(R.id.baby_image);
		txtBabyName = (TextView) findViewById(R.id.baby_name);
		txtTeamName = (TextView) findViewById(R.id.baby_team_name);
		txtExplain = (TextView) findViewById(R.id.baby_explain);
		imgLove = (ImageView) findViewById(R.id.image_love);
		txtLove = (TextView) findViewById(R.id.txt_love);
		txtBrowse = (TextView) findViewById(R.id.txt_browse);
		imgComment = (ImageView) findViewById(R.id.image_comment);
		txtComment = (TextView) findViewById(R.id.txt_comment);
		grid = (GridView) findViewById(R.id.baby_image_show);
		listComments=(ListView) findViewById(R.id.baby_comment);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		// The same activity is registered as both header and footer listener, so both kinds of
		// pull go through ContentAsytask.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

	}

	public void setOnClickListener() {
		// 返回点击事件
		lefttext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BabyDetails.this.finish();
			}
		});
		//投票监听事件
		imgLove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A vote is sent only if three checks pass: the tap is not a rapid repeat, the
				// close date has not passed, and flag was set by LoveStateAsytask. While flag is
				// still false, for example before the state check returns, a tap does nothing.
				if(!CommenTimeUtils.isContinueClick()){
				if(StringUtils.BooleanCurrentDate(closeDate)){
					if(flag){
					BabyLoveAsytask task=new BabyLoveAsytask();
					task.execute();
					}
				}else Toast.makeText(BabyDetails.this, "投票时间已过", Toast.LENGTH_LONG).show();
			}
			}
		});
		//评论监听事件
		imgComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setComment();
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(BabyDetails.this,BabyShowActivity.class);
				Bundle bundle=new Bundle();
				// The whole photo list and the tapped index are passed together, so
				// BabyShowActivity opens at that photo.
				bundle.putSerializable("baby_show", (Serializable)adapter.getList());
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		// Everything later dereferences athlete, so this screen requires the extra to be present.
		athlete = (Athlete) intent.getSerializableExtra("ARHLETE");
		closeDate=intent.getStringExtra("closeDate");
		txtBabyName.setText(athlete.getAthlete_name());
		txtTeamName.setText(athlete.getAthlete_team());
		txtExplain.setText(athlete.getAthlete_explain());
		// Counts are shown as plain integer strings; BrowseAsytask later parses txtBrowse back
		// with Integer.parseInt.
		txtLove.setText(athlete.getAthlete_votes() + "");
		txtBrowse.setText(athlete.getAthlete_hits() + "");
		adapter = new BabyImageAdapter();
		commentAdapter = new CommentAdapter();
		grid.setAdapter(adapter);
		listComments.setAdapter(commentAdapter);
		if (athlete.getAthlete_path() == null) {
			imgBaby.setImageResource(R.drawable.defaut_image);
		} else {
			BitmapWorkerTask task = new BitmapWorkerTask(this, imgBaby, false);
			// The header uses the small-image endpoint: prefix, then the athlete path, then the
			// size suffix.
			task.loadBitmap(HttpRequestUtils.load_image_small
					+ athlete.getAthlete_path()
					+ HttpRequestUtils.Image_widthOrHeight, imgBaby);
		}
		// After 899 ms, the frame background copies whatever drawable imgBaby holds at that
		// moment, then appBlur blurs it into the overlay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				baby_bg_mosha.setBackgroundDrawable(imgBaby.getDrawable());
				appBlur();
			}
		}, 899); // 单位是毫秒
	}

	private void getBabyData() {
		BabyShowAsnctask task = new BabyShowAsnctask();
		task.execute();
	}

	public void setComment() {
		// Dims the whole window to 70% while the comment popup is open. The dismiss listener
		// restores it to 1, whichever way the popup closes.
		backgroundAlpha(0.7f);
		final View comment = LayoutInflater.from(this).inflate(
				R.layout.consultation_comment, null);
		final PopupWindow popup = new PopupWindow(comment,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.setFocusable(true);
		// Giving the popup a background drawable lets a touch outside it dismiss it.
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(comment, Gravity.BOTTOM, 0, 0);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		final EditText edit = (EditText) comment
				.findViewById(R.id.consul_edit);
		TextView txtCommentPublish = (TextView) comment
				.findViewById(R.id.consul_comment);
		// 评价按钮监听事件
		txtCommentPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before validation, so an empty entry shows the error popup
				// after the input is gone.
				popup.dismiss();
				String editContent = edit.getText().toString().trim();
				if (editContent.length() == 0) {
					new MessageErrPopupWindow(BabyDetails.this)
							.setErrorMessage("数据不能为空");
				} else {
					Talk talk = new Talk();
					talk.setAthlete_id(athlete.getAthlete_id());
					// The emptiness check used the trimmed text, but the untrimmed text is what
					// gets stored.
					talk.setTalk_cont(edit.getText().toString());
					talk.setTalk_name(VIP_DATA.getInstance().getVip()
							.getVip_name());
					// Resetting to page 0 makes the reload after a successful upload clear the
					// list and refill it from the first page.
					currentPage=0;
					UploadCommentAsynctask task = new UploadCommentAsynctask(
							talk);
					task.execute();
				}
			}
		});
	}

	/**
	 * Sets the window's alpha, from 0 (transparent) to 1 (opaque).
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private void appBlur() {
		// The listener removes itself before doing the work, so the blur runs once, on the next
		// draw, after layout has given the views their sizes.
		baby_bg_mosha.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						baby_bg_mosha.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						baby_bg_mosha.buildDrawingCache();
						Bitmap bmp = baby_bg_mosha.getDrawingCache();
						blur(bmp, mosha_two);
						return true;
					}
				});
	}

	/**
	 * Copies the part of bkg that lies under view into a bitmap of view's measured size, blurs it
	 * with radius 20 and sets it as view's background. A scaleFactor of 1 means no downscaling.
	 */
	private void blur(Bitmap bkg, View view) {
		long startMs = System.currentTimeMillis();
		float scaleFactor = 1;
		float radius = 20;


		Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth()),
				(int) (view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Shifts the source so that view's top-left becomes the origin. For example, with view at
		// left 0 and top 300, bkg row 300 lands on overlay row 0.
		canvas.translate(-view.getLeft(), -view.getTop());
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
	}
	/**
	 * Zero-based comment page, shared by the refresh callbacks, setComment and ContentAsytask. It
	 * is read when the task's background step runs, not when the task is created.
	 */
	int currentPage=0;
	/**
	 * Becomes true only when LoveStateAsytask allows voting; the vote click handler checks it.
	 */
	boolean flag=false;
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page advances before the request; ContentAsytask steps it back if the request fails,
		// so a failed page is asked for again next time.
		currentPage++;
		ContentAsytask task=new ContentAsytask();
		task.execute();
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPage=0;
		   ContentAsytask task=new ContentAsytask();
			task.execute();
	}

	
	/**
	 * Comment rows use a view holder kept in the row's tag. The name is shown with a trailing
	 * colon, or as "匿名:" when it is null.
	 */
	class CommentAdapter extends AdapterBase {
		/**
		 * The holder is reassigned on every getExView call and is only meaningful within that
		 * call.
		 */
		BabyCommentsVivew comment;
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = LayoutInflater.from(BabyDetails.this).inflate(
						R.layout.baby_content_item,null);
				comment = new BabyCommentsVivew();
				comment.txtName=(TextView)convertView.findViewById(R.id.content_name);
				comment.txtContent=(TextView)convertView.findViewById(R.id.content_content);
				convertView.setTag(comment);
				
			}else{
				comment= (BabyCommentsVivew)convertView.getTag();
			}
			Talk talk=(Talk) getList().get(position);
			if(talk.getTalk_name()==null){
				comment.txtName.setText("匿名:");
			}else	comment.txtName.setText(talk.getTalk_name()+":");
			comment.txtContent.setText(talk.getTalk_cont());
			return convertView;
		}

		@Override
		protected void onReachBottom() {
			
		}
		
	}
	
	/**
	 * Grid adapter for the athlete's photos, using the same holder-in-tag pattern as the comment
	 * list.
	 */
	class BabyImageAdapter extends AdapterBase {
		BabyImageView imageView;

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(BabyDetails.this).inflate(
						R.layout.baby_detail_gridview_item, null);
				imageView = new BabyImageView();
				imageView.iamge = (ImageView) convertView
						.findViewById(R.id.baby_image);
				convertView.setTag(imageView);
			} else {
				imageView = (BabyImageView) convertView.getTag();
			}
			Athlete_pc athlete = (Athlete_pc) getList().get(position);
			if (athlete.getPc_path() == null) {
				imageView.iamge.setImageResource(R.drawable.defaut_image);
			} else {
				BitmapWorkerTask task = new BitmapWorkerTask(BabyDetails.this,
						imageView.iamge, false);
				// Grid cells load from url_img plus the photo path, unlike the header, which uses
				// the small-image endpoint with a size suffix.
				task.loadBitmap(HttpRequestUtils.url_img + athlete.getPc_path(),
						imageView.iamge);
			}

			return convertView;
		}

		@Override
		protected void onReachBottom() {

		}

	}

	class BabyImageView {
		public ImageView iamge;
	}
	class BabyCommentsVivew{
		public TextView txtName;
		public TextView txtContent;
	}

	//查询宝贝图片
	class BabyShowAsnctask extends AsyncTask<Integer, Integer, Boolean> {

		/**
		 * Filled on the background thread and read in onPostExecute on the UI thread.
		 */
		List<Athlete_pc> imageList = null;

		@Override
		protected Boolean doInBackground(Integer... params) {

			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "selectPc"));
				param.add(new BasicNameValuePair("athlete_id", athlete
						.getAthlete_id() + ""));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								BabyDetails.this, HttpRequestUtils.url, param));
				// A state of "0" means no data. Any other state goes on to parse the "data" array.
				if (json.get("state").toString().equals("0")) {
					return false;
				}

				JavaType javaType = mapper.getTypeFactory()
						.constructParametricType(List.class, Athlete_pc.class);
				imageList = mapper
						.readValue(json.getString("data"), javaType);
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
				// Appends to the grid rather than replacing it. This task is only started once,
				// from onCreate.
				adapter.appendToList(imageList);
			} else
				Toast.makeText(BabyDetails.this, "无数据", Toast.LENGTH_LONG)
						.show();

		}

	}
	//浏览量+1
	class BrowseAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "addhits"));
				param.add(new BasicNameValuePair("athlete_id", athlete
						.getAthlete_id() + ""));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								BabyDetails.this, HttpRequestUtils.url, param));
				if (json.get("state").toString().equals("0")) {
					return false;
				} else return true;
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
				// Adds one to the value currently shown, which initData set from the athlete's hit
				// count.
				int browse=Integer.parseInt(txtBrowse.getText().toString())+1;
				txtBrowse.setText(browse+"");
			}else return;
		}
	}
	//投票情况
	class LoveStateAsytask extends AsyncTask<Integer, Integer, Boolean>{

		String message="";
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "ifvip_votes"));
				param.add(new BasicNameValuePair("vip_id",VIP_DATA.getInstance().getVip().getVip_id()+""));
				param.add(new BasicNameValuePair("erent_id", athlete.getErentid()+""));
				param.add(new BasicNameValuePair("athlete_id", athlete.getAthlete_id()+""));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								BabyDetails.this, HttpRequestUtils.url, param));
				// State "0" or "102" returns true and enables voting. State "1", any other state,
				// or a network or parse error returns false and disables the heart.
				if(json.get("state").toString().equals("0")){
					return true;
				}else if(json.get("state").toString().equals("1")){
					message="你已对该选手投过票";
					return false;
				}else if(json.get("state").toString().equals("102")){
					message="你5次投票权利已用完";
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
				flag=true;
				imgLove.setImageResource(R.drawable.like_lumber);
			}else {
				// Disabling the icon stops later taps from reaching the vote click handler at all.
				imgLove.setEnabled(false);
				imgLove.setImageResource(R.drawable.like_number2);
			}
		}
	}
	
	//投票
	class BabyLoveAsytask extends AsyncTask<Integer, Integer, Boolean> {

		String message="";
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "addvotes"));
				param.add(new BasicNameValuePair("vip_id",VIP_DATA.getInstance().getVip().getVip_id()+""));
				param.add(new BasicNameValuePair("erent_id", athlete.getErentid()+""));
				param.add(new BasicNameValuePair("athlete_id", athlete.getAthlete_id()+""));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								BabyDetails.this, HttpRequestUtils.url, param));
				// States "0", "101" and "102" are failures, each with its own message. Any other
				// state counts as a successful vote.
				if(json.get("state").toString().equals("0")){
					message="投票失败";
					return false;
				}else if(json.get("state").toString().equals("101")){
					 message="你已对该选手投过票";
					return false;
				}else if(json.get("state").toString().equals("102")){
					message="你5次投票权利已用完";
					return false;
				}else 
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
				imgLove.setImageResource(R.drawable.like_number2);
				// The new count comes from the athlete's original vote count, not from txtLove: 12
				// votes at load shows 13 after a vote. The flag is left true.
				int love=athlete.getAthlete_votes()+1;
				txtLove.setText(love+"");
			}else Toast.makeText(BabyDetails.this, message, Toast.LENGTH_LONG).show();
		}
	}
	//查询评论人数
	class contentNumsAsytask extends AsyncTask<Integer, Integer, Boolean> {
		String nums="";
		@Override
		protected Boolean doInBackground(Integer... params) {

			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "talkByathlete_id"));
				param.add(new BasicNameValuePair("athlete_id", athlete
						.getAthlete_id() + ""));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								BabyDetails.this, HttpRequestUtils.url, param));
				// The response's state field is the comment count itself, kept as a string.
				nums=json.get("state").toString();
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
			// After an error, nums is still "", so an empty count is shown. Since "" is not "0", a
			// comment load is still started.
			txtComment.setText(nums);
			if(!nums.equals("0")){
				ContentAsytask task=new ContentAsytask();
				task.execute();
			}
		}

	}
	//上传评论
	class UploadCommentAsynctask extends AsyncTask<Integer, Integer, Boolean> {
	   Talk talk;
		
		public UploadCommentAsynctask(Talk talk) {
			this.talk=talk;
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				
				// The whole Talk is serialized to JSON and sent as the single "talk" parameter.
				String str=mapper.writeValueAsString(talk);
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "addTalk"));
				param.add(new BasicNameValuePair("talk", str));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								BabyDetails.this, HttpRequestUtils.url, param));
				if(json.get("state").toString().equals("0")){
					return false;
				}else  return true;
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
				// Reloads using currentPage, which setComment reset to 0, so the new comment
				// appears in a refreshed first page.
				ContentAsytask task=new ContentAsytask();
				task.execute();
			}else Toast.makeText(BabyDetails.this, "发表失败", Toast.LENGTH_LONG).show();
		}
	}
	//查询评论
	class ContentAsytask extends AsyncTask<Integer, Integer, Boolean>{
		List<Talk> talkList=null;
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "selectTalk"));
				param.add(new BasicNameValuePair("athlete_id", athlete
						.getAthlete_id() + ""));
				// Requests page currentPage, with 15 comments per page ("strip").
				param.add(new BasicNameValuePair("page", currentPage+""));
				param.add(new BasicNameValuePair("strip", "15"+""));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								BabyDetails.this, HttpRequestUtils.url, param));
				if(json.get("state").toString().equals("0")){
					return false;
				}
				JavaType javaType = mapper
						.getTypeFactory().constructParametricType(List.class,
								Talk.class);
				talkList = mapper
						.readValue(json.getString("data"), javaType);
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
			// Both refresh indicators are stopped whichever pull started the load, and on failure
			// too.
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			if(result){
				// Page 0 replaces the list; later pages are appended.
				if(currentPage==0){
					commentAdapter.clear();
				}
				commentAdapter.appendToList(talkList);
				if(listComments.getAdapter().getCount()!=0){
					listComments.setVisibility(View.VISIBLE);
				}
				// Sets the list's height to the sum of its row heights, so every row is laid out
				// without the list scrolling on its own. Each row is measured with unspecified
				// width and height, then the dividers and 25 px are added. For example, 3 rows of
				// 60 px with a 2 px divider gives 180 + 4 + 25 = 209.
				int totalHeight = 0;
				CommentAdapter listAdapter = (CommentAdapter) listComments.getAdapter();
				if (listAdapter == null) {
				  return;
				}
				for (int i = 0; i < listAdapter.getCount(); i++) {
				  View listItem = listAdapter.getView(i, null, listComments);
				  listItem.measure(0, 0);
				  totalHeight += listItem.getMeasuredHeight();
				}

				final int outMargin = 10; // 设置listview外边距的大小
				ViewGroup.LayoutParams params = listComments.getLayoutParams();  
				params.height = totalHeight  
				  + (listComments.getDividerHeight() * (listAdapter.getCount() - 1))  
				  + 25;  
				((ViewGroup.MarginLayoutParams)params).setMargins(outMargin, outMargin, outMargin, outMargin);  
				listComments.setLayoutParams(params);  
				
			}else{
				// Only a failed later page is rolled back; page 0 stays at 0.
				if(currentPage!=0)
				currentPage--;
			}
		}

	}
}
