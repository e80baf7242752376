/*
 * Shows one news item passed in through the launching Intent, lets the user like it, post and page
 * through comments, and share it to WeChat or QQ. onCreate reads the item map, binds views, fills
 * them, wires listeners and then starts the first comment fetch, in that order.
 * BoardMessageAsynctask loads comments 15 per page into CommentAdapter. PraiseConsulAsytask sends
 * either a like or a new comment; a successful comment resets paging and reloads page 0. The tasks
 * share currentPage, the adapter, the Jackson mapper and the pending comments field with the
 * activity.
 */
package com.altabex.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Comments;
import com.altabex.entitys.VIP_DATA;
import com.altabex.image.ImageCache;
import com.altabex.myteam.activity.ConsulPublishActivity;
import com.altabex.myview.PullToRefreshView;
import com.altabex.myview.PullToRefreshView.OnFooterRefreshListener;
import com.altabex.myview.PullToRefreshView.OnHeaderRefreshListener;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.thirdpartylogin.qq.QQUtil;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;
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
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and pull-to-refresh listener, so one onClick switch on view ids
 * serves the like count, the comment icons, the back area and the share button.
 */
public class ConsulDetailActivity extends Activity implements OnClickListener,OnHeaderRefreshListener, OnFooterRefreshListener{
	private TextView date;//		日期
	private TextView title;//		标题内容
	private ImageView image;//		缩略图
	private TextView content;//		资讯内容
	
	private TextView txtPraise;//		赞
	private ImageView board;//		留言板
	private ImageView message;//	评论
	
	private PullToRefreshView  mPullToRefreshView;
	
	
	private LinearLayout leftText;
	private TextView centerText;
	private TextView rightText;
	private ImageButton leftbotton;
	private ImageButton share;//分享
	private ListView messageList;
	/**
	 * Item fields keyed by server column names, such as "information_id" and
	 * "information_content". Set once in indata and read by display, sharing and network code.
	 */
	private Map<String, Object> info;
	public static final int NO_MATCH_CONSUL=2;
	
	//message board 组建
	private EditText edit;
	private TextView txtCommentPublish;
	
	/**
	 * One Jackson mapper shared by both AsyncTasks: it parses the comment list and serializes a
	 * new comment.
	 */
	ObjectMapper mp=new ObjectMapper();//josn解析初始化
	
	//popwindow组件
	private PopupWindow popup=null;
	
	//***************************************************分享所需************************************************************//
	/**qq分享接口实例*/
	Tencent mTencent;
	String AppId="YOUR_QQ_APP_ID";
	
	public final String APP_ID="YOUR_WECHAT_APP_ID";
	
