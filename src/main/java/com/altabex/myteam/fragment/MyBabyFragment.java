/*
 * Shows the current team's "baby" entries in a grid that is emptied and reloaded through
 * MessageWorkerTask ("selectbaby" plus the team id) on every resume. Unless the person type is 1,
 * the adapter adds one extra trailing cell; when the type is 2, tapping it opens PhotoPopupWindow
 * with `mHandler`. A message with what 1 brings back an image path and Uri, which are forwarded to
 * MyBabyPublishActvity. Each real cell has a praise control that posts "popularity" and, on
 * success, shows the count plus one and disables itself.
 */
package com.altabex.myteam.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.home.fragment.BaseFragment;
import com.altabex.myteam.activity.MyBabyPublishActvity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.PhotoPopupWindow;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.MessageWorkerTask;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyBabyFragment extends BaseFragment{
	private GridView grid;
	private BabyAdapter gridAdapter;
	/**
	 * Read from the "come.zenvorio.person_type" extra. 1 hides the extra cell, and only 2 lets the
	 * extra cell open the photo picker.
	 */
	private int type=0;
	private TextView textname;
	/**
	 * Request code given to the photo popup and put in the publish intent under
	 * "com.altabex.team_picture".
	 */
	public final static int BABY_PICTURE = 2;
	/**
	 * Uri and path of the last picked image, set by mHandler just before the publish screen opens.
	 */
	public Uri imageUri = null;
	public String imagePath=null;
	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.myteam_baby_gridview, null);
		return view;
	}
	@Override
	public void initData(Bundle savedInstanceState) {
		indata();
		grid=(GridView) view.findViewById(R.id.baby_grid);
		textname=(TextView) getActivity().findViewById(R.id.textname);
		textname.setText("足球宝贝");
		babyControl();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一项为添加图片入口
				if(position==parent.getCount()-1 && type==2){
					photoPupupWindow = new PhotoPopupWindow();
					photoPupupWindow.getPhotoPopup(getActivity(), mHandler, 600, 500, BABY_PICTURE);
					
				}
			}
		 });
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the grid is emptied and reloaded each time the fragment comes
		// back into view.
		gridAdapter.clear();
		getButtonOne();
	}
	public void indata(){
		Intent intent=getActivity().getIntent();
		// The launching intent must carry extras. If the key is missing, getInt gives 0, so the
		// extra cell is shown but tapping it does nothing.
		type=intent.getExtras().getInt("come.zenvorio.person_type");
	}
	public void babyControl() {
		gridAdapter = new BabyAdapter();
		grid.setAdapter(gridAdapter);
	}
	public void getButtonOne() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "selectbaby"));
		params.add(new BasicNameValuePair("teamid", MyteamManagerActivity.TEAMINFO.getTeamid()+""));
		MessageWorkerTask messgeTask = new MessageWorkerTask(getActivity(), gridAdapter, params);
		messgeTask.execute();
	}

	class BabyAdapter extends AdapterBase {
		final int FIRST_LETTER_ITEM = 0;
		final int WORD_ITEM = 1;
		@Override
		public void onReachBottom() {
			
		}
		@Override
		public View getExView(final int position, View convertView, ViewGroup parent) {
			// This local holds the row's view type and hides the fragment's type field within this
			// method.
			int type = getItemViewType(position);
            if (type == FIRST_LETTER_ITEM) {
            	final Mybaby view;
    			if (convertView == null) {
    				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.myteam_baby_items_gridview, null);
    				view = new Mybaby();
    				view.image = (ImageView) convertView.findViewById(R.id.myfoot_baby_img);
    				view.name  = (TextView) convertView.findViewById(R.id.myfoot_baby_name);
    				view.date  = (TextView) convertView.findViewById(R.id.myfoot_baby_date);
    				view.praise  = (TextView) convertView.findViewById(R.id.myfoot_baby_praise);
    				convertView.setTag(view);
    			}
    			else {
    				view=(Mybaby) convertView.getTag();
    			}
    			// Each entry is a map read by the keys baby_path, baby_name, baby_date,
    			// baby_popularity and baby_id.
    			final Map<String, Object> map=(Map<String, Object>) getList().get(position);
    			Object pathcs = map.get("baby_path");
    			if (pathcs == null) {
    				view.image.setImageResource(R.drawable.defaut_image);
    			}
    			else {
    				String path=pathcs.toString();
    				BitmapWorkerTask task = new BitmapWorkerTask(getActivity(), view.image, false);
    				task.loadBitmap(HttpRequestUtils.url_img+path, view.image);
    			}
    			view.name.setText(map.get("baby_name")+"");
    			view.date.setText(StringUtils.getDate(map.get("baby_date")+""));
    			view.praise.setText(map.get("baby_popularity")+"");
    			// Re-enabled because a recycled view may still be disabled from an earlier praise
    			// on another entry.
    			view.praise.setEnabled(true);
    			// baby_popularity must parse as an integer. Example: "7" gives 7, and a successful
    			// praise then shows 8.
    			final int praise=Integer.parseInt(map.get("baby_popularity")+"");
    			final Mybaby mybaby=view;
    			view.praise.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					String baby_id=map.get("baby_id")+"";
    					PraiseBabyAsytask task=new PraiseBabyAsytask(mybaby.praise,praise);
    					task.execute(baby_id);
    				}
    			});
    		}else{
    			// The extra cell is inflated fresh each time rather than reused from convertView.
    			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.myteam_baby_defaultimage, null);
    		}
			return convertView;
		}
		
		@Override
		public int getCount() {
			// Example: with 5 entries, type 0 or 2 gives 6 cells and type 1 gives 5.
			if(type!=1){
				return super.getCount() + 1;
			}else{
				return super.getCount();
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Any position past the end of the list, only the extra cell, gets WORD_ITEM.
			return position < getList().size() ? FIRST_LETTER_ITEM : WORD_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			// Kept in step with getCount: two view types only when the extra cell exists.
			if(type!=1){
				return 2;
			}else{
				return 1;
			}
		}

	}
	public class Mybaby{
		public ImageView image;
		public TextView	 name;
		public TextView	 date;
		public TextView  praise;
		
	}
	
	class PraiseBabyAsytask extends AsyncTask<String, Integer, Boolean>{
		TextView txtPraise;
		int praise;
		public PraiseBabyAsytask(TextView text,int praise){
			this.txtPraise=text;
			this.praise=praise;
		}
		@Override
		protected Boolean doInBackground(String... params) {
			List<NameValuePair> param=new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "popularity"));
			param.add(new BasicNameValuePair("baby_id", params[0]));
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
				String status=json.get("state").toString();
				// "0", or no answer at all, counts as failure.
				if(status.equals("0"))
					return false;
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
			if(result){
				// The shown count is the value captured at bind time plus one, not refetched;
				// disabling stops a second tap on this view.
				int sum=praise+1;
				txtPraise.setText(sum+"");
				txtPraise.setEnabled(false);
			}
		}
		
	}
	public PhotoPopupWindow photoPupupWindow;
	/**
	 * Handles only what 1, sent by the photo popup with the "data" path and "Uri"; other message
	 * codes are ignored.
	 */
	final Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 1 :
					imagePath = msg.getData().getString("data");
					imageUri = (Uri) msg.getData().getParcelable("Uri");
					Bundle bundle=new Bundle();
					Intent intent=new Intent(getActivity(),MyBabyPublishActvity.class);
					bundle.putString("path", imagePath);
					bundle.putParcelable("pic", imageUri);
					bundle.putInt("com.altabex.team_picture", BABY_PICTURE);
					intent.putExtras(bundle);
					startActivity(intent);
				}
		}
	};
	
}
