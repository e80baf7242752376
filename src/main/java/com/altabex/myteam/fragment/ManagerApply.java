/*
 * Shows the players who have applied to join the current team, as a paged list with
 * pull-to-refresh and load-more. onResume and onRefresh reset the page to 0, while onLoadMore
 * moves to the next page and remembers the old last row. getGeneralData then starts an
 * ApplyAsynctask that posts the team id and page and parses the reply's data array into VIPSon
 * rows. Only the most recently started task may touch the list: page 0 replaces the rows, and
 * later pages are appended. Tapping a row opens that player's details, and the shared title-bar
 * text on the right opens an invite screen.
 */
package com.altabex.myteam.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.VIPSon;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.home.fragment.BaseFragment;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.myteam.activity.PlayerInfoActivity;
import com.altabex.myteam.activity.TeamsOrPersonsActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ObjecMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerApply extends BaseFragment implements SwipeMenuListView.IXListViewListener{

	private SwipeMenuListView listView;
	private ManagerApplyAdapter applyAdapter;
	private int currentPage = 0;
	private ApplyAsynctask latestTask;
	public static final int PERSON_LIST = 1;
	private TextView centerText;
	private TextView right;
	private int lastItem;
	private SharedPreferences time;
	private String teamid;
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.myteam_apply_entryteam, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The team id comes from the static MyteamManagerActivity.TEAMINFO, so that must already
		// be set when this fragment initializes; the number is turned into a string because every
		// request parameter is sent as a string.
		teamid =  MyteamManagerActivity.TEAMINFO.getTeamid()+"";
		getViews();
		
		centerText.setText("球员管理");
		right.setVisibility(View.VISIBLE);
		right.setText("邀请");
		setOnClickListener();
		
		applyAdapter = new ManagerApplyAdapter();
		listView.setAdapter(applyAdapter);
		
		// onLoad reads this preferences file to show the last refresh time, so it must be opened
		// before any task can finish.
		time = getActivity().getSharedPreferences("time", Context.MODE_PRIVATE);
	}

	

	public void getViews() {
		listView = (SwipeMenuListView) view.findViewById(R.id.player_entrylistview);
		// The title and right-hand texts belong to the hosting activity's title bar, not to this
		// fragment's layout, so they are looked up through getActivity().
		centerText = (TextView) getActivity().findViewById(R.id.textname);
		right = (TextView) getActivity().findViewById(R.id.righttext);
		
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false); 
	    listView.setFooterDividersEnabled(false); 
	}

	public void setOnClickListener() {
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TeamsOrPersonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("com.altabex.team_or_person", PERSON_LIST);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The item is read through parent's adapter and cast to VIPSon, so it must be one of
			// the rows that ManagerApplyAdapter holds.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VIPSon info = (VIPSon) parent.getAdapter().getItem(position);
				
				Intent intent = new  Intent(getActivity(),PlayerInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("come.zenvorio.person_type", 4);
				bundle.putSerializable("com.altabex.entitys.VIP", info);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
	}

	class ManagerApplyAdapter extends AdapterBase {

		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			Apply apply;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.myteam_apply_entryteam_items_listview, null);
				apply = new Apply();
				
				apply.image = (ImageView) convertView.findViewById(R.id.apply_img);
				apply.name = (TextView) convertView.findViewById(R.id.apply_name);
				
				convertView.setTag(apply);
			}else{
				apply = (Apply) convertView.getTag();
			}
			
			VIPSon vipSon =(VIPSon) getList().get(position);
			// A player with no image path gets the bundled default picture; otherwise the small
			// image is loaded asynchronously from the image server's prefix + path + size suffix.
			if(vipSon.getVip_path() == null){
				apply.image.setImageResource(R.drawable.defaut_image);
			}else{
				BitmapWorkerTask task = new BitmapWorkerTask(mActivity, apply.image, false);
				task.loadBitmap(HttpRequestUtils.load_image_small + vipSon.getVip_path() + HttpRequestUtils.Image_widthOrHeight,
								apply.image);
			}
			apply.name.setText(vipSon.getVip_name()+ "申请加入球队");
			return convertView;
		}

		@Override
		public void onReachBottom() {
		}

	}
	
	public final class Apply{
		public ImageView image;
		public TextView name;
	}
	
	/**
	 * Records the new task as latestTask before executing it, so that onPostExecute of any earlier
	 * task still running sees it is stale and returns without changing the list.
	 */
	public void getGeneralData() {
		ApplyAsynctask applyAsynctask = new ApplyAsynctask();
		latestTask = applyAsynctask;
		applyAsynctask.execute();
	}

	/**
	 * 获取入队申请列表的异步任务
	 */
	class ApplyAsynctask extends AsyncTask<Integer, Integer, Boolean> {

		List<VIPSon> list = null;
		// The page this task requests, taken when the task is created.
		private final int page = currentPage;

		@Override
		protected Boolean doInBackground(Integer... params) {
			
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "apply_addteam"));
			param.add(new BasicNameValuePair("teamid", teamid.toString()));
			param.add(new BasicNameValuePair("page", page + ""));
			// Each page asks for 15 entries ("strip"); the server's state "0" means failure, and
			// any other state is read as success with a "data" array.
			param.add(new BasicNameValuePair("strip", "15"));

			ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;

			try {
				JSONObject loginJSON = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(
						getActivity(), HttpRequestUtils.url, param));
				String result = loginJSON.get("state").toString();

				if (result.equals("0")) {
					return false;
				} else {
					JavaType tt = mapper.getTypeFactory().constructParametricType(
							List.class, VIPSon.class);
					list = (List<VIPSon>) mapper.readValue(loginJSON.getString("data"), tt);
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
			// A stale task returns here before onLoad, so only the newest task stops the refresh
			// and load-more indicators.
			if (this != latestTask) {
				return;
			}
			
			onLoad();
			
			if (result) {

				// Uses the page captured by this task, not currentPage, which may have changed
				// since the task started.
				if (page == 0) {
					applyAdapter.clear();
				}

				applyAdapter.appendToList(list);
				// lastItem is 0 after a refresh and the old last index after load-more, so the
				// view jumps to the top or stays where the user was.
				listView.setSelection(lastItem);

			} else {
				// Undoes the increment made by onLoadMore so the same page is asked for again next
				// time; for example, a failed load of page 1 sets currentPage back to 0, and the
				// next load-more requests page 1 again.
				if (currentPage != 0) {
					currentPage--;
				}
				
			}

		}

	}
	
	@Override
	public void onStop() {
		super.onStop();
		// The right-hand text is shared with the activity's title bar, so it is hidden while this
		// fragment is stopped and shown again in onResume.
		right.setVisibility(View.GONE);
	}
	
	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
		// Shows the stored "time4" value as the refresh time, or an empty string if it has never
		// been saved.
		listView.setRefreshTime(time.getString("time4",""));
	}

	@Override
	public void onRefresh() {
		currentPage = 0;
		lastItem = 0;
		getGeneralData();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		// With 15 rows loaded this is 14, the index of the current last row, which onPostExecute
		// then selects after the new page is appended.
		lastItem = applyAdapter.getList().size() - 1;
		getGeneralData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		right.setVisibility(View.VISIBLE);
		// Each resume reloads from page 0, so the list is replaced with fresh data rather than
		// appended to.
		currentPage = 0;
		getGeneralData();
	}
	
	
}
