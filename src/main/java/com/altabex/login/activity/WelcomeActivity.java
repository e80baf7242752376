/*
 * Shows a three-page ViewPager guide whose last page holds the login and register buttons, each
 * opening its activity and finishing this one. A Handler runnable advances one page every five
 * seconds, while the page listener keeps currentIndex and the dot indicators in step with swipes
 * and dot clicks. The intent extra "current" picks the start page and is read before initPoint and
 * before the first scheduled tick.
 */
package com.altabex.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.altabex.adapter.ViewPagerAdapter;
import com.altabex.app.R;
import com.altabex.util.ExitApplication;

import java.util.ArrayList;

/**
 * @ClassName: WelcomeActivity
 * @Description:登录界面
 */
public class WelcomeActivity extends Activity {

	private LayoutInflater mLi;
	private View guide1, guide2, guide3;
	private ViewPagerAdapter vpAdapter;
	private ViewPager viewPager;
	private ArrayList<View> views;
	private ImageView[] points;
	private int currentIndex = 0;
	private Button login, register;

	final Handler handler = new Handler();
	/**
	 * Every 5 s, while currentIndex < 3, it reposts, increments and moves. From page 0 it shows
	 * pages 1 and 2, then reaches index 3, which setCurView ignores; the next tick finds 3 < 3
	 * false and stops. Swipes change currentIndex and shift this sequence.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (currentIndex < vpAdapter.getCount()) {
				handler.postDelayed(runnable, 5000);
				currentIndex++;
				setCurView(currentIndex);
			} else {
				handler.removeCallbacks(runnable);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.welcome);
		ExitApplication.getInstance().addActivity(this);
		// 初始化控件
		initView();
		// 初始化数据
		initData();
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeActivity.this,
						LoginActivity.class);
				startActivity(intent);
				WelcomeActivity.this.finish();
			}
		});
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeActivity.this,
						RegisterActivity.class);
				startActivity(intent);
				WelcomeActivity.this.finish();
			}
		});
		// Applies the start page that initData read from the intent.
		viewPager.setCurrentItem(currentIndex);
	}

	private void initView() {
		// 页面向量
		views = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.ViewPager);
	}

	private void initData() {
		mLi = LayoutInflater.from(this);
		// 页面
		guide1 = mLi.inflate(R.layout.welcome_guide_1, null);
		guide2 = mLi.inflate(R.layout.welcome_guide_2, null);
		guide3 = mLi.inflate(R.layout.welcome_login, null);
		login = (Button) guide3.findViewById(R.id.wel_login);
		register = (Button) guide3.findViewById(R.id.wel_register);
		// 添加到向量中
		views.add(guide1);
		views.add(guide2);
		views.add(guide3);

		// 实例化适配器
		vpAdapter = new ViewPagerAdapter(views);
		// 设置适配器
		viewPager.setAdapter(vpAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// Highlights the selected dot and dims the rest, so points must already be filled
				// by initPoint.
				points[position].setImageResource(R.drawable.point_look);
				for (int i = 0; i < vpAdapter.getCount(); i++) {
					if (i != position) {
						points[i].setImageResource(R.drawable.point_unlook);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// RegisterActivity's back button sends 2 here; without the extra the guide starts at page
		// 0.
		currentIndex = getIntent().getIntExtra("current", 0);
		initPoint();
		handler.postDelayed(runnable, 5000);
	}

	private void initPoint() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear);
		// Takes the first getCount() children of the linear layout as dots, so the layout needs at
		// least three children.
		points = new ImageView[vpAdapter.getCount()];
		for (int i = 0; i <= vpAdapter.getCount() - 1; i++) {
			points[i] = (ImageView) linearLayout.getChildAt(i);
			points[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					setCurView(pos);
				}
			});
			// The tag holds the dot's page index, read back on click.
			points[i].setTag(i);
		}
	}

	private void setCurView(int position) {
		// Out-of-range positions are ignored, which is how the auto-advance stops moving at index
		// 3.
		if (position < 0 || position >= vpAdapter.getCount()) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending auto-advance so it cannot move the pager after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
