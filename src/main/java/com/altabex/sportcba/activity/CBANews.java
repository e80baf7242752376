/*
 * Shows one news item passed in the launching Intent under NewsFragment.MATCH_NEWS: its date,
 * title and text, plus a ViewPager of its images with a row of dot indicators. onCreate must keep
 * its order: initData sets coverage, setImageViews builds one ImageView per image into lists, and
 * initPoint then sizes the dots from lists.size(), so that each page index has a matching dot.
 * Dots and pager drive each other: tapping a dot sets the page, and selecting a page recolours the
 * dots. The share button opens a popup that sends the item to a WeChat chat, the WeChat timeline,
 * QQ or Qzone, each using a link built from HttpRequestUtils.newsUrl and the item id.
 */
package com.altabex.sportcba.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altabex.adapter.ViewPagerAdapter;
import com.altabex.app.R;
import com.altabex.entitys.CoverageSon;
import com.altabex.entitys.Coverage_img;
import com.altabex.image.ImageCache;
import com.altabex.net.HttpRequestUtils;
import com.altabex.sportcba.fragment.NewsFragment;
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

import java.util.ArrayList;

public class CBANews extends Activity{
    
	private LinearLayout leftText;
	private TextView centerText;
	private ImageButton btnShare;
	private LinearLayout linearBottom;//显示圆点位置
	private TextView date;
	private TextView title;
	private ViewPager viewPager;
	private TextView content;
	/**
	 * One ImageView per image, in image order; position i here is pager page i and dot points[i].
	 */
	private ArrayList<View> lists = new ArrayList<View>();
	private ImageView[] points;
	private CoverageSon coverage;
	private ViewPagerAdapter pagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cba_match_news);
		ExitApplication.getInstance().addActivity(this);
		getViews();
		initData();
		setImageViews();
		// Passing lists.size() gives exactly one dot per page, so points[arg0] in onPageSelected
		// is always in range.
		initPoint(linearBottom, lists.size());
		pagerAdapter = new ViewPagerAdapter(lists);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		setOnClickListener();
	}
	/*
	 * 初始化控件
	 */
	public void getViews(){
	    leftText = (LinearLayout)findViewById(R.id.lefttext);
		centerText = (TextView)findViewById(R.id.textname);
		btnShare = (ImageButton)findViewById(R.id.rightbutton);
		date = (TextView)findViewById(R.id.consultation_details_date);
		title = (TextView)findViewById(R.id.consultation_details_title);
		viewPager = (ViewPager)findViewById(R.id.consultation_details_image);
		content = (TextView)findViewById(R.id.consultation_details_content);
		linearBottom = (LinearLayout)findViewById(R.id.cba_new_bottom_image);
		
		centerText.setText("联赛新闻");
		btnShare.setVisibility(View.VISIBLE);
	}
	/**
	 * 初始化数据
	 * */
	public void initData(){
		Intent intent = getIntent();
		// The item must be present in the Intent; its getters are called straight away with no
		// null check.
		coverage = (CoverageSon)intent.getSerializableExtra(NewsFragment.MATCH_NEWS);
		date.setText(StringUtils.getDate(coverage.getCoverage_date()));
		title.setText(coverage.getCoverage_title());
		content.setText(coverage.getCoverage_content());
		
		//返回按钮
		leftText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    CBANews.this.finish();
			}
		});
		
		//分享
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sharePopupWindow();
			}
		});
	}
	/**
	 * 点击和滑动小圆点切换的操作及监听
	 */
	public void setOnClickListener(){
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// The selected dot gets point_01 and every other dot point_02; with three images
				// and page 1 selected, points[1] is point_01 and points[0] and points[2] are
				// point_02.
				points[arg0].setImageResource(R.drawable.point_01);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					if(i!=arg0)
						points[i].setImageResource(R.drawable.point_02);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	
	/**
	 * 加载图片
	 */
	public void setImageViews(){
		// Runs once per image, from 0 to size-1; an item with no images adds no views, leaving the
		// pager and the dot row empty.
		for (int i = 0; i <= coverage.getImg().size()-1; i++) {
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(-1, -1);
			ImageView imag = new ImageView(this);
			imag.getScaleType();
			// FIT_XY stretches each image to fill the page without keeping its aspect ratio.
			imag.setScaleType(ImageView.ScaleType.FIT_XY);
			imag.setLayoutParams(layoutParams);
			// The image URL is HttpRequestUtils.url_img followed by the image's stored path.
			BitmapWorkerTask task = new BitmapWorkerTask(this, imag, false);
			task.loadBitmap(HttpRequestUtils.url_img + 
					((Coverage_img) coverage.getImg().get(i)).getCoverage_imgpath(), imag);
			lists.add(imag);
		}
	}
	/**
	 * 初始化Points
	 */
	private void initPoint(LinearLayout linerLayout , int page) {
		// 加载滚动的小点点
		points = new ImageView[page];
		for (int i = 0; i <= page-1; i++) {
			points[i] = new ImageView(this);
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT);
			// A 10-pixel left margin spaces the dots apart.
			layoutParams.setMargins(10, 0, 0, 0);
			points[i].setLayoutParams(layoutParams);
			// The first dot starts selected because onCreate shows page 0.
			if (i == 0) {
				points[i].setImageResource(R.drawable.point_01);
			} else {
				points[i].setImageResource(R.drawable.point_02);
			}
			points[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 点击每个小点时，触发事件，切换到指定的界面
					int pos = (Integer) arg0.getTag();
					setCurView(pos);
				}
			});
			// 小圆点的下标
			points[i].setTag(i);
			// 添加控件
			linerLayout.addView(points[i]);
		}
	}
	/**
	 * 小点点的要切换的界面
	 * @param position
	 */
	private void setCurView(int position) {
		// Positions outside the adapter's range are ignored rather than passed to the pager.
		if (position < 0 || position >= viewPager.getAdapter().getCount()) {
			return;
		}
		viewPager.setCurrentItem(position);
	}
     
    public void sharePopupWindow(){
        View  layout = LayoutInflater.from(this).inflate(R.layout.consultation_share,null);
        // The popup fills the screen, and its layout holds the share targets and a cancel button.
        final PopupWindow popup = new PopupWindow(layout,ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        //点击其他区域可以使消息窗口消失
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable());//这样配合上面就可以捕获返回事件了
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
        
        ImageView weinxin = (ImageView)layout.findViewById(R.id.weixin_image);
        ImageView weinxinFriend = (ImageView)layout.findViewById(R.id.weixin_friend_image);
        ImageView qq = (ImageView)layout.findViewById(R.id.qq_image);
        ImageView qqFriend = (ImageView)layout.findViewById(R.id.qq_friend_image);
        Button btnCancel = (Button)layout.findViewById(R.id.share_cancel);
        
        weinxin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // false sends to a WeChat chat and true sends to the WeChat timeline; each choice
                // closes the popup after sending.
                wechatShare(CBANews.this,null, false);
                popup.dismiss();
            }
        });
        weinxinFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wechatShare(CBANews.this,null, true);
                popup.dismiss();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickShare();
                popup.dismiss();
            }
        });
        qqFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               shareToQzone();
                popup.dismiss();
            }
        });
        
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }
    
    /**
     * QQ分享
     */
    Tencent mTencent;
    final public String APP_ID = "YOUR_WECHAT_APP_ID";
    String AppId = "YOUR_QQ_APP_ID";
    private void onClickShare() {
        // A new Tencent instance is created on every share.
        mTencent = Tencent.createInstance(AppId, this);
        // 分享图文消息
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", coverage.getCoverage_title());// 标题
        params.putString("summary", coverage.getCoverage_content());// 摘要
        params.putString("targetUrl", HttpRequestUtils.newsUrl + "type=news&id="+coverage.getCoverage_id());// 内容地址
        // Only the first image is attached, and only when the item has at least one image.
        if (coverage.getImg().size() > 0) {
            params.putString("imageUrl", HttpRequestUtils.url_img
                    +((Coverage_img) coverage.getImg().get(0)).getCoverage_imgpath());// 网络图片地址
        }
        params.putString("appName", "易韵动");// 应用名称
        mTencent.shareToQQ(CBANews.this, params, new IUiListener() {
            
            @Override
            public void onError(UiError arg0) {
                
            }
            
            @Override
            public void onComplete(Object arg0) {
                // Completion shows the SDK's response through QQUtil.showResultDialog; errors and
                // cancellations do nothing.
                QQUtil.showResultDialog(CBANews.this, "" + arg0.toString(), "ceshixiansi");
            }
            
            @Override
            public void onCancel() {
                
            }
        });
    }
    /**
     * QQ空间分享
     */
    private void shareToQzone () {
        mTencent = Tencent.createInstance(AppId, this);
        // Qzone takes a list of every image URL, built the same way as the pager URLs; an item
        // with no images sends an empty list.
        final ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i <= coverage.getImg().size()-1; i++) {
            arrayList.add(HttpRequestUtils.url_img + 
                    ((Coverage_img) coverage.getImg().get(i)).getCoverage_imgpath());
        }
        //分享图文消息
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", coverage.getCoverage_title());// 标题
        params.putString("summary", coverage.getCoverage_content());// 摘要
        params.putString("targetUrl", HttpRequestUtils.newsUrl + "type=news&id="+coverage.getCoverage_id());// 内容地址
        params.putStringArrayList("imageUrl", arrayList);
        mTencent.shareToQzone(CBANews.this, params, new IUiListener() {
            
            @Override
            public void onError(UiError arg0) {
                
            }
            
            @Override
            public void onComplete(Object arg0) {
                QQUtil.showResultDialog(CBANews.this, "" + arg0.toString(), "ceshixiansi");
            }
            
            @Override
            public void onCancel() {
                
            }
        });
    }
    /**
     * 微信图文分享
     */
    private void wechatShare(Context context,Bitmap bmp, boolean flag) {
        int mTargetSceneFlag = 0;
        final IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = HttpRequestUtils.newsUrl + "type=news&id="+coverage.getCoverage_id();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = coverage.getCoverage_title();
        // The description is cut to the first 100 characters; a 250-character text sends
        // characters 0 to 99.
        if(coverage.getCoverage_content().length() > 100) {
            msg.description = coverage.getCoverage_content().substring(0, 100);
        } else {
            msg.description = coverage.getCoverage_content();
        }
        // The thumbnail is attached only if this key is already in ImageCache; nothing is
        // downloaded here. The message is sent without a thumbnail otherwise. get(0) is read only
        // when there is at least one image.
        Bitmap mbitmap = null;
        // The cache key is load_image_small plus the first image's path plus Image_widthOrHeight,
        // so it must match the key used when that thumbnail was cached.
        if (coverage.getImg().size() > 0) {
            mbitmap = ImageCache.getInstance().get(HttpRequestUtils.load_image_small + 
                    ((Coverage_img) coverage.getImg().get(0)).getCoverage_imgpath() + HttpRequestUtils.Image_widthOrHeight);
        }
        if(mbitmap != null) {
            msg.setThumbImage(mbitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img/text" followed by the current time in milliseconds, so each
        // request gets a fresh id.
        req.transaction = buildTransaction("img/text");
        req.message = msg;
        // true targets the timeline scene and false a single chat session.
        if (flag) {
            mTargetSceneFlag = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            mTargetSceneFlag = SendMessageToWX.Req.WXSceneSession;
        }
        req.scene = mTargetSceneFlag;
        api.sendReq(req);
    }
    
    private String buildTransaction(final String type) {
        // A null type gives only the millisecond timestamp as the id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
