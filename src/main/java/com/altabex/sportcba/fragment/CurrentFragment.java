/*
 * Shows match records fetched from a server as an expandable list, grouped by stage, with the set
 * of groups chosen by a login type read from the host activity's intent. Once the activity is
 * created, the fragment binds its views and adapter, and CurrentAsytask posts one request that
 * returns every group's list. Tapping a collapsed group runs CurrentOrderAsytask, which refetches
 * only that group. Both tasks assign the shared foreshowList, applyList and proceedList fields in
 * the background, then on the main thread hand them to CurrentCBAAdapter in group order and expand
 * groups. Tapping a row or its button opens another screen with the match in the intent extras.
 */
package com.altabex.sportcba.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.entitys.MatchesSon;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.sportcba.activity.ApplyActivity;
import com.altabex.sportcba.activity.DetailActivity;
import com.altabex.sportcba.activity.ProceedActivity;
import com.altabex.sportcba.activity.ScheduteActivity;
import com.altabex.util.BitmapWorkerTask;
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
 * Nearly every branch in this class depends on loginType, so the adapter, listeners and tasks all
 * assume it is set before they run.
 */
public class CurrentFragment extends Fragment{
	private ExpandableListView expandable;
	private CurrentCBAAdapter currentAdpater;
	
	/***CBA服务列表数组**/
	private List<MatchesSon> foreshowList;
	/**
	 * The three lists start empty in initData. The tasks reassign them on background threads and
	 * read them on the main thread in onPostExecute. Each list is the last result loaded for its
	 * group.
	 */
	private List<MatchesSon> applyList;
	private List<MatchesSon> proceedList;
	
	/**
	 * Built in onActivityCreated. Every task shows it in onPreExecute and cancels it in
	 * onPostExecute, and setUserVisibleHint treats a non-null value as proof that views and lists
	 * exist.
	 */
	ProgressDialog dialog;
	
	
	private TextView centerText;
	
	private View view;
	
	/**
	 * Request types for CurrentOrderAsytask. In the three-group FAST_LOGIN layout they equal group
	 * indexes; in the two-group layouts a group index plus one gives APPLY or PROCEED.
	 */
	final int FORESHOW=0;
	final int APPLY=1;//bao,ming
	final int PROCEED=2;//jin,xing

	/**
	 * Read from the intent extra "com.altabex.cbaType". 1 and 2 match CHECK_PERSON and CHECK_TEME,
	 * and 3 matches FAST_LOGIN. Any other value leaves the list with no groups and the load
	 * request with no action.
	 */
	private int loginType= 0;
	public static final String LOGINTYPE = "com.altabex.loginType";//game int类型 
	public static final int CHECK_PERSON = 1; //个人会员身份登陆
	public static final int CHECK_TEME = 2; //团队会员身份登陆
	
	
	//cba
	public static final String MATCH_INFO="com.altabex.entitys.matches"; //所有赛程列表序列化数值
	public static final String HISTORY_DOING="com.altabex.hisOrDo";
	/**
	 * These are values written under LOGINTYPE when opening the next screen. They are separate
	 * from loginType, although FAST_LOGIN is also loginType 3.
	 */
	public static final int CURRENT_LOGIN=1;
	public static final int FAST_LOGIN=3;
	public static final int FORESHOW_CBA=4;
	public static final int FORESHOW_SHOW=5;
	
	
	//Jackson ObjectMapper的引用
	ObjectMapper mapper=ObjecMapperUtils.getInstance().objectMapper;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Created first because each task's onPreExecute shows it, and its existence also unlocks
		// loading in setUserVisibleHint.
		dialog=LoadProgressDialog.loadDialog("温馨提示", "正在加载", getActivity());
		
