/*
 * Shows one league match in five swipeable pages and lets the user share it to WeChat, QQ or
 * Qzone. onCreate reads the Matches object and the hisOrDo flag from the launching Intent. It then
 * finds the views, builds the five fragments and wires the click handlers. A row of five buttons
 * and the ViewPager stay in step both ways: a button tap selects the page with the same index, and
 * a swipe recolors the matching button through StringUtils.setBtnColor. The share button opens a
 * full-screen popup, and each share target builds its link from the match id.
 */
package com.altabex.sportcba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altabex.adapter.MyFragmentPagerAdapter;
import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.image.ImageCache;
import com.altabex.net.HttpRequestUtils;
import com.altabex.sportcba.fragment.CultureTeamFragment;
import com.altabex.sportcba.fragment.DetailFragment;
import com.altabex.sportcba.fragment.IntergralFragment;
import com.altabex.sportcba.fragment.ScheduteFragment;
import com.altabex.sportcba.fragment.ShooterFragment;
import com.altabex.sportcba.fragment.StopMatchFragment;
import com.altabex.thirdpartylogin.qq.QQUtil;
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

import java.util.ArrayList;

public class ProceedActivity extends FragmentActivity implements OnClickListener {

	private Button btnDetails, btnShooter, btnIntegral, btnSchedute, btnStopMatch;// 5个按钮

	/**
	 * Order matters: index i here is page i of the pager, and onPageSelected indexes this array
	 * directly by page position.
	 */
	private Button[] btnViews = new Button[5];// btn的数组
	private ViewPager viewPager;// viewPager

