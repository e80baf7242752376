/*
 * Shows the detail screen for one match event by hosting DetailFragment, and lets the user share
 * the event to a WeChat chat, WeChat Moments, QQ or Qzone. onCreate stores the Matches extra,
 * which every share path reads for its title, summary, link and image. The share button opens a
 * full-screen popup. Each of its four icons calls one share method and then dismisses the popup.
 * Every share target links to the same page, built from newsUrl plus type=matche and the match id.
 */
package com.altabex.sportcba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.image.ImageCache;
import com.altabex.net.HttpRequestUtils;
import com.altabex.sportcba.fragment.DetailFragment;
import com.altabex.thirdpartylogin.qq.QQUtil;
import com.altabex.util.ExitApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 赛事详情  界面
 *
 */
public class DetailActivity extends FragmentActivity  {
	
	private LinearLayout leftText;
	private ImageButton btnShare;
	private Matches matches;
	/**
	 * Created along with the activity and added in onCreate to the myteam_copy container under the
	 * tag detail.
	 */
	Fragment detail = new DetailFragment();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_main_layout);
		ExitApplication.getInstance().addActivity(this);
		getViews();
		Intent intent = getIntent();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.myteam_copy, detail, "detail").commit();
		matches = (Matches) intent
				.getSerializableExtra("com.altabex.entitys.matches");
		setOnClickListener();
	}
	
	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		btnShare = (ImageButton) findViewById(R.id.rightbutton);
		btnShare.setVisibility(View.VISIBLE);
	}

	public void setOnClickListener() {
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sharePopupWindow();
			}
		});
	}
 
	public void sharePopupWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.consultation_share, null);
		// MATCH_PARENT in both directions makes the popup cover the screen, so the cancel button
		// or a share icon is the visible way out.
		final PopupWindow popup = new PopupWindow(view,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置Popupwindow中的子控件可互相焦点调用
		popup.setFocusable(true);
		// A ColorDrawable with no color is transparent. Setting a background lets the popup
		// respond to outside touches and the back key.
		ColorDrawable dw = new ColorDrawable();
		popup.setBackgroundDrawable(dw);
		popup.showAtLocation(view, Gravity.CENTER, 0, 0);
		ImageView weinxin = (ImageView) view.findViewById(R.id.weixin_image);
		ImageView weinxinFriend = (ImageView) view.findViewById(R.id.weixin_friend_image);
		ImageView qq = (ImageView) view.findViewById(R.id.qq_image);
		ImageView qqFriend = (ImageView) view.findViewById(R.id.qq_friend_image);
		Button btnCancel = (Button) view.findViewById(R.id.share_cancel);
		// Both WeChat icons use one method, and the boolean picks Moments (true) or a chat
		// (false). The bitmap passed is null, and the method uses a cached thumbnail instead.
		weinxin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wechatShare(DetailActivity.this, null, false);
				popup.dismiss();
			}
		});
		
		weinxinFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wechatShare(DetailActivity.this, null, true);
				popup.dismiss();
			}
		});
		
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickShare(); 
				popup.dismiss();
			}
		});
		
		qqFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareToQzone();
				popup.dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	// QQ share
	Tencent mTencent;
	public final String APP_ID = "YOUR_WECHAT_APP_ID";
	String AppId = "YOUR_QQ_APP_ID"; 
	/**
	 * A new Tencent instance is created on every share. For QQ, imageUrl is a single URL string.
	 * For example, match id 42 gives the link newsUrl followed by type=matche&id=42.
	 */
	private void onClickShare() {


		mTencent = Tencent.createInstance(AppId, this);
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", matches.getMatches_title());
		params.putString("summary", matches.getMatches_explain());
		params.putString("targetUrl", HttpRequestUtils.newsUrl + "type=matche&id="
				+ matches.getMatches_id());
		System.out.println(HttpRequestUtils.newsUrl + "type=matche&id="
				+ matches.getMatches_id());
		params.putString("imageUrl", HttpRequestUtils.url_img + matches.getMatches_path());
		params.putString("appName", "易韵动");
		// Only completion is reported, through a result dialog. Errors and cancellation do
		// nothing.
		mTencent.shareToQQ(this, params, new IUiListener() {
			@Override
			public void onComplete(Object response) {
				QQUtil.showResultDialog(DetailActivity.this, "" + response.toString(), "ceshixiansi");
			}
 
			@Override
			public void onError(UiError e) {
			}
 
			@Override
			public void onCancel() {
			}
		});
	}

	private void shareToQzone() {
		
		mTencent = Tencent.createInstance(AppId, this);
		final ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(HttpRequestUtils.url_img + matches.getMatches_path());
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", matches.getMatches_title());
		params.putString("summary",  matches.getMatches_explain());
		params.putString("targetUrl", HttpRequestUtils.newsUrl + "type=matche&id="
				+ matches.getMatches_id());
		// Qzone takes imageUrl as a list of URLs, so the single match image is wrapped in an
		// ArrayList.
		params.putStringArrayList("imageUrl", arrayList);
		mTencent.shareToQzone(this, params, new IUiListener() {
			@Override
			public void onComplete(Object response) {
				QQUtil.showResultDialog(DetailActivity.this, "" + response.toString(), "ceshixiansi");
			}
 
			@Override
			public void onError(UiError e) {
			}
 
			@Override
			public void onCancel() {
			}
		});
	}
	
	
	private void wechatShare(Context context, Bitmap bmp, boolean isLine) {
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
		
		//初始化一个WXWebpageObject对象  

        WXWebpageObject Object = new WXWebpageObject();
        Object.webpageUrl = HttpRequestUtils.newsUrl + "type=matche&id="
				+ matches.getMatches_id();

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        
        WXMediaMessage message = new WXMediaMessage(Object);  
        message.title = matches.getMatches_title();
        
      //设置缩略图
		Bitmap thumb = ImageCache.getInstance().get(HttpRequestUtils.load_image_small + matches.getMatches_path()+HttpRequestUtils.Image_widthOrHeight);
		if (thumb!=null) {
			message.setThumbImage(thumb);
		}

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img/text"); 
        req.message = message;
        // isLine true posts to Moments, and false sends to a single chat.
        req.scene = isLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
		
	}
	
	private String buildTransaction(final String type) {
		// Gives each request its own transaction id: the type followed by the current
		// milliseconds, such as img/text plus the millisecond count, or the milliseconds alone
		// when type is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

}
