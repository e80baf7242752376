/*
 * Shows a pull-to-refresh, paged list of matches fetched from the server and lets the user sign up
 * for a match from its row. initData wires up the list and starts the first fetch. onRefresh
 * resets to page 0 and onLoadMore advances the page; each starts a MatchsAsynctask and records it
 * in latestTask, so only the most recently started fetch may change the list. Tapping a row opens
 * MatchDetailActivity with that Game_teamSon. Tapping a row's button posts a sign-up through
 * MatchCheckAsytask, and on success the item's mp_id becomes 102 so redrawn rows stay disabled.
 */
package com.altabex.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Game_teamSon;
import com.altabex.entitys.VIP_DATA;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.myteam.activity.MatchDetailActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事
 */
public class MatchFragment extends BaseFragment implements SwipeMenuListView.IXListViewListener {
	private SwipeMenuListView listView;
	private MatchAdapter mAdapter;
	// 当前页，从0开始
	private int currentPage = 0;
	/**
	 * Most recently started fetch. When any other task finishes, its onPostExecute returns without
	 * touching the list or the pull indicators, so an older, slower response cannot overwrite a
	 * newer one.
	 */
	private MatchsAsynctask latestTask;
	/**
	 * Position restored with setSelection after a successful fetch: 0 after a refresh, or the old
	 * last index before a load-more.
	 */
	private int lastItem = 0;
	/**
	 * Preferences file "time"; its key "time4" supplies the refresh-time label.
	 */
	private SharedPreferences time;
	private View view ;

	@Override
	public View initView(LayoutInflater layoutInflater) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_padingleft_listview, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		listView = (SwipeMenuListView) view
				.findViewById(R.id.home_paddingleft_collect);
		mAdapter = new MatchAdapter();
		time = getActivity().getSharedPreferences("time", Context.MODE_PRIVATE);
		listView.setAdapter(mAdapter);

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Game_teamSon game_teamSon = (Game_teamSon) parent.getAdapter()
						.getItem(position);
				Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("com.altabex.entitys.team_info", game_teamSon);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