	/**
	 * Comment built in the comment box's send handler and read later by the no-argument
	 * PraiseConsulAsytask on its background thread. It must be set before that task runs.
	 */
	private Comments comments;
	/**
	 * String form of the item id, cached for the comment-list request. An Integer 42 becomes "42",
	 * and a missing key becomes "null".
	 */
	private String informationId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_details);
		ExitApplication.getInstance().addActivity(this);//所有的activity放到一个类中控制关闭
		
		// Must run first: it sets info and creates the adapter, and setViewData uses both.
		indata();//初始化请求数据
		getView();//navibar设置和资源文件
		
		setViewData();//加载到各个控件中
		
		setOnClick();//设置监听
		
		getBoardMessage();
	}
	
	/**初始化*/
	public void indata(){
		Intent intent=getIntent();
		// Unchecked cast: the extra must be a serializable Map, or this line fails when the
		// activity starts.
		info=(Map<String, Object>) intent.getExtras().get("info");
		informationId=info.get("information_id")+"";
		
		// Created here rather than at the field so it exists before setViewData attaches it to the
		// list.
		adapter=new CommentAdapter();
	}
	
	/**navibar设置和资源文件*/
	public void getView(){
		leftText=(LinearLayout)findViewById(R.id.lefttext);
		centerText=(TextView)findViewById(R.id.textname);
		rightText=(TextView)findViewById(R.id.righttext);
		leftbotton=(ImageButton)findViewById(R.id.leftbotton);
		mPullToRefreshView=(PullToRefreshView) findViewById(R.id.pull_refresh_view);
		
		date=(TextView) findViewById(R.id.consultation_details_date);//日期
		title=(TextView) findViewById(R.id.consultation_details_title);//标题
		image=(ImageView) findViewById(R.id.consultation_details_image);//图片
		content=(TextView) findViewById(R.id.consultation_details_content);//内容
		txtPraise=(TextView) findViewById(R.id.consultation_details_praise);//赞
		board=(ImageView) findViewById(R.id.consultation_details_message_board);//留言板
		message=(ImageView) findViewById(R.id.consultation_details_post_message);//评论
		messageList=(ListView)findViewById(R.id.consultation_details_messageList);//评论列表
		share=(ImageButton)findViewById(R.id.rightbutton);
		
		
		// Turns the shared navigation bar into a back area on the left and a share image button on
		// the right.
		rightText.setVisibility(View.GONE);
		leftText.setVisibility(View.VISIBLE);
		leftbotton.setVisibility(View.GONE);
		
		share.setVisibility(View.VISIBLE);//资讯详情页面分享
		share.setBackgroundResource(R.drawable.home_bluetooth);
		
		centerText.setText("资讯详情");
		
	}
	
	/**数据填充*/
	public void setViewData(){
		Object path = info.get("information_pcpath");
		// With no image path a local drawable is shown. Otherwise BitmapWorkerTask loads url_img
		// plus the path into the ImageView.
		if(path==null){
			image.setImageResource(R.drawable.home_menu_wdqd);
		}else{
			BitmapWorkerTask task=new BitmapWorkerTask(this, image, false);
			task.loadBitmap(HttpRequestUtils.url_img+path, image);
		}
		if(StringUtils.loadNull(info.get("information_title"))!=""){
			date.setText(StringUtils.getTeamDate(""+info.get("information_date")));
		}
		
		title.setText(""+info.get("information_title"));
		// The cast requires the map to hold a String or other CharSequence under this key.
		content.setText((CharSequence) info.get("information_content"));
		messageList.setAdapter(adapter);
		
		txtPraise.setText(""+info.get("information_popularity"));
	}
	
	public void setOnClick(){
		txtPraise.setOnClickListener(this);
		board.setOnClickListener(this);
		message.setOnClickListener(this);
		leftText.setOnClickListener(this);
		share.setOnClickListener(this);
		
		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lefttext:finish();break;//左上返回键
		case R.id.consultation_details_praise://点赞
			// The like count is read back from the label, so the label must hold a plain integer.
			// "12" becomes 12, and the task shows 13 on success.
			int praise = Integer.parseInt(txtPraise.getText().toString());
			PraiseConsulAsytask task=new PraiseConsulAsytask(txtPraise,praise);
			task.execute(info.get("information_id").toString());
			break;
		case R.id.consultation_details_message_board:
			showBoardView();
			break;
		case R.id.consultation_details_post_message://评论
			publishConsul();
			break;
		case R.id.rightbutton:sharePopupWindow();break;//分享按钮
		default:
			break;
		}
	}
	
	/**显示评论信息*/
	public void showBoardView(){
		// Dims the whole activity window while the comment box is open. The dismiss listener below
		// restores alpha 1.
		backgroundAlpha(0.7f);
		
		View view=LayoutInflater.from(this).inflate(R.layout.consultation_comment, null);
		popup=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(view,Gravity.BOTTOM, 0, 0);
		popup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		edit=(EditText) view.findViewById(R.id.consul_edit);
		
		// The keyboard is requested after a 500 ms delay so the popup has time to be shown and to
		// hold focus. The task cancels its Timer first, so it runs once and the timer thread ends.
		final Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run()
			{
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit, 0);
			}
		}, 500);
		
		txtCommentPublish=(TextView) view.findViewById(R.id.consul_comment);
		txtCommentPublish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input only shows a toast and leaves the box open. Otherwise the comment is
				// stored in the comments field, the send task starts, and the box closes.
				String editContent = edit.getText().toString().trim();
				if(editContent.length()==0||editContent==null){
					Toast.makeText(ConsulDetailActivity.this, "数据不能为空", Toast.LENGTH_LONG).show();
				}else{
					comments=new Comments();
					comments.setComment_content(editContent);
					// The commenter name comes from the VIP_DATA singleton's current member.
					comments.setComment_name(VIP_DATA.getInstance().getVip().getVip_name());
					comments.setInformation_id(Integer.parseInt(info.get("information_id").toString()));
					// The no-argument constructor selects the add-comment request (type 2), which
					// reads the comments field set just above.
					PraiseConsulAsytask task=new PraiseConsulAsytask();
					task.execute();
					popup.dismiss();
				}
			}
		});
	}
	
	public void publishConsul(){
		Intent i=new Intent(this,ConsulPublishActivity.class);
		Bundle b=new Bundle();
		// NO_MATCH_CONSUL is passed under the "com.altabex.consulPublish" key to
		// ConsulPublishActivity.
		b.putInt("com.altabex.consulPublish", NO_MATCH_CONSUL);
		i.putExtras(b);
		startActivity(i);
	}
	
	public void getBoardMessage(){
		//list装配器
		BoardMessageAsynctask BoardTask=new BoardMessageAsynctask();
		BoardTask.execute();
	}
	
	/**分享*/
	public void sharePopupWindow(){
		View  view=LayoutInflater.from(this).inflate(R.layout.consultation_share,null);
		// Full-screen panel with four share targets and a cancel button. Each target dismisses the
		// panel after handing off the share request.
		popup=new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		ImageView weinxin=(ImageView) view.findViewById(R.id.weixin_image);//微信
		ImageView weinxinFriend=(ImageView) view.findViewById(R.id.weixin_friend_image);//微信朋友圈
		ImageView qq=(ImageView) view.findViewById(R.id.qq_image);
		ImageView qqFriend=(ImageView) view.findViewById(R.id.qq_friend_image);
		Button btnCancel=(Button) view.findViewById(R.id.share_cancel);//取消
		
		//分享点击事件监听
		weinxin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wechatShare(ConsulDetailActivity.this, false);
				popup.dismiss();
			}
		});
		//微信朋友圈
		weinxinFriend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wechatShare(ConsulDetailActivity.this, true);
				popup.dismiss();
			}
		});
		
		//qq分享
		qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickShare();
				popup.dismiss();
			}
		});
		//qq空间分享
		qqFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToQzone();
				popup.dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}
	
	/**设置透明度*/
	public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the activity's own window, so everything behind a popup fades
        // together.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
	
	/**qq分享*/
	private void onClickShare(){
		// A Tencent instance is created for each share call with AppId. The IUiListener only
		// reacts to completion, by showing the returned object in a dialog.
		mTencent= Tencent.createInstance(AppId, this);
		
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", info.get("information_title")+"");// 标题
		params.putString("summary",""+info.get("information_content"));
		// The shared link is newsUrl followed by "type=info&id=" and the item id. The WeChat and
		// Qzone shares build the same link.
		params.putString("targetUrl",HttpRequestUtils.newsUrl+"type=info&id="+info.get("information_id"));
		params.putString("imageUrl",HttpRequestUtils.url_img+info.get("information_pcpath"));
		params.putString("appName", "易韵动");
		mTencent.shareToQQ(this, params, new IUiListener() {
			@Override
			public void onError(UiError arg0) {
			}

			@Override
			public void onComplete(Object arg0) {
				QQUtil.showResultDialog(ConsulDetailActivity.this,""+arg0.toString(),"ceshixiansi");
			}

			@Override
			public void onCancel() {
			}
		});
	}
	
	/**qq空间分享*/
	private void shareToQzone() {
		mTencent= Tencent.createInstance(AppId, this);
		final ArrayList<String> arrayList = new ArrayList<String>();
		// Qzone takes the image as a list of URLs, here a single entry, while the QQ share takes
		// one string.
		arrayList.add(HttpRequestUtils.url_img+info.get("information_pcpath"));
		
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", info.get("information_title")+"");// 标题
		params.putString("summary", ""+info.get("information_content"));
		params.putString("targetUrl",HttpRequestUtils.newsUrl+"type=info&id="+info.get("information_id"));
		params.putStringArrayList("imageUrl", arrayList);
		mTencent.shareToQzone(this, params, new IUiListener() {
			@Override
			public void onError(UiError arg0) {
			}

			@Override
			public void onComplete(Object arg0) {
				QQUtil.showResultDialog(ConsulDetailActivity.this,""+arg0.toString(),"ceshixiansi");
			}

			@Override
			public void onCancel() {
			}
		});
	}
	/**微信分享*/
	private void wechatShare(Context context, boolean isLine) {
 
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
 
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = HttpRequestUtils.newsUrl+"type=info&id="+info.get("information_id");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = info.get("information_title")+"";
        // The description is capped at the first 100 characters. A 250-character article sends
        // characters 0 to 99, while a 60-character one is sent whole.
        if(info.get("information_content").toString().length()>100){
        	msg.description = info.get("information_content").toString().substring(0, 100);
        }else{
        	msg.description = info.get("information_content")+"";
        }
        
        // The thumbnail is only looked up in ImageCache, under the small-image URL plus the size
        // suffix. If it was never cached, the message goes out with no thumbnail.
        Bitmap thumb=ImageCache.getInstance().get(HttpRequestUtils.load_image_small+info.get("information_pcpath")+HttpRequestUtils.Image_widthOrHeight);
        
        if(thumb!=null){//存在图片
        	msg.setThumbImage(thumb);
        }
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img/text");
        req.message = msg;
        // true posts to the WeChat timeline and false sends to a chat session.
        req.scene = isLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
	
	/**
	 * Zero-based page index sent with each comment request. A refresh resets it, a footer pull
	 * increments it, and a failed fetch rolls it back.
	 */
	private int currentPage=0;
	
	/**下拉刷新*/
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to page 0 and clearing the adapter before fetching makes the pull-down replace
		// the list rather than append to it.
		currentPage=0;
		adapter.clear();
		getBoardMessage(); 
	}
	
	/**上拉加载*/
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the fetch, so the task requests the next page. If the fetch fails,
		// onPostExecute steps back, so the next pull asks for the same page again.
		currentPage++;
		getBoardMessage();
	}
	
	class BoardMessageAsynctask extends AsyncTask<Integer, Integer, Boolean>{
		List<Comments> commentList=null;

		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param=new ArrayList<NameValuePair>();
			// Request for one page of comments on this item: "strip" fixes the page size at 15,
			// and "page" is the currentPage value read when the task runs.
			param.add(new BasicNameValuePair("action", "selectComm"));
			param.add(new BasicNameValuePair("information_id", informationId));
			param.add(new BasicNameValuePair("page", currentPage+""));
			param.add(new BasicNameValuePair("strip", "15"));
			
			try {
				String doPostFromWebByHttpClient = CustomHttpClient.PostFromWebByHttpClient(ConsulDetailActivity.this, HttpRequestUtils.url, param);
				JSONObject json=new JSONObject(doPostFromWebByHttpClient);
				// The server signals failure with state "0". Any other state is taken as success,
				// and "data" is parsed as a JSON array of Comments.
				if(json.get("state").toString().equals("0")){
					return false;
				}else{//成功
					//解析返回的josn数据
					JavaType jF=mp.getTypeFactory().constructParametricType(List.class, Comments.class);
					commentList=(List<Comments>) mp.readValue(json.get("data").toString(),jF);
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
			// Both refresh indicators are closed whatever the result, so neither spinner is left
			// running.
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			if(result){
				adapter.appendToList(commentList);
				
		        CommentAdapter listAdapter = (CommentAdapter) messageList.getAdapter();
		        if (listAdapter == null) {
		            return;
		        }
		        // The ListView is sized to fit all rows: each row is built and measured, and n
		        // rows need n minus 1 dividers. Three rows of 40 px with 1 px dividers give 120 +
		        // 2 = 122 px.
		        int totalHeight = 0;
		        for (int i = 0; i < listAdapter.getCount(); i++) {
		            View listItem = listAdapter.getView(i, null, messageList);
		            listItem.measure(0, 0);
		            totalHeight += listItem.getMeasuredHeight();
		        }
		        android.view.ViewGroup.LayoutParams params = messageList.getLayoutParams();
		        params.height = totalHeight+ (messageList.getDividerHeight() * (listAdapter.getCount() - 1));
		        // The cast assumes the parent layout supplies margin layout params. Margins of 10
		        // on every side are applied along with the new height.
		        MarginLayoutParams p=(android.view.ViewGroup.MarginLayoutParams) params;
		        p.setMargins(10, 10, 10, 10);
		        messageList.setLayoutParams(params); 
		        
			}else{
				// Rolls back the page only after a footer pull, so page 0 never goes negative. A
				// failed page 2 returns to 1.
				if(currentPage!=0){
					currentPage--;
				}
			}
		}
	}
	
	CommentAdapter adapter;
	/**评论适配器*/
	class CommentAdapter extends AdapterBase{

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			CommentView cv=null;
			// Standard view-holder reuse: new rows are inflated and tagged with a CommentView, and
			// recycled rows reuse the tagged holder.
			if(convertView==null){
				convertView=LayoutInflater.from(ConsulDetailActivity.this).inflate(R.layout.consul_comment_item_listview, null);
				cv=new CommentView();
				cv.txtContent=(TextView)convertView.findViewById(R.id.comment_content);
				convertView.setTag(cv);
			}else{
				cv=(CommentView) convertView.getTag();
			}
			Comments comment=(Comments)getList().get(position);
			
			//赋值
			if(comment.getComment_name()==null){
				cv.txtContent.setText("匿名:"+comment.getComment_content());
			}else{
				cv.txtContent.setText(comment.getComment_name()+":"+comment.getComment_content());
			}
			return convertView;
		}

		@Override
		protected void onReachBottom() {
			
		}
		
	}
	
	/**
	 * Row holder stored in each comment row's tag, so getExView avoids repeated findViewById.
	 */
	public final class CommentView{
		public TextView txtContent;
	}
	
	/**
	 * One task class for two requests, chosen by type. Type 1 (built with a label and count) likes
	 * the item, using params[0] as the id. Type 2 (no-argument constructor) posts the comments
	 * field.
	 */
	class PraiseConsulAsytask extends AsyncTask<String,Integer, Boolean>{
		TextView txtPraise;
		int praise;
		int type=0;
		public PraiseConsulAsytask(){
			type=2;
		}
		
		public PraiseConsulAsytask(TextView txt,int hadPraise){
			txtPraise=txt;
			praise=hadPraise;
			type=1;
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			List<NameValuePair> param=new ArrayList<NameValuePair>();
			try {
				if(type==1){
					param.add(new BasicNameValuePair("action", "updatePopularity"));
					param.add(new BasicNameValuePair("information_id", params[0]));
				}else if(type==2){
					//评论资讯
					String json=mp.writeValueAsString(comments);
					param.add(new BasicNameValuePair("action", "addComments"));
					param.add(new BasicNameValuePair("comments", json));
				}
				
				String doPostFromWebByHttpClient = CustomHttpClient.PostFromWebByHttpClient(ConsulDetailActivity.this, HttpRequestUtils.url, param);
				JSONObject js=new JSONObject(doPostFromWebByHttpClient);
				String state=js.get("state").toString();
				
				// As with the list request, only state "0" counts as failure.
				if(state.equals("0")){
					return false;
				}else{
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				// After a successful like, the label shows the old count plus one and is disabled,
				// so the same screen cannot like twice.
				if(type==1){
					int hadPraise=praise+1;
					txtPraise.setText(hadPraise+"");
					txtPraise.setEnabled(false);
				}else if(type==2){
					// After a new comment, the list is cleared and page 0 reloaded so the new
					// comment appears in the server's order.
					adapter.clear();
					currentPage=0;
					getBoardMessage();
				}
			}else if(type==2){
				Toast.makeText(ConsulDetailActivity.this, "评论失败，请稍后重试", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private String buildTransaction(final String type) {
		// Makes a per-request transaction tag: the type followed by the current time in
		// milliseconds, or just the milliseconds when type is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	
	
}
