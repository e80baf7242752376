/*
 * Shows a ranked list of teams for one match with sportsmanship, red-card and yellow-card counts
 * loaded from the server. getViews runs from onActivityCreated, reads the match from the host
 * activity's Intent and loads at once when the Intent's "type" is 2. After that, a load also
 * starts each time the fragment becomes visible. CultureAsytask posts the request in the
 * background and replaces the adapter's rows with the parsed Red_Yellow list. CultureAdapter
 * renders each row through a CultureTeamView holder.
 */
package com.altabex.sportcba.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.entitys.Red_Yellow;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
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
 * 
 * 类功能说明：比赛资料
 */
public class CultureTeamFragment extends Fragment {
	private SwipeMenuListView listView;
	private  CultureAdapter adapter;
	private View view;
	private Matches matches;
	private boolean init;
	private SharedPreferences time;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getViews();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init=true;
		 view=inflater.inflate(R.layout.cba_culture, null);
		return view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can run before getViews has read matches; while matches is null, no
		// request is started.
		if(isVisibleToUser && matches!=null){
			getData();
		}
	}
	public void getViews(){
		time=getActivity().getSharedPreferences("time", Context.MODE_PRIVATE);
		listView=(SwipeMenuListView) view.findViewById(R.id.home_paddingleft_collect);
		adapter=new CultureAdapter<Red_Yellow>();
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		Intent intent=getActivity().getIntent();
		matches= (Matches) intent.getSerializableExtra("com.altabex.entitys.matches");
		int type=intent.getIntExtra("type",0);
		// Other types load only when setUserVisibleHint reports the fragment as visible.
		if(2==type){
		getData();
		}
	}
	
	
	public void getData(){
		CultureAsytask task=new CultureAsytask();
		task.execute();
	}
	class CultureAdapter<T> extends AdapterBase<T>{
		
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			CultureTeamView team=null;
			// A new row is inflated and its TextViews are cached in the tag once; recycled rows
			// reuse the holder without another findViewById.
			if(convertView==null){
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.cba_culture_item, null);
				team=new CultureTeamView();
				team.txtNum=(TextView) convertView.findViewById(R.id.culture_num);
				team.txtName=(TextView) convertView.findViewById(R.id.culture_teamname);
				team.txtSpirit=(TextView) convertView.findViewById(R.id.culture_spirit);
				team.txtRed=(TextView) convertView.findViewById(R.id.culture_red);
				team.txtYellow=(TextView) convertView.findViewById(R.id.culture_yellow);
				convertView.setTag(team);
			}else{
				team=(CultureTeamView) convertView.getTag();
			}
			Red_Yellow redOryellow=(Red_Yellow) getList().get(position);
			// Rank is the 1-based list position in server order: position 0 shows "1".
			team.txtNum.setText(String.valueOf(position+1));
			team.txtName.setText(redOryellow.getTeam_name());
			team.txtSpirit.setText(StringUtils.loadNull(String.valueOf(redOryellow.getSportsmanship())));
			team.txtRed.setText(String.valueOf(StringUtils.loadNull(redOryellow.getReds())));
			team.txtYellow.setText(StringUtils.loadNull(String.valueOf(redOryellow.getYellows())));
			return convertView;
		}
		@Override
		protected void onReachBottom() {
			
		}
	}
	
	
	
	
	/**
	 * 
	 * 类功能说明：显示数据
	 */
	class CultureAsytask extends AsyncTask<Integer, Integer, Boolean>{
		List<Red_Yellow> list=null;
		@Override
		protected Boolean doInBackground(Integer... params) {
			ObjectMapper objectMapper=ObjecMapperUtils.getInstance().objectMapper;
			try {
				List<NameValuePair> param=new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "selectRea_yellow"));
				param.add(new BasicNameValuePair("matches_id",String.valueOf(matches.getMatches_id())));
				JSONObject jsonObject=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(getActivity(), HttpRequestUtils.url, param));
		
				// State "0" returns false and leaves the adapter unchanged. Any other state parses
				// "data" as a JSON array, using a parametric List<Red_Yellow> type so the elements
				// become Red_Yellow objects.
				if(jsonObject.get("state").toString().equals("0")){
					return false;
				}else{
					JavaType javaType=objectMapper.getTypeFactory().constructParametricType(List.class, Red_Yellow.class);
					list=objectMapper.readValue(jsonObject.getString("data"), javaType);
				}
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		
			// The adapter is cleared before appending, so repeated loads on each visibility change
			// replace rows instead of duplicating them. On failure the previous rows stay on
			// screen.
			if(result){
				adapter.clear();
				adapter.appendToList(list);
			}
		}
	
	}
	
	
	/**
	 * Row holder stored in each convertView's tag by getExView.
	 */
	public final class CultureTeamView{
		public TextView txtNum;
		public TextView txtName;
		public TextView txtSpirit;
		public TextView txtRed;
		public TextView txtYellow;
	}
}