		// initData must run before setOnClickListener, since the listeners attach to the list that
		// initData looks up.
		initData();
		setOnClickListener();	
		// Outside a ViewPager (ManagerCBAActivity) nothing calls setUserVisibleHint, so the first load starts here.
		if (getUserVisibleHint()) new CurrentAsytask().execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field so initData can look up the list inside this layout.
		view=inflater.inflate(R.layout.cba_current, null);
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) { 
		super.setUserVisibleHint(isVisibleToUser);
		// A hint that arrives before onActivityCreated finds dialog still null and loads nothing;
		// the getUserVisibleHint check in onActivityCreated covers that case.
		if (isVisibleToUser && dialog != null) {
			CurrentAsytask currentAsy=new CurrentAsytask();
			currentAsy.execute();
		}
	}
	
	/**
	 * 初始化所需数据
	 */
	private void initData(){
		loginType = getActivity().getIntent().getIntExtra("com.altabex.cbaType", 0);
		
		expandable=(ExpandableListView) view.findViewById(R.id.cba_current_expandable);
		// Looked up in the activity's layout, not the fragment's, so the host must contain
		// R.id.textname.
		centerText=(TextView) getActivity().findViewById(R.id.textname);
		
		foreshowList=new ArrayList<MatchesSon>();
		applyList=new ArrayList<MatchesSon>();
		proceedList=new ArrayList<MatchesSon>();
		
		// The literals 1 and 2 equal CHECK_PERSON and CHECK_TEME. FAST_LOGIN leaves the title as
		// the layout has it.
		if (loginType == 1) {
			centerText.setText("球队联赛");
		} else if (loginType == 2) {
			centerText.setText("韵动管理");
		}

		// Built after loginType is read, because the constructor picks the group labels from it.
		currentAdpater=new CurrentCBAAdapter();
		expandable.setAdapter(currentAdpater);
	}
	
	public void setOnClickListener(){
		expandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true below stops the list from expanding the group itself. An expanded
				// group just collapses; a collapsed one opens only when CurrentOrderAsytask
				// finishes and expands it.
				if (expandable.isGroupExpanded(groupPosition)) {
					expandable.collapseGroup(groupPosition);
				} else {
					if(loginType == FAST_LOGIN){
						CurrentOrderAsytask currentOrderAsytask=new CurrentOrderAsytask(groupPosition);
						currentOrderAsytask.execute();
					}else if(loginType == CHECK_PERSON ||loginType == CHECK_TEME){
						// In the two-group layouts group 0 is the apply list and group 1 the
						// proceed list. Adding one maps group 0 to APPLY (1) and group 1 to
						// PROCEED (2).
						CurrentOrderAsytask currentOrderAsytask=new CurrentOrderAsytask(groupPosition+1);
						currentOrderAsytask.execute();
					}
				}
				return true;
			}
		});
		
		expandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Reads the child directly from the adapter's lists, because getChild returns
				// null. The row is cast to Matches for the serializable extra.
				final Matches matche=(Matches) currentAdpater.getAdapterList().get(groupPosition).get(childPosition);
				// FAST_LOGIN groups 0 and 1 open DetailActivity with FORESHOW_CBA or FAST_LOGIN,
				// and group 2 opens ProceedActivity. In the two-group layouts, group 0 opens
				// DetailActivity and group 1 opens ProceedActivity.
				if (loginType == FAST_LOGIN) {
					if (groupPosition == 0) {
						Intent intent = new Intent(getActivity(), DetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(MATCH_INFO, matche);
						bundle.putSerializable(LOGINTYPE, FORESHOW_CBA);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (1 == groupPosition) {
						Intent intent = new Intent(getActivity(), DetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(MATCH_INFO, matche);
						bundle.putSerializable(LOGINTYPE, FAST_LOGIN);
						intent.putExtras(bundle);
						startActivity(intent);
					}else if (2 == groupPosition) {
						Intent intent = new Intent(getActivity(), ProceedActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(MATCH_INFO, matche);
						bundle.putInt(LOGINTYPE, FORESHOW_SHOW);
						// HISTORY_DOING is 1 on both paths into ProceedActivity.
						bundle.putInt(HISTORY_DOING, 1);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else if (loginType == CHECK_PERSON|| loginType == CHECK_TEME) {
					if (groupPosition == 0) {
						Intent intent = new Intent(getActivity(), DetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(MATCH_INFO, matche);
						if(loginType == CHECK_PERSON ){
							bundle.putInt(LOGINTYPE, CURRENT_LOGIN);
						}else{
							bundle.putSerializable(LOGINTYPE, CHECK_TEME);
						}
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (1 == groupPosition) {
						Intent intent = new Intent(getActivity(), ProceedActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(MATCH_INFO, matche);
						bundle.putInt(LOGINTYPE, FORESHOW_SHOW);
						bundle.putInt(HISTORY_DOING, 1);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
				// Returning false leaves the list's own child-click handling in place after the
				// screen is launched.
				return false;
			}
		});
	}
	
	
	/**
	 * View holder kept in each row's tag, so recycled rows skip the findViewById lookups.
	 */
	public final class CBAView{
		public ImageView image;
		public TextView title;
		public TextView date;
		public Button btn;
		public View xian;
	}
	
	
	/**
	 * getChildrenCount indexes childItems by group position, so childItems needs one list per
	 * shown group. The tasks fill it through appendAllList before expanding any group.
	 */
	public class CurrentCBAAdapter extends BaseExpandableListAdapter{
		List<String> groupItems=new ArrayList<String>();
		List<List<MatchesSon>> childItems=new ArrayList<List<MatchesSon>>();
		
		/**
		 * FAST_LOGIN gets three groups: foreshow, apply and proceed. Person and team logins get
		 * two: apply and proceed. Any other loginType gets none.
		 */
		public CurrentCBAAdapter() {
			if (loginType == FAST_LOGIN) {
				groupItems.clear();
				groupItems.add("联赛预告");
				groupItems.add("联赛报名");
				groupItems.add("进行中联赛");
			} else if (loginType == CHECK_PERSON || loginType == CHECK_TEME) {
				groupItems.clear();
				groupItems.add("联赛报名");
				groupItems.add("进行中联赛");
			}
		}
		
		public List<List<MatchesSon>> getAdapterList(){
			return childItems;
		}
		/**添加数据*/
		public void appendAllList(List<List<MatchesSon>> list){
			// Replaces the contents but keeps the same outer list, so getAdapterList callers see
			// the new rows. notifyDataSetChanged then redraws the list.
			childItems.clear();
			childItems.addAll(list);
			notifyDataSetChanged();
		}
		
		@Override
		public int getGroupCount() {
			return groupItems.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childItems.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {

			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return 0;
		}

		@Override
		public boolean hasStableIds() {

			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
	        // Reuses the recycled group view when the list supplies one. Only the label is
	        // rebound.
	        if (convertView == null){
	            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cba_current_parent_linear, null);
	        }
	        TextView textView = (TextView)convertView.findViewById(R.id.parent_name);
	        textView.setText(groupItems.get(groupPosition));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			CBAView cbaView;
			// New rows get a holder stored in the tag; recycled rows read it back.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_items_listview, null);
				cbaView = new CBAView();
				
				cbaView.image = (ImageView) convertView.findViewById(R.id.list_icon);
				cbaView.title = (TextView) convertView.findViewById(R.id.list_title);
				cbaView.date = (TextView) convertView.findViewById(R.id.list_content);
				cbaView.btn = (Button) convertView.findViewById(R.id.match_button);
				cbaView.xian = convertView.findViewById(R.id.consul_xian);
				convertView.setTag(cbaView);
			} else {
				cbaView = (CBAView) convertView.getTag();
			}

			// Final so the button listener below captures the match for this exact row.
			final MatchesSon matches = childItems.get(groupPosition).get(
					childPosition);
			cbaView.xian.setVisibility(View.GONE);
			// Rows without a path show the default drawable. Otherwise the URL is load_image_small
			// + path + Image_widthOrHeight, loaded asynchronously into the same ImageView.
			if (matches.getMatches_path() == null) {
				cbaView.image.setImageResource(R.drawable.defaut_image);
			} else {
				BitmapWorkerTask task = new BitmapWorkerTask(getActivity(),cbaView.image, false);
				task.loadBitmap(HttpRequestUtils.load_image_small
						+ matches.getMatches_path() + HttpRequestUtils.Image_widthOrHeight,
						cbaView.image);
			}
			cbaView.title.setText(matches.getMatches_title());
			cbaView.date.setText(StringUtils.getTeamDate(matches.getMatches_open()));
			//设置按钮可见和描述信息
			if (loginType == FAST_LOGIN) {
				// In the FAST_LOGIN layout group 1 is the apply list, and every row there gets the
				// button.
				if (1 == groupPosition) {
					cbaView.btn.setVisibility(View.VISIBLE);
					cbaView.btn.setText("球队报名");
				} else {
					cbaView.btn.setVisibility(View.GONE);
				}
			} else if (loginType == CHECK_PERSON || loginType == CHECK_TEME) {
				// In the two-group layouts group 1 is the proceed list. The button shows only when
				// apply_state is 1, labelled differently for person and team logins.
				if (1 == groupPosition) {
					if (loginType == CHECK_PERSON) {
						if (matches.getApply_state() == 1) {
							cbaView.btn.setVisibility(View.VISIBLE);
							cbaView.btn.setText("报名赛程");
						} else {
							cbaView.btn.setVisibility(View.GONE);
						}
					} else if (loginType == CHECK_TEME) {
						if (matches.getApply_state() == 1) {
							cbaView.btn.setVisibility(View.VISIBLE);
							cbaView.btn.setText("赛程管理");
						} else {
							cbaView.btn.setVisibility(View.GONE);
						}
					}
				} else {
					cbaView.btn.setVisibility(View.GONE);
				}
			}

			// A focusable Button inside a list row takes focus and keeps row taps from reaching
			// onChildClick, so focus is turned off.
			cbaView.btn.setFocusable(false);
			// A new listener is set on every bind, so a recycled button opens the match now bound
			// to its row.
			cbaView.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loginType == FAST_LOGIN) {// 球队报名
						Intent intent = new Intent(getActivity(),ApplyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(MATCH_INFO, matches);
						// Passes 2 under the same key this fragment reads into loginType.
						bundle.putInt("com.altabex.cbaType", 2);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (loginType == CHECK_PERSON
							|| loginType == CHECK_TEME) {
						Intent intent = new Intent(getActivity(),
								ScheduteActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(MATCH_INFO, matches);
						if (loginType == CHECK_PERSON) {// 个人登陆
							// The key is spelled exactly as "come.zenvorio.person_type". The
							// receiving screen must read the identical string.
							bundle.putInt(
									"come.zenvorio.person_type",
									1);
						} else {
							bundle.putInt(
									"come.zenvorio.person_type",
									2);
						}
						intent.putExtras(bundle);
						startActivity(intent);// 跳转到赛程管理界面schedulte_activity

					}
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

	}
	
	/**
	 * Loads every group in one request. items belongs to the instance, and an AsyncTask runs once,
	 * so items starts empty for each load.
	 */
	class CurrentAsytask extends AsyncTask<Integer, Integer, Boolean>{
		List<List<MatchesSon>> items=new ArrayList<List<MatchesSon>>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param=new ArrayList<NameValuePair>();
			// Person and team logins need MyteamManagerActivity.TEAMINFO to be set, and person
			// logins also need VIP_DATA's vip. strip is always 4.
			if (loginType== FAST_LOGIN) {
				param.add(new BasicNameValuePair("action","seasonMatches"));
			}else if(loginType== CHECK_PERSON){
				param.add(new BasicNameValuePair("action","member_Matches"));
				param.add(new BasicNameValuePair("teamid",MyteamManagerActivity.TEAMINFO.getTeamid()+""));
				param.add(new BasicNameValuePair("vip_id",VIP_DATA.getInstance().getVip().getVip_id()+""));
			}else if(loginType== CHECK_TEME){
				param.add(new BasicNameValuePair("action","Team_Matches"));
				param.add(new BasicNameValuePair("teamid",MyteamManagerActivity.TEAMINFO.getTeamid()+""));
			}
			param.add(new BasicNameValuePair("strip","4"));
			
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(),HttpRequestUtils.url,param));
				// State "0" or "101" returns false and "1" parses the lists. Any other state falls
				// through to the final return false.
				if(json.get("state").toString().equals("0")){
					return false;
				}
				 
				JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, MatchesSon.class);
				if(json.get("state").toString().equals("101")){
					return false;
				}else if(json.get("state").toString().equals("1")){
					// readValue replaces these fields with new lists. Fresh empty lists are assigned
					// first so the previous instances, which the adapter may still hold, stay intact.
					foreshowList=new ArrayList<MatchesSon>();applyList=new ArrayList<MatchesSon>();proceedList=new ArrayList<MatchesSon>();
					// FAST_LOGIN maps data3 to foreshow, data2 to apply and data1 to proceed.
					// Person and team logins map data1 to apply and data2 to proceed.
					if (loginType == FAST_LOGIN) {
						foreshowList = mapper.readValue(json.getString("data3"), javaType);
						applyList = mapper.readValue(json.getString("data2"), javaType);
						proceedList = mapper.readValue(json.getString("data1"), javaType);
					}else if (loginType == CHECK_PERSON||loginType == CHECK_TEME) {
						applyList = mapper.readValue(json.getString("data1"), javaType);
						proceedList = mapper.readValue(json.getString("data2"), javaType);
					}
					return true;
				}
			}catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.cancel();
			// On failure the dialog is still cancelled, and the adapter keeps whatever lists it
			// showed before.
			if (result) {
				// The order must match groupItems: three lists for FAST_LOGIN, two otherwise.
				if (loginType == FAST_LOGIN) {
					items.add(foreshowList);
				}
				items.add(applyList);
				items.add(proceedList);
				
				
				System.out.println(items);
				currentAdpater.appendAllList(items);
				
				// Expands each non-null group. For example, with FAST_LOGIN and three lists,
				// groups 0, 1 and 2 all open.
				for(int i =0;i<items.size();i++){
					if(items.get(i) != null){
						expandable.expandGroup(i);
					}
				}
			}
		}
	}
	
	/**
	 * Refetches a single group. type is FORESHOW, APPLY or PROCEED, derived from the tapped group
	 * index.
	 */
	class CurrentOrderAsytask extends AsyncTask<Integer, Integer, Boolean>{
		int type=0;
		List<List<MatchesSon>> items=new ArrayList<List<MatchesSon>>();
		
		public CurrentOrderAsytask(int type) {
			this.type = type;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param=new ArrayList<NameValuePair>();
			// CHECK_TEME shares FAST_LOGIN's actions and adds teamid for apply and proceed.
			// CHECK_PERSON uses its own actions with teamid and vip_id. Its type is always 1 or 2
			// here, so FORESHOW never arises for it.
			if (loginType== FAST_LOGIN|| loginType== CHECK_TEME) {
				if (type == FORESHOW) {
					param.add(new BasicNameValuePair("action", "viewMatcheswait"));
				} else if (APPLY == type) {
					param.add(new BasicNameValuePair("action", "viewMatchesApply"));
					if (loginType== CHECK_TEME) {
						param.add(new BasicNameValuePair("teamid", MyteamManagerActivity.TEAMINFO.getTeamid() + ""));
					}
				} else if (PROCEED == type) {
					param.add(new BasicNameValuePair("action", "viewMatchesGo"));
					if (loginType == CHECK_TEME) {
						param.add(new BasicNameValuePair("teamid", MyteamManagerActivity.TEAMINFO.getTeamid() + ""));
					}
				}
			}else if (loginType== CHECK_PERSON) {
				if (APPLY == type) {
					param.add(new BasicNameValuePair("action", "myTeam_matchesApply"));
					param.add(new BasicNameValuePair("teamid", MyteamManagerActivity.TEAMINFO.getTeamid()+""));
					param.add(new BasicNameValuePair("vip_id", VIP_DATA.getInstance().getVip().getVip_id()+""));
				} else if (PROCEED == type) {
					param.add(new BasicNameValuePair("action", "myTeam_matchesGo"));
					param.add(new BasicNameValuePair("teamid", MyteamManagerActivity.TEAMINFO.getTeamid()+""));
					param.add(new BasicNameValuePair("vip_id", VIP_DATA.getInstance().getVip().getVip_id()+""));
				}
			}
			
			// Page 0 with strip 1000 asks for the whole group in one page.
			param.add(new BasicNameValuePair("page","0"));
			param.add(new BasicNameValuePair("strip", "1000"));
			
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(),HttpRequestUtils.url,param));
				// Only state "0" counts as failure here. Any other state is parsed from the single
				// "data" field.
				if(json.get("state").toString().equals("0")){
					return false;
				}
				
				JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, MatchesSon.class);
				// Only the list for this type is replaced; the other groups keep their last loaded
				// lists.
				if (type == FORESHOW) {
					foreshowList.clear();
					foreshowList = mapper.readValue(json.getString("data"), javaType);
				} else if (APPLY == type) {
					applyList.clear();
					applyList = mapper.readValue(json.getString("data"), javaType);
				} else if (PROCEED == type) {
					proceedList.clear();
					proceedList = mapper.readValue(json.getString("data"), javaType);
				}
				
				System.out.println(proceedList);
				System.out.println(applyList);
				return true;
			}catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.cancel();
			if (result) {
				// All lists are handed over again in group order, so groups that were not
				// refetched keep their rows.
				if (loginType == FAST_LOGIN) {
					items.add(foreshowList);
				}
				items.add(applyList);
				items.add(proceedList);
				
				System.out.println(items);
				currentAdpater.appendAllList(items);
				// Expands the tapped group. Under FAST_LOGIN the type equals the group index. In
				// the other layouts it is one higher, so PROCEED (2) opens group 1.
				if (loginType == FAST_LOGIN) {
					expandable.expandGroup(type);
				}else if(loginType == CHECK_PERSON|| loginType == CHECK_TEME){
					expandable.expandGroup(type-1);
				}
			}
		}
	}
}
