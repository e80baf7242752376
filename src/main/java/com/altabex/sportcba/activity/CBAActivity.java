/*
 * Hosts three fragment pages (news, upcoming matches, match history) in a ViewPager, with three
 * tab buttons kept in step with it, plus a back button and a league-admin entry in the title bar.
 * A tab click moves the pager to its page, and a swipe recolours the tab buttons through
 * onPageSelected, so button indices and page indices must agree. The admin entry opens
 * FirstPageActivity directly once an earlier check has succeeded (flag and cba_admin). Otherwise
 * it runs CbaManageAsync, which asks the server whether the current VIP is a league admin and
 * opens the page or shows a toast from onPostExecute.
 */
package com.altabex.sportcba.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.MyFragmentPagerAdapter;
import com.altabex.app.R;
import com.altabex.cbamanage.FirstPageActivity;
import com.altabex.entitys.CBA_admin;
import com.altabex.entitys.VIP_DATA;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.sportcba.fragment.CurrentFragment;
import com.altabex.sportcba.fragment.HistoryFragment;
import com.altabex.sportcba.fragment.NewsFragment;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class CBAActivity extends FragmentActivity implements View.OnClickListener{
    
    private LinearLayout txtLeft;
    private TextView centerText;
	private Button btnNews;//比赛新闻
	private Button btnCurrent;//即将征程
	private Button btnHistory;//历史征程
	private TextView cba_manage;//联赛管理员
	private ViewPager viewPager;
	/**
	 * Index order must match fragmentsList (0 news, 1 current, 2 history), because onPageSelected
	 * uses the page position directly as an index into this array.
	 */
	private Button[] btnViews = new Button[3];
	private ArrayList<Fragment> fragmentsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cba_main);
		ExitApplication.getInstance().addActivity(this);
		// Runs first because InitViewPager and setOnClickListener dereference the views it
		// assigns.
		getViews();
		InitViewPager();
		setOnClickListener();
		
	}

	/*
	 * 初始化控件
	 */
	public void getViews(){
	    txtLeft = (LinearLayout)findViewById(R.id.lefttext);
	    centerText = (TextView)findViewById(R.id.textname);
		btnNews = (Button)findViewById(R.id.cba_news);
		btnCurrent = (Button)findViewById(R.id.cba_current);
		btnHistory = (Button)findViewById(R.id.cba_history);
		viewPager = (ViewPager)findViewById(R.id.cba_viewpager);
		cba_manage = (TextView)findViewById(R.id.righttext);
		btnViews[0] = btnNews;
		btnViews[1] = btnCurrent;
		btnViews[2] = btnHistory;
		// Highlights the news button to match page 0, which InitViewPager selects.
		StringUtils.setBtnColor(btnViews, btnNews,this);
		centerText.setText("韵动联赛");
		cba_manage.setText("联赛管理员");
		cba_manage.setVisibility(View.VISIBLE);
	}
	/*
	 * 设置点击事件
	 */
	public void setOnClickListener(){
	    txtLeft.setOnClickListener(this);
		btnNews.setOnClickListener(this);
		btnCurrent.setOnClickListener(this);
		btnHistory.setOnClickListener(this);
		cba_manage.setOnClickListener(this);
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.lefttext:
            finish();
            break;
		case R.id.cba_news:
			StringUtils.setBtnColor(btnViews, btnNews,this);
			viewPager.setCurrentItem(0);
			break;
		case R.id.cba_current:
			StringUtils.setBtnColor(btnViews, btnCurrent,this);
			viewPager.setCurrentItem(1);
			break;
		case R.id.cba_history:
			StringUtils.setBtnColor(btnViews, btnHistory,this);
			viewPager.setCurrentItem(2);
			break;
		case R.id.righttext:
			// Taps for which CommenTimeUtils.isContinueClick returns true are ignored, so rapid
			// repeats do not start several checks.
			if(!CommenTimeUtils.isContinueClick()){
				// flag becomes true only after a successful server check, so later taps reuse the
				// stored cba_admin without another request.
				if(flag){
					Intent intent = new Intent(CBAActivity.this,FirstPageActivity.class);
					Bundle bund = new Bundle();
					bund.putSerializable("com.altabex.entitys.CBA_admin", cba_admin);
					intent.putExtras(bund);
					startActivity(intent);
				}else{
					CbaManageAsync cbaMange = new CbaManageAsync();
					cbaMange.execute();
				}
			}
			break;
		}
    }
    /**
     * 初始化ViewPager
     */
	private void InitViewPager(){
		fragmentsList = new ArrayList<Fragment>();
		Fragment newsFragment = new NewsFragment();
		Fragment currentFragment = new CurrentFragment();
		Fragment historyFragment = new HistoryFragment();
		fragmentsList.add(newsFragment);
		fragmentsList.add(currentFragment);
		fragmentsList.add(historyFragment);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		// With only three pages, a limit of 3 keeps every fragment alive once created instead of
		// rebuilding it on swipe.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);//设置当前显示1标签页
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// arg0 is the selected page index (0 to 2), used directly to pick the button to
			// highlight.
			StringUtils.setBtnColor(btnViews, btnViews[arg0],CBAActivity.this);
		}
		
	}
	
	/**
	 * Written by CbaManageAsync and read by the admin click handler; both stay unset until a check
	 * returns state "1".
	 */
	boolean flag = false;
	private CBA_admin cba_admin;
	/*
	 * 查询是否登陆过联赛管理员
	 */
	class CbaManageAsync extends AsyncTask<Integer, Integer, Boolean>{

		@Override
		protected Boolean doInBackground(Integer... params) {
			// 要传递的参数
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "LogindCBA"));
			// Assumes a VIP is loaded: getVip() is dereferenced with no null check.
			param.add(new BasicNameValuePair("vip_id", VIP_DATA.getInstance().getVip().getVip_id() + ""));
			ObjectMapper mp = ObjecMapperUtils.getInstance().objectMapper;
			JSONObject json;
			try {
				json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(CBAActivity.this,HttpRequestUtils.url,param));
				String str = json.get("state").toString();
				// Only a "state" of "1" counts as admin; its "data" object is mapped by Jackson
				// onto CBA_admin. Any other state returns false.
				if(str.equals("1")){
					cba_admin = mp.readValue(json.getString("data"), CBA_admin.class);
					return true;
				}else {
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached only after a caught exception; onPostExecute reports null as a failed request.
			return null;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Boolean.TRUE.equals also accepts null without unboxing, which splits the result
			// three ways: true opens the admin page, null (a JSON or IO failure) shows the retry
			// toast, and false shows the not-an-admin toast.
			if(Boolean.TRUE.equals(result)){
				flag = true;
				Intent intent = new Intent(CBAActivity.this,FirstPageActivity.class);
				Bundle bund = new Bundle();
				bund.putSerializable("com.altabex.entitys.CBA_admin", cba_admin);
				intent.putExtras(bund);
				startActivity(intent);
			}else if(result == null){
				Toast.makeText(CBAActivity.this, "请求失败，请稍后重试", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(CBAActivity.this, "不是管理员无权登陆", Toast.LENGTH_LONG).show();
			}
		}
		
	}
}
