/*
 * Hosts a team screen whose content area swaps among reused fragments as the user picks entries
 * from the main list fragment, branching on a role type read from the launching intent (1 or 2).
 * Positions either replace the fragment in the shared container or start a separate activity; the
 * back control returns to the main list or closes the activity. A background task fetches
 * challenge data, merges its two lists into a shared list guarded by its own lock, and reports the
 * count to the main fragment through that fragment's handler. Team-picker results are relayed to
 * the publishing fragment's handler, and photo results to the baby fragment's popup window.
 */
package com.altabex.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.entitys.Team_infoSon;
import com.altabex.myteam.activity.MatchInfomationActivity;
import com.altabex.myteam.activity.TeamMiemActivity;
import com.altabex.myteam.activity.TeamsOrPersonsActivity;
import com.altabex.myteam.fragment.CousulFragment;
import com.altabex.myteam.fragment.FinanceFragment;
import com.altabex.myteam.fragment.InfoPublish;
import com.altabex.myteam.fragment.MainFragment;
import com.altabex.myteam.fragment.ManagerApply;
import com.altabex.myteam.fragment.ManagerRewordFragment;
import com.altabex.myteam.fragment.MatchInfoVerify;
import com.altabex.myteam.fragment.MyBabyFragment;
import com.altabex.myteam.fragment.RecordFragment;
import com.altabex.myteam.fragment.TeamsFragment;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.ColorsPopupWindow;
import com.altabex.sportcba.activity.ManagerCBAActivity;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class MyteamManagerActivity extends Activity implements
		MainFragment.OnListSelectedListener {

	/**
	 * Zero means the main list is showing; any other value makes the back control return to the
	 * main list instead of finishing.
	 */
	private int currentFragment = 0;

	/**
	 * The positions up to GENEL_SCHEDUTE apply when type is 1 and the MANAGER_ positions when type
	 * is 2; the two sets reuse the same numbers, so a position means nothing without the type.
	 */
	private final int MAIN_CHOOISE = 0;

	private final int GENEL_TEAMS = 1;

	private final int GENEL_RECORD = 2;

	private final int GENEL_FINANCE = 3;

	private final int GENEL_CONSULT = 4;

	private final int GENEL_BABY = 5;

	private final int GENEL_CEFIRO = 6;

	private final int GENEL_SCHEDUTE = 7;

	private final int MANAGER_POSTINFO = 1;

	private final int MANAGER_MATCH = 2;

	private final int MANAGER_PLAYER = 3;

	private final int MANAGER_MEMBER = 4;

	private final int MANAGER_MATCHSTATISTIC = 5;

	private final int MANAGER_FINANCEM = 6;

	private final int MANAGER_COUNTERSIGN = 7;

	private final int MANAGER_BABYM = 8;

	private final int MANAGER_CEFIROM = 9;

	private final int MANAGER_MATCHINFO = 10;

	private final int MANAGER_PUNISHMEN = 11;

	private final int MANAGER_SCHEDUTE = 12;
	public static final int CURRENTONE = 1;
	public static final int CURRENTTWO = 2;
	public static final int INVITEPERSON = 3;
	/**
	 * Used as the request code when picking an opposing team and as the message code sent to the
	 * publishing fragment's handler.
	 */
	public static final int REFUCE_OR_AGREE = 4;
	public static final String MATCH_MESSAGE = "com.altabex.myteam_match_massage";
	public static final String TEAM_OR_PERSON = "com.altabex.team_or_person";
	public static final String TEAM_ID = "com.altabex.entity.VIP.teamId";
	public static final String TEAM_PICTURE_VERIFY = "com.altabex.team_picture";
	public static final String TEAM_WEIXIN_ROLE = "com.altabex.team_weixin_role";
	/**
	 * Number of data1 entries at the front of listAll, marking where data2 begins; for example, 3
	 * data1 entries and 2 data2 entries give a list size of 5 and a lengthList of 3.
	 */
	private int lengthList = 0;
	/**
	 * Written on the task's background thread and read on the UI thread, so reads and writes of it
	 * and lengthList lock on this list.
	 */
	List<LinkedHashMap<String, Object>> listAll = new ArrayList<LinkedHashMap<String, Object>>();

	private MainFragment mains;

	private TeamsFragment teamList;

	private RecordFragment teamRecord;

	private FinanceFragment teamFinance;

	private CousulFragment teamCousul;

	private MyBabyFragment teamBaby;

	private ManagerApply managerApply;

	private InfoPublish infotPublish;

	private MatchInfoVerify matchInfo;

	/**
	 * Static, so the background task and color picker read whatever team the most recent onCreate
	 * received.
	 */
	public static Team_infoSon TEAMINFO;

	private ManagerRewordFragment reword;

	private LinearLayout leftText;

	private TextView color;
	private TextView matchTeam;
	private String team_id;
	private int type;
	InputMethodManager imm;

	public String picPath = null;
	public Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getViews must run first, because it reads TEAMINFO and type from the intent, and both
		// getData and onListSelected depend on them.
		setContentView(R.layout.myteam_main_layout);
		ExitApplication.getInstance().addActivity(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getViews();
		newFragment();
		getMainView();
		getData();
	}

	/**
	 * Positions that open a separate activity reset currentFragment to MAIN_CHOOISE because the
	 * container still shows the main list; for example, type 2 with position 10 gives 0 and starts
	 * the match-information activity. Any type other than 1 or 2 ignores the selection.
	 */
	@Override
	public void onListSelected(int position) {
		if (type == 1) {
			currentFragment = (position == GENEL_CEFIRO || position == GENEL_SCHEDUTE)
					? MAIN_CHOOISE : position;
			SeachonClick(position);
		} else if (type == 2) {
			currentFragment = (position == MANAGER_CEFIROM || position == MANAGER_MATCHINFO
					|| position == MANAGER_SCHEDUTE) ? MAIN_CHOOISE : position;
			ManageronClick(position);
		}
	}

	/**
	 * Each fragment is created once here and reused on every selection; infotPublish is instead
	 * created afresh in ManageronClick.
	 */
	public void newFragment() {
		mains = new MainFragment();
		teamList = new TeamsFragment();
		teamRecord = new RecordFragment();
		teamFinance = new FinanceFragment();
		teamCousul = new CousulFragment();
		teamBaby = new MyBabyFragment();
		managerApply = new ManagerApply();
		matchInfo = new MatchInfoVerify();
		reword = new ManagerRewordFragment();
	}

	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentFragment != 0) {
					getMainView();
					currentFragment = 0;
				} else {
					finish();
				}
			}
		});
		Intent intent = getIntent();
		TEAMINFO = (Team_infoSon) intent
				.getSerializableExtra("com.altabex.entitys.team_info");
		// Defaults to 0 when the extra is absent, in which case onListSelected does nothing.
		type = intent.getIntExtra("come.zenvorio.person_type", 0);
	}

	/**
	 * Also used by the back control to restore the main list.
	 */
	public void getMainView() {
		// No screen is added to the back stack. Each screen replaces the previous one in place.
		getFragmentManager().beginTransaction()
				.replace(R.id.myteam_copy, mains, "MyteamMainFragment")
				.commit();

	}

	/**
	 * Handles role type 1, mapping each position to a fragment swap or an activity launch.
	 */
	public void SeachonClick(int position) {
		switch (position) {
		case MAIN_CHOOISE:
			getMainView();
			break;

		case GENEL_TEAMS:
			getFragmentManager().beginTransaction()
					.replace(R.id.myteam_copy, teamList, "teamList").commit();
			break;

		case GENEL_RECORD:
			getFragmentManager().beginTransaction()
					.replace(R.id.myteam_copy, teamRecord, "teamRecord")
					.commit();
			break;

		case GENEL_FINANCE:
			getFragmentManager().beginTransaction()
					.replace(R.id.myteam_copy, teamFinance, "teamFinance")
					.commit();
			break;

		case GENEL_CONSULT:
			getFragmentManager().beginTransaction()
					.replace(R.id.myteam_copy, teamCousul, "teamCousul")
					.commit();
			break;

		case GENEL_BABY:
			getFragmentManager().beginTransaction()
					.replace(R.id.myteam_copy, teamBaby, "teamBaby").commit();
			break;

		// Opens the member screen with person type 1 and the current team.
		case GENEL_CEFIRO:
			Intent intent = new Intent(this, TeamMiemActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("come.zenvorio.person_type", 1);
			bundle.putSerializable("com.altabex.entitys.team_info", TEAMINFO);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case GENEL_SCHEDUTE:
			Intent intentSchedute = new Intent(this, ManagerCBAActivity.class);
			intentSchedute.putExtra("com.altabex.cbaType", 1);
			startActivity(intentSchedute);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles role type 2; returning to the main list also restarts the data fetch so the match
	 * count refreshes.
	 */
	public void ManageronClick(int position) {
		switch (position) {
		case MAIN_CHOOISE:
			getData();
			getMainView();
			break;

		case MANAGER_POSTINFO:
		case MANAGER_MATCH:
			getFragmentManager().beginTransaction().remove(infotPublish);
			// A new instance per selection lets its current type (1 for posting info, 2 for a
			// match) be set before it is attached; onActivityResult later uses its handler.
			infotPublish = new InfoPublish();
			if (position == MANAGER_POSTINFO) {
				infotPublish.setCurrentType(1);
			} else {
				infotPublish.setCurrentType(2);
			}
			getFragmentManager().beginTransaction()
					.replace(R.id.myteam_copy, infotPublish, "infotPublish")
					.commit();

			break;

		case MANAGER_PLAYER:
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.myteam_copy, managerApply, "managerApply")
					.commit();
			break;

		case MANAGER_MEMBER:
			getFragmentManager().beginTransaction()
					.replace(R.id.myteam_copy, teamList, "teamList").commit();
			break;

		case MANAGER_MATCHSTATISTIC:
			getFragmentManager().beginTransaction()
					.replace(R.id.myteam_copy, teamRecord, "teamRecord")
					.commit();
			break;

		case MANAGER_FINANCEM:
			getFragmentManager().beginTransaction()
					.replace(R.id.myteam_copy, teamFinance, "teamFinance")
					.commit();
			break;

		case MANAGER_COUNTERSIGN:
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.myteam_copy, matchInfo, "matchInfo").commit();
			break;
		case MANAGER_BABYM:
			getFragmentManager().beginTransaction()
					.replace(R.id.myteam_copy, teamBaby, "teamBaby").commit();
			break;
		case MANAGER_CEFIROM:
			Intent intent = new Intent(this, TeamMiemActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("come.zenvorio.person_type", 2);
			bundle.putSerializable("com.altabex.entitys.team_info", TEAMINFO);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case MANAGER_MATCHINFO:
			Intent intent2 = new Intent(this, MatchInfomationActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt(TEAM_OR_PERSON, 2);
			// A copy of the list is handed over, holding data1 entries first and then
			// data2.
			List<LinkedHashMap<String, Object>> listCopy;
			int lengthCopy;
			// Copying under the lock keeps the snapshot and its boundary consistent, so a refresh
			// that clears and refills the list cannot interleave with the copy.
			synchronized (listAll) {
				listCopy = new ArrayList<LinkedHashMap<String, Object>>(listAll);
				lengthCopy = lengthList;
			}
			bundle2.putSerializable(MATCH_MESSAGE, (Serializable) listCopy);
			bundle2.putSerializable("Lenth", lengthCopy);
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case MANAGER_PUNISHMEN:
			getFragmentManager().beginTransaction()
					.replace(R.id.myteam_copy, reword, "reword").commit();
			break;
		case MANAGER_SCHEDUTE:
			Intent intentSchedute = new Intent(this, ManagerCBAActivity.class);
			intentSchedute.putExtra("com.altabex.cbaType", 2);
			startActivity(intentSchedute);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result of getMatchTeam shows the chosen team's name in the view that method stored
		// and forwards the team id to the publishing fragment, so it relies on both having been
		// set.
		if (requestCode == REFUCE_OR_AGREE && data != null) {
			Handler handler = infotPublish.getHandler();
			Bundle bundle = new Bundle();
			Message msg = new Message();
			matchTeam.setText(data.getStringExtra("com.altabex.myteam.AllTeamList.name"));
			matchTeam.setVisibility(View.VISIBLE);
			bundle.putString("team_id", data.getStringExtra("com.altabex.myteam.AllTeamList.id"));
			msg.setData(bundle);
			msg.what = REFUCE_OR_AGREE;
			handler.sendMessage(msg);
		} else if (requestCode == 10
				|| requestCode == 20
				|| requestCode == 40
				|| requestCode == 50
				|| requestCode == 30) {
			// photo picker results go to the baby fragment's popup window
			try {
				// These request codes belong to the baby fragment's photo popup, which interprets
				// the result itself.
				teamBaby.photoPupupWindow.getResult(requestCode, resultCode,
						data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes the tapped view, hides the keyboard, builds the color choices from the team's colour
	 * value, and lets the popup write the choice into the info_color text view of the same window.
	 */
	public void getColor(View source) {
		imm.hideSoftInputFromWindow(source.getWindowToken(), 0);
		List<LinkedHashMap<String, Object>> listItems = StringUtils
				.getColors(TEAMINFO.getTeam_colour());
		color = (TextView) (source.getRootView().findViewById(R.id.info_color));
		ColorsPopupWindow colorpopup = new ColorsPopupWindow(this, listItems,
				color);
		colorpopup.selectColors();
	}

	/**
	 * Remembers the info_match view so onActivityResult can fill in the picked team's name.
	 */
	public void getMatchTeam(View source) {
		imm.hideSoftInputFromWindow(source.getWindowToken(), 0);
		matchTeam = (TextView) (source.getRootView().findViewById(
				R.id.info_match));
		Intent intent = new Intent(this, TeamsOrPersonsActivity.class);
		intent.putExtra(TEAM_OR_PERSON, 2);
		intent.putExtra(TEAM_ID, team_id);
		startActivityForResult(intent, REFUCE_OR_AGREE);
	}

	/**
	 * Each call starts a new task; the main fragment is notified once it finishes.
	 */
	public void getData() {
		MatchAsytask task = new MatchAsytask();
		task.execute();
	}

	class MatchAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "challengeNews"));
			param.add(new BasicNameValuePair("teamid", TEAMINFO.getTeamid()
					+ ""));
			ObjectMapper mp = ObjecMapperUtils.getInstance().objectMapper;
			try {
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								MyteamManagerActivity.this, HttpRequestUtils.url, param));
				if (json.get("state").toString().equals("0")) {
					return false;
				} else {
					// start from an empty list so a refresh does not duplicate matches
					synchronized (listAll) {
					listAll.clear();
					lengthList = 0;
					// A value is parsed only when longer than four characters, so short strings
					// such as "[]" or "null" add nothing.
					if (json.getString("data1") != null
							&& json.getString("data1").length() > 4) {
						List<LinkedHashMap<String, Object>> data1 = mp
								.readValue(json.getString("data1"), List.class);
						System.out.println(data1);
						listAll.addAll(data1);
						// Set right after data1 is added, so it counts only data1 entries and
						// marks the split point.
						lengthList=listAll.size();
					}
					if (json.getString("data2") != null
							&& json.getString("data2").length() > 4) {
						List<LinkedHashMap<String, Object>> data2 = mp
								.readValue(json.getString("data2"), List.class);
						System.out.println(data2);
						listAll.addAll(data2);
					}
					}
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after a parse or network error; the list may already have been cleared at
			// that point.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A failed refresh still notifies when earlier data remains; the message carries the
			// total of data1 plus data2 entries as match_num.
			if (result || listAll.size() != 0) {
				Handler handler = mains.getHandler();
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("match_num", listAll.size());
				message.setData(bundle);
				message.what = CURRENTONE;
				handler.sendMessage(message);
			}
		}
	}
}
