/*
 * Shows one player, passed in as the serialized "enter" extra, and lets the user collect
 * suspension records for that player before uploading them. stopMatchs opens AddSuspensionActivity
 * with request code 3. Each schedule it returns is checked against the rows already listed, then
 * appended to the adapter and, as a Suspended record for this player, to allSuspended. The two
 * lists grow in step, so a row's position also indexes its record, which is how text typed into a
 * row's explanation box reaches the right record. Publishing serializes allSuspended to JSON,
 * posts it in AddSuspendedAsync and closes the screen whatever the outcome.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Enter;
import com.altabex.entitys.Schedule;
import com.altabex.entitys.Suspended;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停赛球员
 */
public class SuspensionPlayerActivity extends Activity {

	private LinearLayout back;
	private MyAdapter adapter;
	private Bundle bundle;
	private Enter enter;
	private String imgUrl;
	private ImageView player_info_image;
	private TextView player_info_name;
	private TextView textname;
	private ListView listView_Suspension;
	/**
	 * Records to upload, one per listed schedule and in the same order as the adapter's list;
	 * entries are only ever appended here, which keeps the indexes matching the rows.
	 */
	private ArrayList<Suspended> allSuspended = new ArrayList<Suspended>();
	/**
	 * Read from the "enter" extra and forwarded unchanged to AddSuspensionActivity as its
	 * "matche_maem_id" extra.
	 */
	private String matche_maem_id;
	/**
	 * Holds the plan id of the most recently added schedule; IfsuspendedAsynctask sends it
	 * together with crew_playerid.
	 */
	private String vs_plan_id;// 赛事安排id
	private String crew_playerid;// 球员id
	/**
	 * Kept so the same launching intent can be handed back through setResult after a successful
	 * upload.
	 */
	private android.content.Intent intent;
	// 等待条
	private ProgressDialog load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lsuspension_players);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);
		listView_Suspension = (ListView) findViewById(R.id.listView_Suspension);
		player_info_image = (ImageView) findViewById(R.id.player_info_image);
		player_info_name = (TextView) findViewById(R.id.player_info_name);
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("停赛球员");
		// 赋值
		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.laddsuspension_listview, null);
		// The footer row is added before setAdapter, the order ListView requires on older platform
		// versions.
		listView_Suspension.addFooterView(inflate);
		intent = getIntent();
		bundle = intent.getExtras();
		// The launching intent must carry an Enter under "enter"; every player field below is read
		// from it.
		enter = (Enter) bundle.getSerializable("enter");
		// 赋值
		matche_maem_id = enter.getMatche_maem_id() + "";
		crew_playerid = enter.getCrew_playerid() + "";
		imgUrl = HttpRequestUtils.url_img;
		adapter = new MyAdapter();
		listView_Suspension.setAdapter(adapter);
		// Without a stored path the default drawable is shown; otherwise the image is fetched from
		// the image base URL joined with the path.
		if (enter.getPlayer_path() == null) {
			player_info_image.setImageResource(R.drawable.defaut_image);
		} else {
			// 获取img
			BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(this,
					player_info_image, false);
			bitmapWorkerTask.loadBitmap(imgUrl + enter.getPlayer_path(),
					player_info_image);
		}

		// 添加球员姓名
		player_info_name.setText(enter.getPlayer_name() + "(" + enter.getPlayer_sum() + "号)");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Only button_publish is handled, and an empty list shows a toast instead of starting an
	 * upload, so an empty array is not posted.
	 */
	public void performOnClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.button_publish:// 上传

			if (adapter.getCount() != 0) {
				AddSuspendedAsync addSuspendedAsync = new AddSuspendedAsync();
				addSuspendedAsync.execute();
			} else {
				Toast.makeText(this, "无停赛记录", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}

	// 监听页面返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 3, the one stopMatchs uses, with result code 0 and a non-null data
		// intent is handled; other results are ignored.
		if (requestCode == 3 && resultCode == 0 && data != null) {
			Bundle bundle = data.getExtras();

			if (adapter.getList() != null) {
				// A schedule whose plan id is already listed is rejected with a toast, so the same
				// match is not added twice.
				if (!ifsus((Schedule) bundle.getSerializable("Schedule"))) {

					Toast.makeText(this, "添加的停赛记录相同", Toast.LENGTH_LONG).show();
				} else {
					Schedule schedule = (Schedule) bundle
							.getSerializable("Schedule");
					vs_plan_id = schedule.getVs().getVs_plan_id() + "";// 用于判断此场比赛是否有数据
					adapter.addItem(schedule);
					// The new Suspended is appended right after the adapter row so both lists keep
					// the same length and order; its explanation is filled in later from the row's
					// text box.
					Suspended suspended = new Suspended();
					suspended.setVs_plan_id(schedule.getVs().getVs_plan_id());
					suspended.setCrew_playerid(enter.getCrew_playerid());
					allSuspended.add(suspended);
				}
			} else {
				Schedule schedule = (Schedule) bundle
						.getSerializable("Schedule");
				vs_plan_id = schedule.getVs().getVs_plan_id() + "";// 用于判断此场比赛是否有数据
				adapter.addItem(schedule);
				Suspended suspended = new Suspended();
				suspended.setVs_plan_id(schedule.getVs().getVs_plan_id());
				suspended.setCrew_playerid(enter.getCrew_playerid());
				allSuspended.add(suspended);
			}

		}

	}

	// 判断添加日程是否重复
	public boolean ifsus(Schedule schedule) {
		// Linear scan of the adapter's list: returns false as soon as a listed schedule has the
		// same plan id, and true otherwise, including when the list is empty.
		boolean flag = true;
		for (int i = 0; i < adapter.getList().size(); i++) {
			Schedule schedule2 = (Schedule) adapter.getList().get(i);
			if (schedule2.getVs().getVs_plan_id() == schedule
					.getVs().getVs_plan_id()) {
				flag = false;
				break;
			}
		}

		return flag;
	}


	/**
	 * Request code 3 here must match the check in onActivityResult, or the returned schedule is
	 * dropped.
	 */
	public void stopMatchs(View v) {
		Intent intent = new Intent(SuspensionPlayerActivity.this,
				AddSuspensionActivity.class);
		intent.putExtra("matche_maem_id", matche_maem_id);
		startActivityForResult(intent, 3);
	}

	/**
	 * View holder for one schedule row, stored as the row view's tag so recycled views skip the
	 * findViewById lookups.
	 */
	public final class ConsulView {
		public RelativeLayout add_sus;
		public EditText edtExplain;
		public LinearLayout linearLayout;
		public TextView team_left, team_right, team_time, note, team_site;
	}

	private class MyAdapter extends AdapterBase {

		/**
		 * Row views are inflated only when no recycled view is given; the text watcher is attached
		 * only then, so it reads the row position from the EditText's tag rather than capturing
		 * it.
		 */
		@Override
		protected View getExView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater
					.from(SuspensionPlayerActivity.this);
			final ConsulView holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.lresult_note_listview, null);
				holder = new ConsulView();
				holder.team_left = (TextView) convertView
						.findViewById(R.id.team_left);
				holder.team_right = (TextView) convertView
						.findViewById(R.id.team_right);
				holder.team_time = (TextView) convertView
						.findViewById(R.id.team_time);
				holder.team_site = (TextView) convertView
						.findViewById(R.id.team_site);
				holder.note = (TextView) convertView.findViewById(R.id.note);
				holder.edtExplain = (EditText) convertView
						.findViewById(R.id.edit_sus);
				// 停赛说明写入对应的停赛记录
				holder.edtExplain.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// The explanation is stored in the record at the position this row is
						// currently bound to, which assumes allSuspended and the adapter list
						// stay index-aligned.
						allSuspended.get((Integer) holder.edtExplain.getTag())
								.setSuspended_explain(s.toString());
					}
				});
				holder.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.linearLayout);
				// The explanation area starts hidden; tapping the note label toggles it.
				holder.linearLayout.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ConsulView) convertView.getTag();
			}
			Schedule scheduls = (Schedule) getList().get(position);
			holder.team_left.setText(scheduls.getMa().getTeam_name());
			holder.team_right.setText(scheduls.getMb().getTeam_name());
			holder.team_time.setText(scheduls.getVs().getVs_plan_date());
			holder.team_site.setText(scheduls.getVs().getVs_plan_site());
			// 显示结果记录

			holder.note.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (View.GONE == holder.linearLayout.getVisibility()) {
						holder.linearLayout.setVisibility(View.VISIBLE);
					} else {
						holder.linearLayout.setVisibility(View.GONE);
					}
				}
			});
			// Refreshing the tag on every bind points the watcher at the record of the row now
			// shown; a view first built for row 0 and reused for row 4 writes to allSuspended
			// index 4.
			holder.edtExplain.setTag(position);

			return convertView;
		}

		@Override
		protected void onReachBottom() {
		}

		/**
		 * Appends a schedule and redraws the list; onActivityResult pairs each call with an
		 * allSuspended append.
		 */
		public void addItem(Object obj) {
			getList().add(obj);
			notifyDataSetChanged();
		}
	}

	// 上传停赛记录
	class AddSuspendedAsync extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		/**
		 * Serializes every collected record with Jackson into one JSON string sent as the
		 * "suspended" parameter with action addSuspended; a response state of "0" means failure,
		 * any other value success, and a JSON or IO error also yields false.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				boolean mRun = false;
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				ObjectMapper mapper = new ObjectMapper();
				String addItem = mapper.writeValueAsString(allSuspended);
				param.add(new BasicNameValuePair("action", "addSuspended"));
				param.add(new BasicNameValuePair("suspended", addItem));
				// 解析返回
				JSONObject jsonObject = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								SuspensionPlayerActivity.this,
								HttpRequestUtils.url, param));
				String states = jsonObject.get("state").toString();
				if (states.equals("0")) {
					mRun = false;
				} else {
					mRun = true;
				}
				return mRun;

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

			load.dismiss();
			// The result is set only on success, but the screen finishes in both cases.
			if (result == true) {
				Toast.makeText(SuspensionPlayerActivity.this, "停赛记录上传成功", Toast.LENGTH_LONG).show();
				// 如果成功更新界面
				SuspensionPlayerActivity.this.setResult(RESULT_OK, intent);
			} else {
				Toast.makeText(SuspensionPlayerActivity.this, "停赛记录上传失败", Toast.LENGTH_LONG).show();
			}
			finish();
		}

	}

	// 判断这条停赛记录是否已经上传
	class IfsuspendedAsynctask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		/**
		 * Asks the server whether a record for vs_plan_id and crew_playerid exists; any state
		 * other than "0" counts as already uploaded and is reported with a toast, while errors
		 * count as not uploaded.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				boolean mRun = false;
				param.add(new BasicNameValuePair("action", "Ifsuspended"));
				param.add(new BasicNameValuePair("vs_plan_id", vs_plan_id));
				param.add(new BasicNameValuePair("crew_playerid", crew_playerid));
				// 解析返回
				JSONObject jsonObject = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								SuspensionPlayerActivity.this,
								HttpRequestUtils.url, param));
				String states = jsonObject.get("state").toString();
				if (states.equals("0")) {
					mRun = false;
				} else {
					mRun = true;
				}
				return mRun;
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
			load.dismiss();
			if (result == true) {
				Toast.makeText(SuspensionPlayerActivity.this, "此停赛记录已经上传", Toast.LENGTH_LONG).show();
			}
		}

	}
}
