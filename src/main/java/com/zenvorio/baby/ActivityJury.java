/*
 * Shows a paged, pull-to-refresh list of baby selection events, each row carrying a swipeable
 * pager of contestant grids with dot indicators. ActivityAsytask posts the selectErent action for
 * currentPage, five events at a time, and merges the reply into ActivityAdapter; onRefresh and
 * onLoadMore set currentPage and lastItem before starting it. While a row is bound, the adapter
 * builds one grid page per nine contestants, fills the first page with BabysAsynctask at once and
 * fills the other pages when they are first selected. Tapping a contestant opens BabyDetails, and
 * tapping a row's linked match fetches it with MatchesAsytask and opens one of two match screens.
 * The adapter's itemView and points fields carry state from getExView into initPoint and then
 * setViewPager, so those calls must keep that order.
 */
package com.zenvorio.baby;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.adapter.ViewPagerAdapter;
import com.altabex.app.R;
import com.altabex.entitys.Athlete;
import com.altabex.entitys.ErentSon;
import com.altabex.entitys.MatchesSon;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.myview.CircleImageView;
import com.altabex.myview.NoScrollGridView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.sportcba.activity.DetailActivity;
import com.altabex.sportcba.activity.ProceedActivity;
import com.altabex.util.BitmapWorkerTask;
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

/**
 * 宝贝评选赛
 */
public class ActivityJury extends Activity implements SwipeMenuListView.IXListViewListener {

	private SwipeMenuListView listView;
	private TextView centerText;
	private LinearLayout leftText;
	
	/**
	 * Row the list scrolls to after new data is appended: 0 on refresh, or the last row already
	 * shown on load-more, so appending a page keeps the user's place.
	 */
	private int lastItem;
	private List<ImageView[]> listImage = new ArrayList<ImageView[]>();
	ActivityAdapter adapter = new ActivityAdapter(); //继承AdapterBase
	
