/*
 * Lets the user pick a job for one team member from a grid filled from the server, then sends that
 * choice back to the server. onCreate reads the member from the launching intent, starts a
 * RoleAsynctask that loads the job list, and wires the listeners. Grid clicks keep one item
 * selected by switching the "radioIcon" value in the backing maps, and they record role and jobId.
 * Confirm starts a second RoleAsynctask (type 2) that posts member_id and job_id. On success that
 * task returns the chosen job name to the caller under "data". The task and the UI thread share
 * the list, simpleAdapter, role and jobId fields.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Team_memberSon;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 委员会成员 选择职位界面
 * 
 */
public class RoleActivity extends Activity {

	/**
	 * 选中的职位
	 */
	private String role;

	/**
	 * 选中的职位id
	 */
	private String jobId;
	/**
	 *  要修改的委员会成员的id
	 */
	private String memberId;
	
	/**
	 * 当前选择的item位置
	 */
	private int currrent = 0;
	private TextView centerText;
	private LinearLayout leftText;
	private Button btnConfirm;
	private GridView gridView;
	private SimpleAdapter simpleAdapter;

	// 数据源
	List<LinkedHashMap<String, Object>> list;

	private Team_memberSon vipInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_role);

		ExitApplication.getInstance().addActivity(this);

		getViews();
		// 创建异步任务进行网络请求，获取职位信息
		RoleAsynctask task = new RoleAsynctask();
		task.execute();
		setOnClickListener();
	}

	/**
	 * 获取视图
	 * 
	 */
	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		btnConfirm = (Button) findViewById(R.id.weixin_confirm);
		gridView = (GridView) findViewById(R.id.myteam_roles);
		centerText.setText("职位选择");
		// The launching intent must carry a Team_memberSon under this key, or the next line fails
		// on null; its id becomes a string by concatenation for use as a request parameter.
		vipInfo = (Team_memberSon) getIntent().getSerializableExtra(
				"com.altabex.entitys.VIP");
		memberId = vipInfo.getMember_id() + "";
	}

	/**
	 * 监听事件
	 * 
	 */
	public void setOnClickListener() {
		// 返回键点击事件
		leftText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RoleActivity.this.setResult(RESULT_CANCELED);
				RoleActivity.this.finish();
			}
		});
		// 职位确认按钮监听事件
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// role stays null until a grid item has been clicked, so confirming without a
				// selection only shows a prompt and sends nothing.
				if (null == role) {
					Toast.makeText(RoleActivity.this, "请选择职位", Toast.LENGTH_LONG)
							.show();
					return;
				} 
				else if ("创始人".equals(role)) {
					Toast.makeText(RoleActivity.this, "没有权限设置创始人", Toast.LENGTH_LONG)
							.show();
				}
				else {
					// 进行网络请求，确认更改职位
					RoleAsynctask task = new RoleAsynctask(2);
					task.execute();

				}

			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int pos,
					long id) {

				// 单选: 点击的不是当前选中的item时, 取消原来的选中状态
				if (currrent != pos)
				{
					// currrent starts at 0, so the first click on another item clears item 0,
					// which setData has already marked unselected.
					if (currrent >= 0)
						changeItemImg(simpleAdapter, currrent, false);

				}
				currrent = pos;
				// 当前选中的进行改变
				changeItemImg(simpleAdapter, pos, true);

				// The map comes from the list the adapter was built on, so "job_name" and "job_id"
				// must be present in every server row, or toString throws on null.
				Map<String, Object> map = (Map<String, Object>) simpleAdapter
						.getItem(pos);
				role = map.get("job_name").toString();
				jobId = map.get("job_id").toString();
			}

		});
	}

	/**
	 * 改变选中的背景
	 * 
	 * simple 适配器
	 * 
	 * pos 要改变的item位置
	 * 
	 * b 是否选中
	 */
	private void changeItemImg(SimpleAdapter simple, int pos, boolean b) {

		// This edits the shared row map in place; notifyDataSetChanged then makes SimpleAdapter
		// rebind "radioIcon" so the new drawable shows.
		LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) simple
				.getItem(pos);

		if (b) {
			map.put("radioIcon", R.drawable.radiobutton_selcet);

		} else {
			map.put("radioIcon", R.drawable.radiobutton_unselect);
		}
		simple.notifyDataSetChanged();
	}

	/**
	 * 初始化数据, 所有item设为未选中
	 * 
	 * param list 数据源
	 */
	public void setData(List<LinkedHashMap<String, Object>> list) {

		// Each row gets a "radioIcon" entry before the adapter is built, because the adapter binds
		// that key to the row image.
		for (int i = 0; i < list.size(); i++) {
			LinkedHashMap<String, Object> map = list.get(i);
			map.put("radioIcon", R.drawable.radiobutton_unselect);
		}
	}

	// 自定义异步, 提交网络请求获取数据
	class RoleAsynctask extends AsyncTask<Integer, Integer, Boolean> {

		// 定义type ,用来区分是获取职位信息还是改变委员会成员职位
		private int type = 1;

		/**
		 * The no-argument form keeps type 1, which only fetches the job list.
		 */
		public RoleAsynctask() {
			super();
		}

		// 使用重载, 改变type
		public RoleAsynctask(int type) {
			this.type = type;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			// json解析对象
			ObjectMapper mp = ObjecMapperUtils.getInstance().objectMapper;
			// 请求参数定义
			List<NameValuePair> param = new ArrayList<NameValuePair>();

			// 传递限制参数
			if (1 == type) {
				param.add(new BasicNameValuePair("action", "job")); // 构建 动作请求参数
			} else if (2 == type) {
				// 参数: 1.要更改职位的成员ID 2.确定后选择的职位ID
				param.add(new BasicNameValuePair("action", "mudeteMemberjob")); // 构建
																				// 动作请求参数
				param.add(new BasicNameValuePair("member_id", memberId)); // 构建
				// 要更改职位成员的id
				param.add(new BasicNameValuePair("job_id", jobId)); // 选中的职位id
			}

			try {
				// The response must be a JSON object. A "state" of "0" counts as failure; any
				// other state counts as success, and for a fetch the "data" array is parsed into
				// list.
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								RoleActivity.this.getBaseContext(),
								HttpRequestUtils.url, param));

				if (json.get("state").toString().equals("0")) {
					return false;
				} else {
					if (1 == type) {
						// Jackson turns untyped JSON objects into LinkedHashMap, which is why the
						// rows can later be cast to LinkedHashMap<String, Object>.
						list = mp.readValue(json.getString("data"), List.class);
					}
					return true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// JSON or IO errors end here as false, so onPostExecute does nothing and the user sees
			// no message.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				if (1 == type) {
					setData(list);
					// The adapter is built only after setData, binding "radioIcon" to the image
					// view and "job_name" to the text view of each grid cell.
					simpleAdapter = new SimpleAdapter(RoleActivity.this, list,
							R.layout.myteam_role_item, new String[] {
									"radioIcon", "job_name" }, new int[] {
									R.id.item_radioimg, R.id.item_radiotext });
					if (gridView != null)
						gridView.setAdapter(simpleAdapter);
				} else if (2 == type) {
					// The incoming intent is reused as the result, so the caller gets its own
					// extras back with the chosen job name added under "data".
					Intent intent = RoleActivity.this.getIntent();
					intent.putExtra("data", role);
					RoleActivity.this.setResult(RESULT_OK, intent);
					RoleActivity.this.finish();
				}
			}

		}
	}
}
