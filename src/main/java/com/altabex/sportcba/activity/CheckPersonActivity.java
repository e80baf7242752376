/*
 * Shows the players the current team has registered, either for a whole match event (type 1, with
 * a Matches extra) or for one scheduled game (type 2, with a Schedule extra), and marks each row
 * as approved or pending review. setData reads the type and the entity from the launching Intent
 * before onResume runs. The adapter and the background task both branch on that same type field.
 * Every onResume empties the adapter and starts a PersonAsynctask, which posts to the server off
 * the main thread and appends the parsed list on the main thread. Tapping a row opens
 * AgreeActivity with the tapped entry.
 */
package com.altabex.sportcba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Enter;
import com.altabex.entitys.Matche_crew;
import com.altabex.entitys.Matches;
import com.altabex.entitys.Schedule;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;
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

/**
 * 赛事  报名  已报名列表显示
 *
 */
public class CheckPersonActivity extends Activity {
	
	private SwipeMenuListView listView;
	private LinearLayout leftText;
	private TextView centerText;
	//type==1 报名赛事  type==2  为报名赛程
	private int type;
	private Matches matche;
	private Schedule scbedule;
	/**
	 * Created in setData and used by onResume, the row builder and the task, so setData must run
	 * before onResume.
	 */
	CheckPersonAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_match);
		ExitApplication.getInstance().addActivity(this);
		
		getViews();
		setData();
	}
	
	public void getViews(){
		leftText=(LinearLayout) findViewById(R.id.lefttext);
		centerText=(TextView) findViewById(R.id.textname);
		
		listView=(SwipeMenuListView) findViewById(R.id.match_listview_collect);
		centerText.setText("球员列表");
		
		setOnClickListener();
	}

	public void setData() {
		Intent intent=getIntent();
		// Both entity types arrive under the same key, com.altabex.entitys.matches, and the type
		// decides whether it is cast to Matches or Schedule. A type other than 1 or 2 leaves both
		// entity fields null.
		type=intent.getIntExtra("come.zenvorio.person_type", 0);
		if (1==type) {
			matche=(Matches) intent.getSerializableExtra("com.altabex.entitys.matches");
		}else if (2==type) {
			scbedule=(Schedule)intent.getSerializableExtra("com.altabex.entitys.matches");
		}
		
		adapter=new CheckPersonAdapter();
		listView.setAdapter(adapter);
		// Paging and pull-to-refresh are switched off because the task fetches the whole list in
		// one request, which is why onReachBottom is empty.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//赛程报名且vs_plan_state为1时不打开详情
				if (!(2==type&&scbedule.getVs().getVs_plan_state()==1)) {
					// The item type matches the list the task loaded: Matche_crew for type 1,
					// Enter otherwise. The type number is forwarded under the same person_type
					// key.
					Intent intent=new Intent(CheckPersonActivity.this, AgreeActivity.class);
					Bundle bundle=new Bundle();
					if (1==type) {
						Matche_crew crew=(Matche_crew) parent.getAdapter().getItem(position);
						bundle.putSerializable("com.altabex.entitys.team_info", crew);
						bundle.putInt("come.zenvorio.person_type", 1);
					}else {
						Enter enter=(Enter)parent.getAdapter().getItem(position);
						bundle.putSerializable("com.altabex.entitys.team_info", enter);
						bundle.putInt("come.zenvorio.person_type", 2);
					}
					
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	
	public void setOnClickListener(){
		leftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is cleared first so that coming back from AgreeActivity does not append a
		// second copy of the list after the old rows.
		adapter.clear();
		PersonAsynctask asy=new PersonAsynctask();
		asy.execute();
	}
	
	class CheckPersonAdapter extends AdapterBase{

		@Override
		public void onReachBottom() {
			
		}
		
		Matche_crew crew;
		Enter enter;
		@Override
		public View getExView(int position, View convertView, ViewGroup parent) {
			// View holder pattern: a recycled row reuses the views stored in its tag instead of
			// looking them up again.
			MatchView view = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(CheckPersonActivity.this).inflate(R.layout.cba_team_item, null);
				view = new MatchView();
				
				view.image=(ImageView) convertView.findViewById(R.id.list_icon);
				view.title=(TextView) convertView.findViewById(R.id.list_title);
				view.btn=(Button) convertView.findViewById(R.id.match_button);
				view.txtCheck=(TextView) convertView.findViewById(R.id.match_check);
				convertView.setTag(view);
			} else {
				view = (MatchView) convertView.getTag();
			}
			
			if (1==type) {
				// Rows are read from adapter.getList(), the same list that appendToList filled.
				// The fields crew and enter are scratch fields that each call overwrites.
				crew=(Matche_crew)adapter.getList().get(position);
				if (crew.getPlayer_path() == null) {
					view.image.setImageResource(R.drawable.defaut_image);
				} else {
					BitmapWorkerTask task = new BitmapWorkerTask(CheckPersonActivity.this, view.image,false);
					// The image URL is the small-image prefix, then the stored path, then the size
					// suffix. A null path shows the default image instead.
					task.loadBitmap(HttpRequestUtils.load_image_small + crew.getPlayer_path()+HttpRequestUtils.Image_widthOrHeight, view.image);
				}
				// For example, player_name Ann with player_sum 23 shows as Ann(23号).
				view.title.setText(crew.getPlayer_name()+"("+crew.getPlayer_sum()+"号)");
				//报名队员状态
				if (crew.getPlayer_state()==1) {
					// Only state 1 counts as approved. Every other value, including 0, shows as
					// pending.
					view.txtCheck.setText("审核通过");
				}else {
					view.txtCheck.setText("待审核");
				}
				
			}else if (2==type) {
				enter=(Enter)adapter.getList().get(position);
				if (enter.getPlayer_path() == null) {
					System.out.println("team_path==null");
					view.image.setImageResource(R.drawable.defaut_image);
				} else {
					BitmapWorkerTask task = new BitmapWorkerTask(CheckPersonActivity.this, view.image,false);
					task.loadBitmap(HttpRequestUtils.load_image_small + enter.getPlayer_path()+HttpRequestUtils.Image_widthOrHeight, view.image);
				}
				view.title.setText(enter.getPlayer_name()+"("+enter.getPlayer_sum()+"号)");
				//报名队员状态
				if (enter.getEnter_state()==1) {
					view.txtCheck.setText("审核通过");
				}else {
					view.txtCheck.setText("待审核");
				}
			}
			// Every row shows the status text and hides the button of the cba_team_item layout.
			view.txtCheck.setVisibility(View.VISIBLE);
			view.btn.setVisibility(View.GONE);
			return convertView;
		}
	}

	final class MatchView{
		public ImageView image;
		public TextView title;
		public Button btn; 
		public TextView txtCheck;
	}
	
	class PersonAsynctask extends AsyncTask<Integer, Integer, Boolean>{
		List<Enter> enter;
		List<Matche_crew> match_crew;
		/**
		 * Stays empty unless parsing throws, so a server state of 0 returns false without a toast.
		 */
		String messages="";
		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> pairs=new ArrayList<NameValuePair>();
			if (1==type) {
				pairs.add(new BasicNameValuePair("action", "selectM_crew"));
				pairs.add(new BasicNameValuePair("matches_id", String.valueOf(matche.getMatches_id())));
				// The team id comes from the static MyteamManagerActivity.TEAMINFO, which must
				// already be set when this screen loads.
				pairs.add(new BasicNameValuePair("teamid", String.valueOf(MyteamManagerActivity.TEAMINFO.getTeamid())));
				pairs.add(new BasicNameValuePair("page", "0"));
				pairs.add(new BasicNameValuePair("strip", "1000"));
			}else if (2==type) {
				pairs.add(new BasicNameValuePair("action", "selectTeam_Enter"));
				String id;
				// A schedule holds two sides, ma and mb. The id of ma is sent when its team name
				// equals the current team's name, and any other case falls to mb. For example, if
				// ma is named Tigers and the current team is Tigers, ma's matche_maem_id is sent.
				if (scbedule.getMa().getTeam_name().equals(MyteamManagerActivity.TEAMINFO.getTeam_name())) {
					id=  String.valueOf(scbedule.getMa().getMatche_maem_id());
				}else {
					id=String.valueOf(scbedule.getMb().getMatche_maem_id());
				}
				pairs.add(new BasicNameValuePair("matche_maem_id", id));
			}
			ObjectMapper mapper=ObjecMapperUtils.getInstance().objectMapper;
			try {
				JSONObject json=new JSONObject(CustomHttpClient.PostFromWebByHttpClient(CheckPersonActivity.this, HttpRequestUtils.url, pairs));
				// A missing state key throws JSONException and ends in the load failure toast,
				// while state 0 returns false silently.
				String state=json.get("state").toString();
				if (state.equals("0")) {
					return false;
				}
				if (1==type) {
					// Jackson needs the List<Matche_crew> type built at run time, because
					// List.class alone would give a list of maps.
					JavaType javaType=mapper.getTypeFactory().constructParametricType(List.class, Matche_crew.class);
					match_crew=mapper.readValue(json.getString("data"), javaType);
				}else {
					JavaType javaType=mapper.getTypeFactory().constructParametricType(List.class, Enter.class);
					enter=mapper.readValue(json.getString("data"), javaType);
				}
				
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A JSON or IO failure also returns false, so the list stays empty and a load failure
			// message is shown.
			messages="加载失败";
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The parsed lists are appended here, on the main thread, after doInBackground filled
			// them.
			if (result) {
				if (1==type) {
					adapter.appendToList(match_crew);
				}else {
					adapter.appendToList(enter);
				}
			} else if (messages.length()>0) {
				Toast.makeText(CheckPersonActivity.this, messages, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