	/**
	 * Zero-based page sent to the server; load-more raises it before the request and a failed
	 * request lowers it back, so it stays at the last page that loaded.
	 */
	private int currentPage = 0; //页面编码
	/**
	 * Only the task stored here may touch the adapter when it finishes; starting a new load while
	 * an older one runs makes the older one's result be dropped.
	 */
	private ActivityAsytask latestTask;
	ObjectMapper mapper ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_match);
		ExitApplication.getInstance().addActivity(this);
		// Must be set before getViews, which starts the first request whose background work reads
		// mapper.
		mapper= ObjecMapperUtils.getInstance().objectMapper;
				
		getViews();
	}


	public void getViews(){
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		
		listView = (SwipeMenuListView) findViewById(R.id.match_listview_collect);
		listView.setDivider(getResources().getDrawable(android.R.color.transparent));
		listView.setDividerHeight(20);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		
		centerText.setText("足球宝贝评选");
		
		getActivityData();
		leftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityJury.this.finish();
			}
		});
		
	}
	
	
	 /**
	  * Every load goes through here, so latestTask always names the newest request.
	  */
	 public void getActivityData(){
		 ActivityAsytask task = new ActivityAsytask();
		 latestTask = task;
		 task.execute();
	 }
	 
	 /*
	     宝贝评选赛  活动列表
	  */
	 class ActivityAsytask extends AsyncTask<Integer, Integer, Boolean>{

		List<ErentSon> erentList = null;
		/**
		 * Captured when the task is created on the UI thread, so later changes to currentPage by
		 * another refresh or load-more don't alter this request.
		 */
		private final int page = currentPage;
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "selectErent"));
				param.add(new BasicNameValuePair("page",new StringBuilder(String.valueOf(page)).toString()));
				param.add(new BasicNameValuePair("strip", "5"));
				JSONObject json = new JSONObject((CustomHttpClient.PostFromWebByHttpClient(ActivityJury.this, HttpRequestUtils.url,param)));
				
				// A state of "0" counts as failure; any other state parses data as a list of
				// ErentSon. A missing key or unparsable reply ends in a caught exception and also
				// returns false.
				if(json.get("state").toString().equals("0"))
					return false;
				else {
					JavaType javaType= mapper.getTypeFactory().constructParametricType(List.class, ErentSon.class);
					erentList = mapper.readValue(json.getString("data"), javaType);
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
			// A superseded task returns without calling onLoad, leaving the newest task to stop
			// the refresh and load-more indicators.
			if(this != latestTask){
				return;
			}
			if(result){
				// Page 0 means a refresh, so old rows are dropped; any later page is appended
				// after them.
				if(page == 0){
					adapter.clear();
				}
				adapter.appendToList(erentList);
				listView.setSelection(lastItem);
			}else{
				// Undoes the increment from onLoadMore so the next load-more asks for the same
				// page again; a failed refresh leaves it at 0.
				if(currentPage!= 0){
					currentPage--;
				}
			}
			onLoad();
		}
		 
	 }
	
	
	@Override
	public void onRefresh() {
		currentPage = 0;
		lastItem = 0;
		getActivityData();
		
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		// E.g. with 10 rows shown, lastItem becomes 9, which setSelection scrolls to once the next
		// page is appended.
		lastItem = adapter.getList().size()- 1;
		getActivityData();
	}
	
	/**
	 * Runs after the newest request, whether it succeeded or failed, to close the pull header and
	 * footer.
	 */
	private void onLoad(){
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
		
	}
	
	
	
	/*
		适配参与宝贝评选赛活动
	 */
	class ActivityAdapter extends AdapterBase{
		/**
		 * Holder of the row being bound; getExView sets it and setViewPager reads it right after,
		 * so setViewPager depends on that call.
		 */
		ActivityItemView itemView ;
		/**
		 * Dot array built by the latest initPoint call; setViewPager captures it for the row's
		 * page-change listener.
		 */
		private ImageView[] points;
		ViewPagerAdapter vpAdapter;
		private int currentIndex = 0;
		@SuppressWarnings("deprecation")
		@Override
		protected View getExView(final int position, View convertView,
				ViewGroup parent) {
			
			if(convertView == null){
				convertView = LayoutInflater.from(ActivityJury.this).inflate(R.layout.baby_jury, null);
				itemView = new ActivityItemView();
				itemView.imgActivity = (ImageView) convertView.findViewById(R.id.jury_baby_image);
				itemView.txtTitle = (TextView) convertView.findViewById(R.id.jury_title);
				itemView.txtDate = (TextView) convertView.findViewById(R.id.jury_date);
				itemView.txtTheme = (TextView) convertView.findViewById(R.id.jury_theme);
				itemView.viewPager = (ViewPager) convertView.findViewById(R.id.baby_details_image);
				itemView.linearLayout= (LinearLayout) convertView.findViewById(R.id.image_button);
				itemView.relation = (TextView) convertView.findViewById(R.id.jury_more_load);
				// a dot's tap moves the pager of its own row
				itemView.linearLayout.setTag(itemView.viewPager);
				convertView.setTag(itemView);
			}else{
				itemView = (ActivityItemView) convertView.getTag();
			}
			final ErentSon erent = (ErentSon) getList().get(position);
			itemView.txtTitle.setText(erent.getErenttite());
			itemView.txtDate.setText("活动时间:"+StringUtils.getDate(erent.getErentopentime()) +"-"+ StringUtils.getDate(erent.getErentendtime()));
			itemView.txtTheme.setText("活动主题:"+erent.getErentexplain());
			// With no picture the default image shows; otherwise the URL is built from
			// load_image_small, the picture path and Image_widthOrHeight, and the bitmap is loaded
			// asynchronously.
			if(erent.getErentpicture() == null)
				itemView.imgActivity.setImageResource(R.drawable.defaut_image);
			else{
				BitmapWorkerTask task = new BitmapWorkerTask(ActivityJury.this,itemView.imgActivity, false);
				task.loadBitmap(new StringBuilder(String.valueOf(HttpRequestUtils.load_image_small)).append(erent.getErentpicture()).append(HttpRequestUtils.Image_widthOrHeight).toString(), itemView.imgActivity);
			}
			// A matches id of 0 means no linked match: the text is blanked and the listener
			// removed, because a recycled view may still hold a previous row's listener.
			if(erent.getMatches_id() == 0){
				itemView.relation.setText("");
				itemView.relation.setOnClickListener(null);
			}else{
				itemView.relation.setText(erent.getMatches_title());
				itemView.relation.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MatchesAsytask task = new MatchesAsytask();
						// The match id is the task's only parameter, read back as params[0].
						task.execute(erent.getMatches_id());
					}
				});
			}
			
			// Nine contestants per grid page, matching the strip of 9 in BabysAsynctask; e.g. a
			// sum of 20 gives 20/9.0 = 2.22, rounded up to 3 pages, and a sum of 0 gives 0 pages
			// and an empty pager.
			double page = erent.getSum()/9.0;
			int pages = (int) Math.ceil(page); //给pages向上取整
			
			// Row views are recycled, so dots from the previous binding are removed before new
			// ones are added, and the pager's listener takes this row's dots.
			itemView.linearLayout.removeAllViews();
			initPoint(itemView.linearLayout,pages);
			// erentid selects the contestants, and the event's end time is forwarded to
			// BabyDetails as closeDate.
			setViewPager(pages,erent.getErentid(),position,erent.getErentendtime());
			return convertView;
		}
		
		/**
		 * Builds num grid pages, each with its own BabyAdapter, and fills the first page right
		 * away; with num 0 the pager is emptied instead, so a recycled row shows nothing from its
		 * previous event.
		 */
		public void setViewPager(int num,final int erents,int currentPosition,final String closeDate){
			if(num != 0){
				final ArrayList<View> list = new ArrayList<View>();
				// Adapters kept by page index so the page-change listener can tell whether a page
				// already has contestants.
				final ArrayList<BabyAdapter> babyAdapter = new ArrayList<BabyAdapter>();
				for(int i=0;i<=num-1;i++){
					View view = LayoutInflater.from(ActivityJury.this).inflate(R.layout.baby_grid, null);
					NoScrollGridView grid = (NoScrollGridView) view.findViewById(R.id.baby_grid);
					BabyAdapter babyAdapter1 = new BabyAdapter();
					grid.setAdapter(babyAdapter1);
					babyAdapter.add(babyAdapter1);
					// Each grid opens the tapped contestant, taken from that grid's own adapter,
					// together with the event's close date.
					grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Athlete athlete  = (Athlete) parent.getAdapter().getItem(position);
							Intent intent = new Intent(ActivityJury.this,BabyDetails.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("ARHLETE", athlete);
							bundle.putString("closeDate", closeDate);
							intent.putExtras(bundle);
							ActivityJury.this.startActivity(intent);
						}
					});
					list.add(view);
				}
				vpAdapter = new ViewPagerAdapter(list);
				itemView.viewPager.setAdapter(vpAdapter);
				// Captured now because the points field is replaced when the next row is bound.
				final ImageView[] dots = points;
				BabysAsynctask task = new BabysAsynctask(erents,babyAdapter.get(0), 0);
				// One slot per page holding the last task started for it; null until one starts.
				final BabysAsynctask[] tasks = new BabysAsynctask[num];
				tasks[0] = task;
				task.execute();
				itemView.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						currentIndex = position;
						dots[position].setImageResource(R.drawable.point_01);
						
						// 不是当前选中的page，重置其小圆点
						for (int i = 0; i < dots.length; i++) {
				            if (i != position) {
				                dots[i].setImageResource(R.drawable.point_02);
				            } 
				        }
						// 该页宝贝尚未加载时再请求
						if(babyAdapter.get(position).getCount()==0 && (tasks[position] == null || tasks[position].getStatus() == AsyncTask.Status.FINISHED)){
							// A finished task whose page is still empty, for example one that
							// failed, is replaced by a new request, while a pending or running one
							// blocks a duplicate.
							BabysAsynctask task = new BabysAsynctask(erents, babyAdapter.get(position), position);
							tasks[position] = task;
							task.execute();
						}
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {	}
					
					@Override
					public void onPageScrollStateChanged(int arg0) {	}
				});
			}else{
				// Clearing the listener too stops a previous binding's listener from indexing this
				// row's dots or adapters.
				itemView.viewPager.setAdapter(null);
				itemView.viewPager.setOnPageChangeListener(null);
			}
		}
		
		/**
		 * 通过设置小圆点 改变viewpager页
		 * @param linerLayout
		 * @param page
		 */
		private void initPoint(LinearLayout linerLayout,int page){
			// One dot per page, the first shown as selected; each dot's tag is its page index,
			// which onClickListener reads back.
			points = new ImageView[page];
			for(int i=0; i<=page-1;i++){
				points[i] = new ImageView(ActivityJury.this);
				ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
				// ActionBar.LayoutParams is a MarginLayoutParams, so rightMargin spaces the dots
				// 10 pixels apart.
				params.rightMargin = 10;
				points[i].setLayoutParams(params);
				if (i ==0 ) {
		            points[i].setImageResource(R.drawable.point_01);
		        } else {
		        	points[i].setImageResource(R.drawable.point_02);
		        }
				points[i].setOnClickListener(onClickListener);
				points[i].setTag(i);
				linerLayout.addView(points[i]);
			}
			listImage.add(points);
			
		}
		
		private View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The page index comes from the dot's tag and the pager from its container's tag,
				// both set while the row was bound.
				int position = (Integer) view.getTag();
				setCurView((ViewPager) ((View) view.getParent()).getTag(), position);
				
			}
		};
		
		private void setCurView(ViewPager pager, int position){
			// Indexes outside the pager's page count are ignored.
			if (position < 0 || position >= pager.getAdapter().getCount()) {  
	            return;  
	        }
			pager.setCurrentItem(position);
		}
		
		
		@Override
		protected void onReachBottom() {	}
		
	}
	
	/**
	 * Holder kept as each row view's tag so a recycled row skips the findViewById lookups.
	 */
	public final class ActivityItemView {
		private ImageView imgActivity;
		private TextView txtTitle;
		private TextView txtDate;
		private TextView txtTheme;
		private ViewPager viewPager;
		private LinearLayout linearLayout;
		private TextView relation;
	}
	
	/**
	 * 分页查询该活动下的宝贝
	 */
	class BabysAsynctask extends AsyncTask<Integer, Integer, Boolean>{
		List<Athlete> athleteList  ;
		private int erent;
		private int page;
		BabyAdapter babyAdapter;
		/**
		 * erent is the event id sent as erentid, page the zero-based pager page, and babyAdapter
		 * the grid that receives the results.
		 */
		public BabysAsynctask(int erent,BabyAdapter babyAdapter,int page){
			this.erent = erent;
			this.page = page;
			this.babyAdapter = babyAdapter;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "selectAthlete"));
				param.add(new BasicNameValuePair("erentid",new StringBuilder(String.valueOf(erent)).toString()));
				param.add(new BasicNameValuePair("page",new StringBuilder(String.valueOf(page)).toString()));
				// Nine per page, matching the page count computed in getExView.
				param.add(new BasicNameValuePair("strip","9"));
				JSONObject json = new JSONObject((CustomHttpClient.PostFromWebByHttpClient(ActivityJury.this, HttpRequestUtils.url,param)));
				// State "0" or any JSON or parse error returns false and leaves the grid empty, so
				// it is requested again the next time its page is selected.
				if(json.get("state").toString().equals("0"))
					return false;
				else{
					JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, Athlete.class);
					athleteList = mapper.readValue(json.getString("data"), javaType);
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
			if(result){
				babyAdapter.appendToList(athleteList);
			}
		}	
	}
	
	/**
	 * 在gridview中显示宝贝
	 */
	class BabyAdapter extends AdapterBase{
		
		BabyItemsView babyItem;
		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			// A new row builds its holder and stores it as the view's tag; a recycled row reuses
			// the holder from that tag.
			if(convertView == null){
				babyItem = new BabyItemsView();
				convertView = LayoutInflater.from(ActivityJury.this).inflate(R.layout.baby_items, null);
				babyItem.image = (CircleImageView) convertView.findViewById(R.id.baby_image);
				babyItem.name = (TextView) convertView.findViewById(R.id.baby_name);
				babyItem.num = (TextView) convertView.findViewById(R.id.baby_num);
				babyItem.love = (TextView) convertView.findViewById(R.id.baby_love_num);
				convertView.setTag(babyItem);
			}else{
				babyItem = (BabyItemsView) convertView.getTag();
			}
			Athlete athlete = (Athlete) getList().get(position);
			babyItem.name.setText(athlete.getAthlete_name());
			if(athlete.getAthlete_path() == null)
				babyItem.image.setImageResource(R.drawable.defaut_image);
			else{
				BitmapWorkerTask task = new BitmapWorkerTask(ActivityJury.this,babyItem.image, false);
				task.loadBitmap(new StringBuilder(String.valueOf(HttpRequestUtils.load_image_small)).append(athlete.getAthlete_path()).append(HttpRequestUtils.Image_widthOrHeight).toString(), babyItem.image);
			}
			// The contestant's number is shown followed by 号, and the vote count as plain text.
			babyItem.num.setText(new StringBuilder(String.valueOf(athlete.getAthlete_sum())).append("号").toString());
			babyItem.love.setText(new StringBuilder(String.valueOf(athlete.getAthlete_votes())).toString());
			return convertView;
		}

		@Override
		protected void onReachBottom() {	}	
	}
	
	/***
	 * 每个宝贝需要显示的东西
	 *
	 */
	final class BabyItemsView{
		public CircleImageView image ;
		public TextView name;
		public TextView num;
		public TextView love;
	}
	
	/**
	 * 根据比赛ID跳转至该比赛详情
	 *
	 */
	class MatchesAsytask extends AsyncTask<Integer, Integer, Boolean> {
		
		/**
		 * Filled in doInBackground and read in onPostExecute only when that returned true.
		 */
		MatchesSon matches = null;
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "getMatches"));
			param.add(new BasicNameValuePair("matches_id", params[0] + ""));
			try {

				JSONObject json = new JSONObject((CustomHttpClient.PostFromWebByHttpClient(ActivityJury.this, HttpRequestUtils.url,param)));
				// State "0" means no match came back; otherwise data holds a single MatchesSon.
				if(json.get("state").toString().equals("0"))
					return false;
				else{
					matches=mapper.readValue(json.getString("data"),MatchesSon.class);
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
			if (result) {
				// BooleanCurrentDate on the match's open time picks the screen: true opens
				// DetailActivity with loginType 4, false opens ProceedActivity with loginType 5
				// and hisOrDo 1.
				if (StringUtils.BooleanCurrentDate(matches.getMatches_open())) {

					Intent intent = new Intent(ActivityJury.this,DetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("com.altabex.entitys.matches", matches);
					bundle.putSerializable("com.altabex.loginType", 4);
					intent.putExtras(bundle);
					ActivityJury.this.startActivity(intent);
					
				}else{

					Intent intent = new Intent(ActivityJury.this,ProceedActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("com.altabex.entitys.matches", matches);
					bundle.putInt("com.altabex.loginType", 5);
					bundle.putInt("com.altabex.hisOrDo", 1);
					intent.putExtras(bundle);
					ActivityJury.this.startActivity(intent);
					
				}
			}
		}
	}
}
