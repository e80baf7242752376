/*
 * Lists a match's top scorers in pages of 15 rows, with pull-to-refresh and load-more. Each fetch
 * is a ShooterDataAsytask that captures the page number when it is created and posts selectTopS
 * with the match id from the host activity's intent. Only the most recently started task, tracked
 * in latestTask, may change the rows, stop the list indicators or roll the page back. Page 0
 * replaces the rows and later pages append to them. Refresh, load-more and becoming visible each
 * reset or advance currentPage and lastItem before starting a new task.
 */
package com.altabex.sportcba.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.entitys.TopScorer;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class ShooterFragment extends Fragment implements SwipeMenuListView.IXListViewListener {

	private View view;

	private SwipeMenuListView listView;
	private SharedPreferences time;
	/**
	 * currentPage is the 0-based page to request next; lastItem is the row the list is positioned
	 * at after a successful load.
	 */
	private int currentPage = 0,lastItem;
	/**
	 * Replaced by every getData call, so any earlier task still running is treated as stale when
	 * it finishes.
	 */
	private ShooterDataAsytask latestTask;
	private Matches matches;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getViews();
		// The first load happens here only if the tab is already visible; otherwise
		// setUserVisibleHint starts it.
		if (getUserVisibleHint()) {
			getData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cba_shooter, null);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the tab becomes visible the list is emptied and fetched again from the first
		// page.
		if(isVisibleToUser && adapter != null){
			currentPage = 0;
			lastItem = 0;
			adapter.clear();
			getData();
		}
	}

	public void getViews() {
		listView = (SwipeMenuListView) view.findViewById(R.id.home_paddingleft_collect);
		adapter = new ShooterAdapter();
		listView.setAdapter(adapter);

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setDividerHeight(1);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		
		matches = (Matches) getActivity().getIntent().getSerializableExtra("com.altabex.entitys.matches");
	}
	
	public void getData(){
		ShooterDataAsytask getDatas = new ShooterDataAsytask();
		latestTask = getDatas;
		getDatas.execute(new Integer[0]);
	}

	ShooterAdapter adapter;

	@Override
	public void onRefresh() {
		// Returns to page 0, so the next successful result clears the rows before appending and
		// the list is positioned at the top.
		currentPage = 0;
		lastItem = 0;
		getData();
	}

	@Override
	public void onLoadMore() {
		// With 15 rows shown, the page becomes 1 and lastItem 14, so after the next 15 rows are
		// appended the list is positioned at row 14.
		currentPage++;
		lastItem = adapter.getList().size()-1;
		getData();
	}

	private void onLoad() {
		// Stops both header and footer indicators, whichever gesture started the load. Only the
		// latest task calls this.
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	class ShooterAdapter extends AdapterBase {
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ShooterView shooterView;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cba_shooter_items, null);
				shooterView = new ShooterView();

				shooterView.imgImage = (ImageView) convertView.findViewById(R.id.shooter_image);
				shooterView.txtPersonName = (TextView) convertView.findViewById(R.id.shooter_name);
				shooterView.txtTeamName = (TextView) convertView.findViewById(R.id.shooter_team);
				shooterView.txtNum = (TextView) convertView.findViewById(R.id.shooter_num);
				convertView.setTag(shooterView);
			} else {
				shooterView = (ShooterView) convertView.getTag();
			}

			TopScorer mTopScorer = (TopScorer) getList().get(position);
			// A row without a player image path gets the default drawable; otherwise the small
			// image is fetched from a URL built from the load_image_small prefix, the path and the
			// size suffix.
			if(mTopScorer.getPlayer_path() == null){
				shooterView.imgImage.setImageResource(R.drawable.defaut_image);
			}else{
				BitmapWorkerTask mBitmapWorkerTask = new BitmapWorkerTask(getActivity(), shooterView.imgImage, false);
				mBitmapWorkerTask.loadBitmap(HttpRequestUtils.load_image_small+mTopScorer.getPlayer_path()+HttpRequestUtils.Image_widthOrHeight, shooterView.imgImage);
			}
			
			// The player's name is followed by player_sum in parentheses, and the scorer value
			// goes in its own column.
			shooterView.txtPersonName.setText(mTopScorer.getPlayer_name()+"("+mTopScorer.getPlayer_sum()+")");
			shooterView.txtTeamName.setText(mTopScorer.getTeam_name());
			shooterView.txtNum.setText(mTopScorer.getScorer()+"");
			return convertView;
		}

		@Override
		protected void onReachBottom() {
		}
	}
	
	public final class ShooterView{
		public ImageView imgImage;
		public TextView txtPersonName,txtTeamName,txtNum;
	}
	
	private class ShooterDataAsytask extends AsyncTask<Integer, Integer, Boolean>{
		List<TopScorer> list = null;
		/**
		 * Captured on the UI thread when the task object is built. Later changes to currentPage
		 * therefore do not alter which page this task requests or whether its result clears the
		 * rows.
		 */
		private final int page = currentPage;
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				ObjectMapper om = new ObjectMapper();
				List<NameValuePair> paramss = new ArrayList<NameValuePair>();
				paramss.add(new BasicNameValuePair("action", "selectTopS"));
				paramss.add(new BasicNameValuePair("matches_id", matches.getMatches_id()+""));
				paramss.add(new BasicNameValuePair("page", page+""));
				// Page size sent to the server; it matches the 15-row step used when positioning
				// after load-more.
				paramss.add(new BasicNameValuePair("strip", "15"));
				JSONObject object = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, paramss));
				// A state of "0" means failure; otherwise data holds the JSON array that is mapped
				// into TopScorer objects.
				if (object.get("state").toString().equals("0")) {
					return false;
				}
				JavaType type = om.getTypeFactory().constructParametricType(List.class, TopScorer.class);
				list = (List<TopScorer>) om.readValue(object.getString("data"), type);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A task superseded by a newer getData call drops its result and leaves the indicators
			// to the newer task, so an old page cannot overwrite a refresh.
			if(this != latestTask)
				return;
			onLoad();
			if(result){
				if(page == 0)
					adapter.clear();
				adapter.appendToList(list);
				// After a refresh lastItem is 0; after load-more it is the last row that was shown
				// before the append.
				listView.setSelection(lastItem);
			}else{
				// a failed page load does not advance the page
				if(currentPage != 0)
					currentPage --;
			}
		}
	}
}
