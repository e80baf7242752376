/*
 * Shows the logged-in member's name, phone and avatar above a six-row menu whose taps close the
 * screen, open other screens or start a hotline call, plus an exit button that logs out after
 * confirmation. onCreate finds the views, builds the row data, wraps it in an adapter and attaches
 * listeners, in that order. On each resume a delayed task attaches a badge to the message row,
 * starts PersonMessageAsytask to fetch messages and loads the avatar. The task's result lands in
 * listAll and lengthList on the main thread, and Message() hands both to the message screen.
 */
package com.altabex.home.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.entitys.VIP_DATA;
import com.altabex.login.activity.LoginActivity;
import com.altabex.more.activity.AboutEsportActivity;
import com.altabex.more.activity.AmendPwdActivity;
import com.altabex.more.activity.MyinfoActivity;
import com.altabex.more.activity.MyteamScheduteActivity;
import com.altabex.myteam.activity.MatchInfomationActivity;
import com.altabex.myview.BadgeView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.TelphonePopupWindows;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends Activity {
	//显示的文字和图片
	private LinearLayout leftText;
	private TextView centerText;
	private ImageView imgImage;
	private TextView txtName;
	private TextView phone;
	private ListView listview;
	private Button btnCancel;
	final String VIP = "com.altabex.entitys.VIP";
	/**
	 * Bundle key under which Message() passes the fetched message list.
	 */
	public static final String PERSON_MESSAGE="com.altabex.MoreActivity.message";
	List<Map<String, Object>> listItems = null;
	SimpleAdapter simpleAdapter = null;
	ImageView message = null;
	/**
	 * Parallel to images: entry i of each makes row i, and setMoreSelect's cases depend on this
	 * row order.
	 */
	String names[] = { "首页", "我的赛程", "修改密码","消息通知", "关于易韵动", "热线电话  0755-12345678" };
	int images[] = { R.drawable.more_home, R.drawable.more_schedule,R.drawable.more_wrench,R.drawable.more_letter,R.drawable.more_info, R.drawable.more_microphone}; 
	/**
	 * Written only on the main thread, by the resume task and by onPostExecute, so the worker
	 * thread never touches it.
	 */
	List<LinkedHashMap<String, Object>>  listAll = new ArrayList<LinkedHashMap<String,Object>>();
	private BadgeView badge;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_more);
		ExitApplication.getInstance().addActivity(this);

		getViews();
		// Must run before initData, because the adapter created there wraps the listItems built
		// here.
		setListItems();
		initData();
		setOnClicklistener();
		
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		simpleAdapter = new SimpleAdapter(this, listItems,R.layout.more_listview_item, new String[] { "image", "text" },new int[] { R.id.more_img, R.id.more_text });
		listview.setAdapter(simpleAdapter);
		listview.setDividerHeight(0);
		
		// getVip() is dereferenced directly, so a member must already be stored in VIP_DATA before
		// this screen opens.
		txtName.setText(VIP_DATA.getInstance().getVip().getVip_name());
		phone.setText(VIP_DATA.getInstance().getVip().getVip_phone());
	}

	/**
	 * 得到 ui上的控件
	 */
	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		imgImage = (ImageView) findViewById(R.id.more_myinfo_img);
		txtName = (TextView) findViewById(R.id.more_myinfo_name);
		phone = (TextView) findViewById(R.id.more_myinfo_phone);
		listview = (ListView) findViewById(R.id.more_listview);
		btnCancel = (Button) findViewById(R.id.more_btn);
		centerText.setText("更多");
	}

	/**
	 * 设置监听程序
	 */
	public void setOnClicklistener() {
		imgImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this,
						MyinfoActivity.class);
				startActivity(intent);
			}
		});
		txtName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this,
						MyinfoActivity.class);
				startActivity(intent);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				setMoreSelect(position);

			}
		});
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(
						MoreActivity.this)
						.setTitle("提示")
						.setMessage("确定要退出应用程序？")
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// Logout failures are swallowed so the stored credentials are
								// still cleared and the app still exits.
								try {
									LoginActivity.mTencent.logout(getApplicationContext());
								} catch (Exception e) {
								}
								SharedPreferences share = getSharedPreferences("esport", MODE_PRIVATE);
								SharedPreferences.Editor edit =share.edit();
								// Blanking the saved phone and password replaces the stored login
								// values with empty strings.
								edit.putString("vipPhone", "");
								edit.putString("vipPwd", "");
								edit.commit();

								// Ends the app by way of ExitApplication, where onCreate
								// registered this activity.
								ExitApplication.getInstance().exit();
							}
						})
						.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {

							}
						}).create();
				alertDialog.show();
			}
		});
	}

	/**
	 * 设置ListView显示的内容
	 */
	private void setListItems() {
		listItems = new ArrayList<Map<String, Object>>();
		// Bounded by images.length, so names must have at least as many entries.
		for (int i = 0; i < images.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", images[i]);
			listItem.put("text", names[i]);
			listItems.add(listItem);
		}
	}

	/**
	 * 判断点击的是哪个listview item
	 * 
	 * @param position
	 *            （点击的是哪一个item）
	 */
	public void setMoreSelect(int position) {
		// The position is the row index, matching the order of names and images.
		switch (position) {
		case 0:
			finish();
			break;
		case 1:
			Intent intent2 = new Intent(MoreActivity.this,MyteamScheduteActivity.class);
			startActivity(intent2);
			break;
		case 2:
			repeatPwd();
			break;
		case 3:
			// The badge is null when row 3 was not found at the last resume; in that case the
			// message screen opens without a badge update.
			if (badge != null) {
				badge.hide();
			}
			Message();
			break;
		case 4:
			about();
			break;
		case 5:
			callPhone();
			break;
		default:
		}
	}

	public void callPhone() {
		TelphonePopupWindows tel = new TelphonePopupWindows();
		tel.callTelephone(this, "075512345678");
	}

	public void repeatPwd() {
		Intent intent = new Intent(MoreActivity.this, AmendPwdActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
	}
	public void Message() {
		Intent intent = new Intent(MoreActivity.this, MatchInfomationActivity.class);
		Bundle bundle=new Bundle();
		// The cast holds because listAll is an ArrayList; it is sent as it stands at the time of
		// the tap, possibly before the fetch completes.
		bundle.putSerializable(PERSON_MESSAGE,(Serializable)listAll);
		bundle.putInt("com.altabex.team_or_person", 1);
		// lengthList is the number of data1 entries at the front of listAll, letting the receiver
		// tell data1 items from data2 items.
		bundle.putInt("Lenth", lengthList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void about() {
		Intent intent =new Intent(MoreActivity.this,AboutEsportActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Handler handler=new Handler();
		// The 300 ms delay leaves time for the ListView rows to be laid out, so getChildAt can
		// find the message row; if it still returns null, the badge is not created.
		handler.postDelayed(new Runnable(){

			@Override
			public void run() {
				listAll.clear();
				// getChildAt counts visible rows, so the first visible position is subtracted to
				// reach the message row.
				LinearLayout layout = (LinearLayout) listview.getChildAt(3 - listview.getFirstVisiblePosition());
				if (layout != null) {
					message = (ImageView) layout.findViewById(R.id.more_img);
					// A new badge is attached to the message row's icon on each resume where it is shown.
					badge=new BadgeView(MoreActivity.this, message);
				}
				// An AsyncTask instance can run only once, so each resume builds a new one.
				PersonMessageAsytask task = new PersonMessageAsytask();
				task.execute();
				//没有头像时显示默认头像
				if(VIP_DATA.getInstance().getVip().getVip_path()==null){
					imgImage.setImageResource(R.drawable.defaut_image);
				}else{
					BitmapWorkerTask taskImage = new BitmapWorkerTask(MoreActivity.this, imgImage, false);
					taskImage.loadBitmap(HttpRequestUtils.url_img+VIP_DATA.getInstance().getVip().getVip_path(), imgImage);
				}

			}}, 300);
		
	}
	/**
	 * 网络请求消息
	 */
	class PersonMessageAsytask extends  AsyncTask<Integer, Integer, Boolean>{
		/**
		 * Results collect here in the background and are copied to listAll only in onPostExecute,
		 * on the main thread.
		 */
		private final List<LinkedHashMap<String, Object>> fetched = new ArrayList<LinkedHashMap<String,Object>>();
		private int fetchedLength = 0;
		@Override
		protected Boolean doInBackground(Integer... params) {
				List<NameValuePair> param=new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action","vipNews"));
				param.add(new BasicNameValuePair("vip_id",VIP_DATA.getInstance().getVip().getVip_id()+""));
				ObjectMapper mp=ObjecMapperUtils.getInstance().objectMapper;
				JSONObject json;
				try {
					json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(MoreActivity.this, HttpRequestUtils.url, param));
					// A state of "0" ends with false and leaves fetched empty and fetchedLength 0.
					if(json.get("state").toString().equals("0")) {
						return false;
					}
					// Strings of four characters or fewer are skipped, for example "[]" (2) or
					// "null" (4), so only a non-empty array is parsed.
					if(json.getString("data1")!=null&&json.getString("data1").length()>4){
						// With the raw List.class target, Jackson maps each JSON object to a
						// LinkedHashMap, matching the element type.
						List<LinkedHashMap<String, Object>> data=mp.readValue(json.getString("data1"), List.class);
						System.out.println(data);
						fetched.addAll(data);
						// Set before data2 is appended, so it covers data1 only; if data1 is
						// skipped, it stays 0.
						fetchedLength=fetched.size();
					}
					if(json.getString("data2")!=null&&json.getString("data2").length()>4){
						List<LinkedHashMap<String, Object>> data=mp.readValue(json.getString("data2"), List.class);
						System.out.println(data);
						fetched.addAll(data);
					}
					// True even when both data fields were skipped, so the badge can show 0.
					return true;
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Reached only after a JSON or IO error; null then reaches onPostExecute.
				return null;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			listAll.clear();
			listAll.addAll(fetched);
			lengthList=fetchedLength;
			//设置消息条数
			if(Boolean.TRUE.equals(result)||listAll.size()!=0)
			messageNums(listAll.size());
		}
	}
	/**
	 * 显示消息条数
	 * @param num
	 */
	public void messageNums(int num){
		// No badge exists when the message row was not found on resume, so the count is dropped.
		if (badge == null) {
			return;
		}
		badge.setText(num+"");
		badge.setBadgePosition(2);
		badge.setTextColor(Color.WHITE);
		badge.setBadgeBackgroundColor(Color.RED);
		badge.setTextSize(12);
		badge.toggle();
	}
	/**
	 * data1 count from the last completed fetch; 0 until one finishes or when data1 was skipped.
	 */
	private int lengthList = 0;
}
