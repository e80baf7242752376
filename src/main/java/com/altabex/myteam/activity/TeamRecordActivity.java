/*
 * Shows one match of a team: the two scores and team names at the top, and a per-player list of
 * attendance, goals and assists below. onCreate has to call initData first, because it reads the
 * Game_teamSelcet extra and creates the adapter that every later step uses. The view setup, header
 * text, adapter binding and a MessageWorkerTask request (action "selectMatch_player" with the game
 * id) follow in that order. The right header button opens ConsulPublishActivity with the same team
 * info and the MATCH_CONSUL mode.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Game_teamSelcet;
import com.altabex.util.ExitApplication;
import com.altabex.util.MessageWorkerTask;
import com.altabex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 球队的战绩详情界面
 * 
 */
public class TeamRecordActivity extends Activity {

	private TextView scoreOne;
	private TextView scoreTwo;
	private TextView teamOne;
	private TextView teamTwo;
	private TextView centerText;
	private TextView right;

	private LinearLayout leftText;
	private ListView listView;

	private Game_teamSelcet info = null;
	private TeamRecordAdapter teamRecord;

	/**
	 * Passed under "com.altabex.consulPublish" so the publish screen knows it was opened to
	 * arrange a match.
	 */
	public final static int MATCH_CONSUL = 1; // 设置跳转的标识为约赛

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_record_detail);
		ExitApplication.getInstance().addActivity(this);
		
		// info must be set here before setMatchData and getData read it, and teamRecord must exist
		// before it is set on the list.
		initData();
		getViews();
		setMatchData();
		listView.setAdapter(teamRecord);
		getData();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		Intent intent = getIntent();

		// getExtras() must not be null; the intent has to carry a Game_teamSelcet under
		// "com.altabex.teamRecord".
		info = (Game_teamSelcet) intent.getExtras().get(
				"com.altabex.teamRecord");

		// 初始化数据
		teamRecord = new TeamRecordAdapter();
	}

	/**
	 * 获取视图
	 */
	public void getViews() {
		scoreOne = (TextView) findViewById(R.id.record_scoreone);
		scoreTwo = (TextView) findViewById(R.id.record_scoretwo);
		teamOne = (TextView) findViewById(R.id.record_teamone);
		teamTwo = (TextView) findViewById(R.id.record_teamtwo);
		listView = (ListView) findViewById(R.id.general_record);
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		right = (TextView) findViewById(R.id.righttext);
		centerText.setText("球队战绩");

		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeamRecordActivity.this,
						ConsulPublishActivity.class);
				Bundle bundle = new Bundle();
				// The whole match record is forwarded as the team info for the publish screen.
				bundle.putSerializable("com.altabex.entitys.team_info", info);
				bundle.putInt("com.altabex.consulPublish", MATCH_CONSUL);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		leftText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeamRecordActivity.this.finish();
			}
		});
	}
	
	/**
	 * 设置比赛的数据
	 */
	public void setMatchData() {
		// Scores are turned into text by concatenation, because setText with a bare int would be
		// read as a resource id.
		scoreOne.setText(info.getGame_Score() + "");
		scoreTwo.setText(info.getGame_diufen()+"");
		teamOne.setText(info.getMyteamname());
		teamTwo.setText(info.getGame_vsTeamname());
	}

	/**
	 * 获取球队的数据
	 */
	public void getData() {
		String  gameId = info.getGame_id()+"";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action",
				"selectMatch_player"));
		params.add(new BasicNameValuePair("game_id", gameId));
		// The request parameters and this adapter go to MessageWorkerTask; this screen does
		// nothing more with the response itself.
		MessageWorkerTask messgeTask = new MessageWorkerTask(
				TeamRecordActivity.this, teamRecord, params);
		messgeTask.execute();
	}

	/**
	 * 球队战绩列表对应适配器
	 * 
	 */
	class TeamRecordAdapter extends AdapterBase {

		@Override
		public void onReachBottom() {
		}

		@Override
		public View getExView(int position, View convertView, ViewGroup arg2) {
			TeamRecord teamRecord = null;
			// Rows use the view-holder pattern: a new row is inflated and its four text views are
			// cached in the tag, and a recycled row reuses the cached holder to avoid repeated
			// findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(TeamRecordActivity.this)
						.inflate(R.layout.myteam_record_litems_listview, null);
				teamRecord = new TeamRecord();

				teamRecord.name = (TextView) convertView
						.findViewById(R.id.player_name);

				teamRecord.state = (TextView) convertView
						.findViewById(R.id.player_state);
				teamRecord.goal = (TextView) convertView
						.findViewById(R.id.player_score);
				teamRecord.attack = (TextView) convertView
						.findViewById(R.id.player_attack);
				convertView.setTag(teamRecord);
			} else {
				teamRecord = (TeamRecord) convertView.getTag();
			}

			// Each element of the adapter's list is expected to be a map keyed by the server's
			// field names.
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) this.getList()
					.get(position);

			System.out.println(map);

			Object name = map.get("vip_name");
			Object state = map.get("attendance_name");
			Object goal = map.get("player_playergoal");
			Object attack = map.get("player_playerAST");

			teamRecord.name.setText(StringUtils.loadNull(name));
			teamRecord.state.setText(StringUtils.loadNull(state));
			// Goal and assist counts get a "times" suffix, for example 2 becomes "2次".
			teamRecord.goal.setText(StringUtils.loadNull(goal) + "次");
			teamRecord.attack.setText(StringUtils.loadNull(attack) + "次");

			return convertView;
		}

	}

	/**
	 * 战绩列表项对应的视图
	 * 
	 */
	public final class TeamRecord {
		public TextView name;
		public TextView state;
		public TextView goal;
		public TextView attack;
	}
}
