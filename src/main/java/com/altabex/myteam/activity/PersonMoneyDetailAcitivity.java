/*
 * Loads the paged trading records of one team member and shows them in a pull-to-refresh,
 * load-more list, with the member's name and current assets in the header. The member arrives as a
 * serialized `Team_memberCaiw` extra under "vip_finace", so `getViews` must run before `initData`,
 * and `initData` before `getData`. Each `getData` call starts a `PersonFinaceAsynctask` that
 * captures `currentPage` and posts the team id, member id and page. On the main thread, only the
 * newest task's result is applied: page 0 replaces the list, later pages append, and a failure
 * rolls the page counter back.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Team_memberCaiw;
import com.altabex.entitys.member_tradingrecordSon;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonMoneyDetailAcitivity extends Activity implements
		SwipeMenuListView.IXListViewListener {
	private LinearLayout leftText;
	private TextView centerText;
	private SwipeMenuListView listview;
	
	private TextView txtCurrentMoney;
	private PersonFinaceAdapter adapter;

	private Team_memberCaiw info;

	/**
	 * Zero-based page index sent as "page"; `onRefresh` resets it, `onLoadMore` raises it, and a
	 * failed load lowers it again.
	 */
	private int currentPage = 0;
	/**
	 * Only the task stored here may touch the list, so results from older, overlapping requests
	 * are dropped.
	 */
	private PersonFinaceAsynctask latestTask;
	/**
	 * Row the list jumps to after new rows arrive: 0 after a refresh, or the last old row on load
	 * more (10 rows gives 9).
	 */
	private int lastItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_personmoney_detail);
		ExitApplication.getInstance().addActivity(this);
		getViews();
		initData();
		getData();
	}

	// 控件初始化
	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		listview = (SwipeMenuListView) findViewById(R.id.person_lstview);
		txtCurrentMoney = (TextView) findViewById(R.id.person_currentmoney);

		adapter = new PersonFinaceAdapter();
		listview.setAdapter(adapter);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);
		// 回退
		leftText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化数据
	private void initData() {
		// The launching intent must carry this extra; both the header and the background request
		// read `info`.
		info = (Team_memberCaiw) getIntent().getSerializableExtra("vip_finace");
		centerText.setText(info.getVip_name());
		txtCurrentMoney.setText(info.getMember_Assets()+"");

	}

	public void getData() {
		PersonFinaceAsynctask task = new PersonFinaceAsynctask();
		latestTask = task;
		task.execute();
	}

	// 加载数据
	class PersonFinaceAsynctask extends AsyncTask<Integer, Integer, Boolean> {
		List<member_tradingrecordSon> list = null;
		/**
		 * Read once on the main thread at construction, so a later change to `currentPage` cannot
		 * alter the page this request fetches.
		 */
		private final int page = currentPage;

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "membersDeal"));
				param.add(new BasicNameValuePair("teamid",
						MyteamManagerActivity.TEAMINFO.getTeamid() + ""));
				param.add(new BasicNameValuePair("vip_id",
						info.getVip_id() + ""));
				param.add(new BasicNameValuePair("page", page + ""));
				param.add(new BasicNameValuePair("strip", "10"));

				ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
				JSONObject object = new JSONObject(CustomHttpClient
						.PostFromWebByHttpClient(PersonMoneyDetailAcitivity.this,
								HttpRequestUtils.url, param));
				// A "state" of "0" means no data; any other value parses "data1" as the record
				// list.
				if (object.get("state").toString().equals("0")) {
					return false;
				} else {

				
					// The element type has to be given explicitly, so Jackson builds
					// `member_tradingrecordSon` objects rather than generic maps.
					JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, member_tradingrecordSon.class);
					list = mapper.readValue(object.getString("data1"),javaType);

					return true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// JSON or network failures fall through to false, so `onPostExecute` still stops the
			// spinners and rolls the page back.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Example: load more asks for page 1, then a refresh asks for page 0; when page 1
			// finishes late it is ignored here.
			if (this != latestTask) {
				return;
			}
			// Runs before the result check, so the header and footer indicators stop on success
			// and on failure alike.
			ongenelLoad();
			if (result) {
				// A page-0 result replaces the rows, so a refresh does not append duplicates.
				if (page == 0) {
					adapter.clear();
				}
				adapter.appendToList(list);
				listview.setSelection(lastItem);
			} else {
				// Example: load more moved to page 3 and failed, so the counter returns to 2 and
				// the next load more asks for 3 again.
				if (currentPage != 0) {
					currentPage = currentPage - 1;
				}

			}
		}
	}

	// 加载完数据后复原
	private void ongenelLoad() {
		listview.resetHeaderHeight();
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		currentPage = 0;
		lastItem = 0;
		getData();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		// Recorded before the request so `onPostExecute` scrolls back to the last row that was
		// already shown.
		lastItem = adapter.getList().size() - 1;
		getData();
	}

	// 适配器
	class PersonFinaceAdapter extends AdapterBase {

		@Override
		public View getExView(final int position, View convertView,
				final ViewGroup parnet) {

			// Holder cached in the row's tag, so a recycled row skips the `findViewById` lookups.
			final GenelFinance finace;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						PersonMoneyDetailAcitivity.this).inflate(
						R.layout.myteam_finance_person_item_listview, null);
				finace = new GenelFinance();
				// 初始化控件
				finace.type = (TextView) convertView
						.findViewById(R.id.person_genre);
				finace.money = (TextView) convertView
						.findViewById(R.id.person_money);
				finace.record = (TextView) convertView
						.findViewById(R.id.person_record);
				finace.date = (TextView) convertView
						.findViewById(R.id.person_date);
				convertView.setTag(finace);
			} else {
				finace = (GenelFinance) convertView.getTag();
			}

			// Rows come from `AdapterBase`'s list, which `appendToList` and `clear` fill in
			// `onPostExecute`.
			member_tradingrecordSon item = (member_tradingrecordSon) getList()
					.get(position);
			finace.type.setText(item.getDealType_name());
			finace.money.setText(item.getMt_mony()+"");
			finace.record.setText(item.getMt_trcpuname());
			finace.date.setText(StringUtils.getDate(item.getMt_date()));

			return convertView;
		}

		@Override
		public void onReachBottom() {

		}

	}

	class GenelFinance {
		public TextView type;
		public TextView money;
		public TextView record;
		public TextView date;
	}
}