		// The first fetch starts here. onResume also calls onRefresh, so on first display a second
		// fetch may start and, as latestTask, be the only one whose result is applied.
		MatchsAsynctask matchsAsynctask = new MatchsAsynctask();
		latestTask = matchsAsynctask;
		matchsAsynctask.execute();
	}

	/**
	 * Collapses the header and stops both pull animations, then shows the stored refresh time, or
	 * an empty string when "time4" is absent.
	 */
	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(time.getString("time4", ""));
	}

	@Override
	public void onRefresh() {
		// When isContinueClick returns true, the animations are still stopped so the pulled header
		// does not stay open.
		if (CommenTimeUtils.isContinueClick()) {
			onLoad();
			return;
		}
		// Page 0 makes the task clear the adapter before appending, so a refresh replaces the list
		// rather than extending it.
		currentPage = 0;
		lastItem = 0;
		MatchsAsynctask matchsAsynctask = new MatchsAsynctask();
		latestTask = matchsAsynctask;
		matchsAsynctask.execute();
	}

	@Override
	public void onLoadMore() {
		if (CommenTimeUtils.isContinueClick()) {
			return;
		}
		// The page is advanced before the task is built because the task copies currentPage at
		// construction; a failed fetch steps it back. Example: with 15 rows shown, page becomes 1
		// and lastItem 14, so after 15 more rows arrive the list is positioned on row 14.
		currentPage++;
		lastItem = mAdapter.getList().size() - 1;
		MatchsAsynctask matchsAsynctask = new MatchsAsynctask();
		latestTask = matchsAsynctask;
		matchsAsynctask.execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
	}

	class MatchsAsynctask extends AsyncTask<Integer, Integer, Boolean> {
		List<Game_teamSon> list = null;
		/**
		 * Captured at construction, so a later refresh or load-more that changes currentPage does
		 * not alter which page this task requests or whether it clears the list.
		 */
		private final int page = currentPage;

		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("vip_id", VIP_DATA.getInstance()
					.getVip().getVip_id() + ""));
			param.add(new BasicNameValuePair("action",
					"selectGame_teamSon"));
			// The page index and the strip value "15" go as POST form fields together with vip_id
			// and the action name.
			param.add(new BasicNameValuePair("page", page
					+ ""));
			param.add(new BasicNameValuePair("strip",
					"15"));
			try {
				JSONObject jsonObject = new JSONObject(CustomHttpClient
						.PostFromWebByHttpClient(getActivity(),
								HttpRequestUtils.url, param));
				// A state of "0" counts as failure. Any other state is treated as success, and the
				// "data" field is parsed by Jackson into a List of Game_teamSon.
				if (jsonObject.get("state").toString().equals("0")) {
					return false;
				}
				ObjecMapperUtils mObjecMapperUtils = ObjecMapperUtils
						.getInstance();
				JavaType javaType = mObjecMapperUtils.objectMapper
						.getTypeFactory().constructParametricType(List.class,
								Game_teamSon.class);
				list = mObjecMapperUtils.objectMapper.readValue(
						jsonObject.getString("data"), javaType);
				return true;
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
			if (this != latestTask) {
				return;
			}
			onLoad();
			if (result) {
				if (page == 0) {
					mAdapter.clear();
				}
				mAdapter.appendToList(list);
				listView.setSelection(lastItem);
			} else {
				// On failure the page is stepped back so the next load-more requests the same page
				// again; page 0 is never decremented.
				if (currentPage != 0) {
					--currentPage;
				}
			}
		}
	}

	/**
	 * Row view holder stored as the convertView tag so recycled rows skip findViewById.
	 */
	public final class MatchView {
		public ImageView image;
		public TextView title;
		public TextView date;
		public Button btn;
	}

	class MatchAdapter extends AdapterBase {

		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			MatchView matchView = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.home_items_listview, null);
				matchView = new MatchView();
				matchView.image = (ImageView) convertView
						.findViewById(R.id.list_icon);
				matchView.title = (TextView) convertView
						.findViewById(R.id.list_title);
				matchView.date = (TextView) convertView
						.findViewById(R.id.list_content);
				matchView.btn = (Button) convertView
						.findViewById(R.id.match_button);
				convertView.setTag(matchView);
			} else {
				matchView = (MatchView) convertView.getTag();
			}
			final Game_teamSon game = (Game_teamSon) getList().get(position);
			// Without a team_path the placeholder image is set; otherwise a BitmapWorkerTask loads
			// the image from load_image_small plus the path plus the size suffix.
			if (game.getTeam_path() == null) {
				matchView.image.setImageResource(R.drawable.defaut_image);
			} else {
				BitmapWorkerTask task = new BitmapWorkerTask(mActivity,
						matchView.image, false);
				task.loadBitmap(HttpRequestUtils.load_image_small
						+ game.getTeam_path()
						+ HttpRequestUtils.Image_widthOrHeight,
						matchView.image);
			}
			matchView.title.setText(game.getAnnounce_explain());
			matchView.date.setText(StringUtils.getTeamDate(game
					.getAnnounce_date()));
			// vip_id is read when the row is bound and captured for the sign-up request.
			final String vipid = VIP_DATA.getInstance().getVip().getVip_id()+"";
			matchView.btn.setVisibility(View.VISIBLE);
			// A reused row keeps the last match's text, state and listener: each is set for this match,
			// a signed-up one off as after its sign-up.
			matchView.btn.setEnabled(game.getMp_id() != 102);
			matchView.btn.setOnClickListener(null);
			// mp_id 102 shows the already-signed-up label and 101 the full label, both with no
			// listener; any other value shows the sign-up label with a click listener that posts
			// the sign-up.
			if(game.getMp_id()==102){
				matchView.btn.setText("已报名");
			}else if(game.getMp_id()==101){
				matchView.btn.setText("人满");
			}else{
				matchView.btn.setText("报名");
				final MatchView matchView2 = matchView;
				matchView.btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The anonymous subclass first runs the base onPostExecute, which disables
						// and relabels the tapped button or shows a failure toast, and then
						// updates the model.
						MatchCheckAsytask asytask = new MatchCheckAsytask(matchView2.btn, game.getGame_id()+"", vipid, game.getTeamid()+"") {
							@Override
							protected void onPostExecute(Boolean result) {
								super.onPostExecute(result);
								// the match keeps its sign-up when its row is shown again
								if (result) {
									game.setMp_id(102);
								}
							}
						};
						asytask.execute(2);
					}
				});	
			}	
			// Keeping the button unfocusable lets taps elsewhere on the row reach the list's item
			// click listener.
			matchView.btn.setFocusable(false);
			return convertView;
		}

		@Override
		public void onReachBottom() {

		}
	}

	/**
	 * Posts a sign-up for one game, VIP and team with action addMatch_player and shows the outcome
	 * on the given button.
	 */
	class MatchCheckAsytask extends AsyncTask<Integer, Integer, Boolean> {
		Button btn; String gameid = null, vipid = null, teamid = null;
		String Messages = "";
		public MatchCheckAsytask(Button matchView, String id, String vip, String teamids) {
			super();
			btn = matchView;		
			gameid=id;
			vipid=vip;
			teamid=teamids;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("game_id", gameid));
			param.add(new BasicNameValuePair("vip_id", vipid));
			param.add(new BasicNameValuePair("teamid", teamid));
			param.add(new BasicNameValuePair("action", "addMatch_player"));
			try {
				JSONObject jsonObject = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(),
								HttpRequestUtils.url, param));
				// States "102" and "101" are reported as failure with Messages set, and "0" is
				// also failure; any other state means the sign-up succeeded.
				if (jsonObject.get("state").toString().equals("102")){
					Messages="已报名";
					return false;
				}
				if (jsonObject.get("state").toString().equals("101")){
					Messages="人满";
					return false;
				}
				if (jsonObject.get("state").toString().equals("0")) {
					return false;
				}else{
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
			// Success disables the button and shows the signed-up label; every failure, whether
			// from a state code or an exception, shows the same long sign-up-failed toast.
			if (result) {
				btn.setEnabled(false);
				btn.setText("已报名");
			} else {
				Toast.makeText(getActivity(), "报名失败", Toast.LENGTH_LONG).show();
			}
		}
	}
}
