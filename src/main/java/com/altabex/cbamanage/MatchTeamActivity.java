/*
 * Shows the players of the two teams in one scheduled match, one list per team. onCreate reads the
 * Schedule from the intent extras, takes each side's matche_maem_id, and starts one MatchTeamAsync
 * per team, both sharing a single progress dialog. Each task keeps the id it was started with, and
 * onPostExecute uses it to pick the adapter for team a or team b. The adapters render rows through
 * AdapterBase's getExView, showing name, number, identity and photo.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Enter;
import com.altabex.entitys.Schedule;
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
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchTeamActivity extends Activity {
	private ListView listview_a,listview_b;
	private TextView texta,textb;
	private LinearLayout back;
	private TextView textname ;
	/**
	 * Shared by both tasks: each one shows it in onPreExecute and whichever finishes first
	 * dismisses it.
	 */
	private ProgressDialog load;

	/**
	 * aAdapter1 backs listview_a (team a) and aAdapter2 backs listview_b (team b).
	 */
	MyAdapter aAdapter1 = new MyAdapter();
	MyAdapter aAdapter2 = new MyAdapter();
	/**
	 * Built by string concatenation; the task compares its id to these exact String objects to
	 * route its result.
	 */
	private String ma_id,mb_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmatch_team);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);
		textname=(TextView) findViewById(R.id.textname);
		textname.setText("对战球队");

		texta=(TextView) findViewById(R.id.textViewa);
		textb=(TextView) findViewById(R.id.textViewb);
		listview_a = (ListView) findViewById(R.id.listview_a);
		listview_b= (ListView) findViewById(R.id.listview_b);
		listview_a.setAdapter(aAdapter1);
		listview_b.setAdapter(aAdapter2);
		Intent intent1=getIntent();
		Bundle bundle=intent1.getExtras(); 
		// The launching intent must carry a Schedule under "schedule" with both teams set.
		Schedule s=(Schedule) bundle.getSerializable("schedule");

		texta.setText(s.getMa().getTeam_name());
		textb.setText(s.getMb().getTeam_name());
		ma_id=s.getMa().getMatche_maem_id()+"";
		mb_id=s.getMb().getMatche_maem_id()+"";
		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载",MatchTeamActivity.this);
		MatchTeamAsync mt=new MatchTeamAsync();
		// The two requests run independently, and either can finish first.
		mt.execute(ma_id);
		MatchTeamAsync mt2=new MatchTeamAsync();
		mt2.execute(mb_id);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	class MatchTeamAsync extends AsyncTask<String, Integer, ArrayList<Enter>> {
		private String id;
		private ArrayList<Enter> allEnter;
		/**
		 * Set only on JSON or IO errors, so a server "state" of "0" yields no rows and no failure
		 * toast.
		 */
		private boolean failed;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}
		@Override
		protected ArrayList<Enter> doInBackground(String... params) {
			// Kept on the task so onPostExecute, on the UI thread, knows which team this result
			// belongs to.
			id= params[0];
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectTeam_Enter"));  
			param.add(new BasicNameValuePair("matche_maem_id", id)); 
			ObjectMapper mp=new ObjectMapper();    //映射对象
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(MatchTeamActivity.this,HttpRequestUtils.url,param));
				if(json.get("state").toString().equals("0"))
					return null;
				JavaType javaType1 = mp.getTypeFactory().constructParametricType(List.class, Enter.class);
				allEnter = (ArrayList<Enter>)mp.readValue(json.getString("data"), javaType1);   
				return allEnter;

			} catch (JSONException e) {
				failed = true;

				e.printStackTrace();
			} catch (IOException e) {
				failed = true;

				e.printStackTrace();
			}

			return null;
		}


		@Override
		protected void onPostExecute(ArrayList<Enter> result) {
			super.onPostExecute(result);
			load.dismiss();
			if(failed){
				Toast.makeText(MatchTeamActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
			if(result!=null){
				// Compares references, not text: id is the same object that was passed to execute,
				// so it matches ma_id or mb_id even if both teams have the same id text.
				if(id==ma_id)
				aAdapter1.appendToList(result);
				else if(id==mb_id){
					aAdapter2.appendToList(result);
				}

			} 
			
		}

	}



	class TeamMatchView {
		public TextView palyer_info;
		public TextView id_card;
		public ImageView player_image;
	}

	/**
	 * onReachBottom does nothing, so each team's list shows only the single page loaded in
	 * onCreate.
	 */
	public class MyAdapter extends AdapterBase {

		@Override
		protected void onReachBottom() {

		}
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			TeamMatchView TeamMatchView;
			// Recycles rows: inflates only when there is no old view and caches the child views in
			// the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(MatchTeamActivity.this).inflate(
						R.layout.lmatch_team_listview, null);
				TeamMatchView = new TeamMatchView();
				TeamMatchView.palyer_info=(TextView) convertView.findViewById(R.id.palyer_info);
				TeamMatchView.id_card=(TextView) convertView.findViewById(R.id.id_card);
				TeamMatchView.player_image=(ImageView) convertView.findViewById(R.id.palyer_image);

				convertView.setTag(TeamMatchView);
			} else {
				TeamMatchView = (TeamMatchView) convertView.getTag();
			}

			final Enter apply = (Enter) this.getList().get(position);   

			// For example, a player named A with number 7 is shown as "A(7号)".
			TeamMatchView.palyer_info.setText(apply.getPlayer_name()+"("+apply.getPlayer_sum()+"号"+")");
			TeamMatchView.id_card.setText(apply.getPlayer_identity());
			// Without a photo path the default drawable is used; otherwise the photo is loaded
			// from the image base URL plus the path.
			if(apply.getPlayer_path()==null){
				TeamMatchView.player_image.setImageResource(R.drawable.defaut_image);
			}else{
				BitmapWorkerTask bitmapworker=new BitmapWorkerTask(MatchTeamActivity.this,TeamMatchView.player_image,false);
				bitmapworker.loadBitmap(HttpRequestUtils.url_img+apply.getPlayer_path(), TeamMatchView.player_image);
			}

			return convertView;
		}
	}

}