	private TextView centerText;// 中间的标题
	private LinearLayout txtLeft;// 左边的按钮
	private ImageButton btnShare;// 右边的分享按钮
	private ArrayList<Fragment> fragmentsList;
	private Matches matches;
	// 1=进行中，2=历史联赛
	private int hisOrDo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cba_start_main);
		ExitApplication.getInstance().addActivity(this);
		// Every share method reads title, explanation, id and image path from this object.
		matches = (Matches) getIntent().getSerializableExtra("com.altabex.entitys.matches");
		// getViews must run first because InitViewPager sets text on the title and fifth button.
		// initData must also run before InitViewPager, or hisOrDo would still be 0 when the fifth
		// fragment is chosen.
		getViews();
		initData();
		InitViewPager();
		setOnClickListener();
	}

	/**
	 * 获取id
	 */
	public void getViews() {
		txtLeft = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		btnDetails = (Button) this.findViewById(R.id.cba_details);
		btnShooter = (Button) this.findViewById(R.id.cba_shooter);
		btnIntegral = (Button) this.findViewById(R.id.cba_integral);
		btnSchedute = (Button) this.findViewById(R.id.cba_schedute);
		btnStopMatch = (Button) this.findViewById(R.id.cba_stopmatch);
		viewPager = (ViewPager) findViewById(R.id.cba_viewpager);

		btnShare = (ImageButton) findViewById(R.id.rightbutton);

		btnShare.setVisibility(View.VISIBLE);
		btnViews[0] = btnDetails;
		btnViews[1] = btnShooter;
		btnViews[2] = btnIntegral;
		btnViews[3] = btnSchedute;
		btnViews[4] = btnStopMatch;

		// Highlights the first button to match the page shown first.
		StringUtils.setBtnColor(btnViews, btnDetails, this);
	}

	// 从前一个Activity中获得的数据
	public void initData() {

		Intent intent = getIntent();
		intent.getIntExtra("com.altabex.loginType", 0);
		// When the extra is absent, the screen falls back to the ongoing-league layout (1).
		hisOrDo = intent.getIntExtra("com.altabex.hisOrDo", 1);
	}

	public void setOnClickListener() {
		txtLeft.setOnClickListener(this);
		btnDetails.setOnClickListener(this);
		btnShooter.setOnClickListener(this);
		btnIntegral.setOnClickListener(this);
		btnSchedute.setOnClickListener(this);
		btnStopMatch.setOnClickListener(this);
		btnShare.setOnClickListener(this);
	}

	private void InitViewPager() {
		fragmentsList = new ArrayList<Fragment>();

		Fragment detailsFragment = new DetailFragment();
		Fragment shooterFragment = new ShooterFragment();
		Fragment integralFragment = new IntergralFragment();
		Fragment scheduteFragment = new ScheduteFragment();
		Fragment commenFragment = null;
		// Value 1 gives a StopMatchFragment as the fifth page; value 2 gives a
		// CultureTeamFragment. The label and title follow the same choice.
		if (1 == hisOrDo) {
			commenFragment = new StopMatchFragment();
			btnStopMatch.setText("停赛公告");
			centerText.setText("进行中联赛");
		} else if (2 == hisOrDo) {
			commenFragment = new CultureTeamFragment();
			centerText.setText("历史联赛");
			btnStopMatch.setText("文明球队");
		}
		fragmentsList.add(detailsFragment);
		fragmentsList.add(shooterFragment);
		fragmentsList.add(integralFragment);
		fragmentsList.add(scheduteFragment);
		fragmentsList.add(commenFragment);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));

		// With five pages, a limit of 5 keeps every other page alive, so switching never recreates
		// a fragment.
		viewPager.setOffscreenPageLimit(5);// 设置超出屏幕外的缓存Fragment为5个，这样就可以不销毁
		viewPager.setCurrentItem(0);
		btnDetails.setBackgroundResource(R.drawable.consul_btnone);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * Each page button recolors itself, then moves the pager. The page-change listener then runs
	 * setBtnColor again for the same index.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lefttext:
			finish();
			break;
		case R.id.cba_details:
			StringUtils.setBtnColor(btnViews, btnDetails, this);
			viewPager.setCurrentItem(0);

			btnDetails.setBackgroundResource(R.drawable.consul_btnone);
			break;
		case R.id.cba_shooter:
			StringUtils.setBtnColor(btnViews, btnShooter, this);
			viewPager.setCurrentItem(1);
			break;
		case R.id.cba_integral:
			StringUtils.setBtnColor(btnViews, btnIntegral, this);
			viewPager.setCurrentItem(2);
			break;
		case R.id.cba_schedute:
			StringUtils.setBtnColor(btnViews, btnSchedute, this);
			viewPager.setCurrentItem(3);
			break;
		case R.id.cba_stopmatch:
			StringUtils.setBtnColor(btnViews, btnStopMatch, this);
			viewPager.setCurrentItem(4);
			break;
		case R.id.rightbutton:
			sharePopupWindow();

			break;

		default:
			break;
		}
	}

	public void sharePopupWindow() {
		// The popup fills the screen with the share layout. It is focusable and has a background
		// drawable, so it receives key events such as back.
		View contentView = LayoutInflater.from(this).inflate(R.layout.consultation_share, null);
		final PopupWindow popup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 使其聚集
		popup.setFocusable(true);
		// 设置背景
		popup.setBackgroundDrawable(new ColorDrawable());
		// The popup is shown before its buttons are looked up. The listeners are attached
		// afterwards through the same contentView.
		popup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		ImageView weinxin, weinxinFriend, qq, qqFriend;
		Button btnCancel;
		weinxin = (ImageView) contentView.findViewById(R.id.weixin_image);
		weinxinFriend = (ImageView) contentView.findViewById(R.id.weixin_friend_image);
		qq = (ImageView) contentView.findViewById(R.id.qq_image);
		qqFriend = (ImageView) contentView.findViewById(R.id.qq_friend_image);
		btnCancel = (Button) contentView.findViewById(R.id.share_cancel);

		// Every share option closes the popup right after starting its share. Cancel only closes
		// it.
		weinxin.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// false sends to a single WeChat chat; the friend option below passes true for the
				// timeline.
				wechatShare(ProceedActivity.this, null, false);

				popup.dismiss();
			}
		});
		weinxinFriend.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				wechatShare(ProceedActivity.this, null, true);
				popup.dismiss();

			}
		});
		qq.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				onClickShare();
				popup.dismiss();

			}
		});
		qqFriend.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				shareToQzone();
				popup.dismiss();

			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	/**
	 * Recreated by createInstance on each QQ or Qzone share rather than built once.
	 */
	Tencent mTencent;
	public final String APP_ID = "YOUR_WECHAT_APP_ID";// 微信分享
	String AppId = "YOUR_QQ_APP_ID";// 腾讯QQ和Qzone分享

	private void onClickShare() {
		mTencent = Tencent.createInstance(AppId, ProceedActivity.this);
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", matches.getMatches_title());
		params.putString("summary", matches.getMatches_explain());
		// All three share paths use the same link: newsUrl, then "type=matche&id=", then the match
		// id.
		params.putString("targetUrl", HttpRequestUtils.newsUrl + "type=matche&id="
				+ matches.getMatches_id());
		System.out.println(HttpRequestUtils.newsUrl + "type=matche&id=" + matches.getMatches_id());
		// QQ takes a single image URL string, while the Qzone path passes a list.
		params.putString("imageUrl", HttpRequestUtils.url_img + matches.getMatches_path());
		params.putString("appName", "易韵动");
		mTencent.shareToQQ(ProceedActivity.this, params, new IUiListener() {
			public void onError(UiError error) {

			}

			public void onComplete(Object response) {
				// Only a completed share shows a dialog; error and cancel do nothing.
				QQUtil.showResultDialog(ProceedActivity.this, "" + response.toString(), "ceshixiansi");
			}

			public void onCancel() {
			}
		});
	}

	private void shareToQzone() {
		mTencent = Tencent.createInstance(AppId, ProceedActivity.this);
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(HttpRequestUtils.url_img + matches.getMatches_path());
		final Bundle params = new Bundle();

		params.putInt("req_type", 1);
		params.putString("title", matches.getMatches_title());// 标题
		params.putString("summary", matches.getMatches_explain());// 摘要
		params.putString("targetUrl", HttpRequestUtils.newsUrl + "type=matche&id="
				+ matches.getMatches_id());// 内容地址
		// Here imageUrl is a one-element list holding the full image URL.
		params.putStringArrayList("imageUrl", arrayList);// 图片地址

		mTencent.shareToQzone(ProceedActivity.this, params, new IUiListener() {
			public void onError(UiError error) {

			}

			public void onComplete(Object response) {
				QQUtil.showResultDialog(ProceedActivity.this, "" + response.toString(), "ceshixiansi");
			}

			public void onCancel() {
			}
		});
	}

	/**
	 * 微信分享网页
	 * 
	 * @param isLine
	 *            (false:分享到微信好友，true：分享到微信朋友圈)
	 */
	private void wechatShare(Context context, Bitmap bmp, boolean isLine) {
		// Builds a web-page message whose link is the match news URL. It attaches a thumbnail when
		// one is cached and sends it to a chat or the timeline based on isLine.
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = HttpRequestUtils.newsUrl + "type=matche&id=" + matches.getMatches_id();
		WXMediaMessage msg = new WXMediaMessage(webpage);

		msg.title = matches.getMatches_title();

		// The thumbnail comes only from the in-memory ImageCache, keyed by the small-image URL. If
		// it is not cached, the message is sent without a thumbnail.
		Bitmap thumb = ImageCache.getInstance().get(
				HttpRequestUtils.load_image_small + matches.getMatches_path()
						+ HttpRequestUtils.Image_widthOrHeight);
		if (thumb != null) {
			msg.setThumbImage(thumb);
		}
		// Caps the description at 100 characters; for example, a 150-character explanation keeps
		// only its first 100.
		if (matches.getMatches_explain().length() > 100) {
			msg.description = matches.getMatches_explain().substring(0, 100);
		} else {
			msg.description = matches.getMatches_explain();
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Makes the transaction id unique per request, such as "img/text" followed by the current
		// milliseconds.
		req.transaction = buildTransaction("img/text");
		req.message = msg;
		req.scene = isLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// A null type yields just the millisecond timestamp.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 页面选中切换事件
	 */
	class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// position runs 0 to 4 and maps straight onto btnViews, so a swipe highlights the same
			// button a tap would.
			StringUtils.setBtnColor(btnViews, btnViews[position], ProceedActivity.this);
		}

	}
}
