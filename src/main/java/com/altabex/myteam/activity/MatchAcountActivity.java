/*
 * Shows and edits the result of one team match passed in the intent: the score, conceded goals, a
 * money figure, and each player's goals, assists and attendance state, and then posts them to the
 * server. onCreate reads the Game_teamSelcet extra and binds it to the views. It then starts
 * GetDataAsytask, which loads attendance options; only when that succeeds does MatchCountAsytask
 * load the player rows into MatchCountAdapter and stretch the ListView to fit every row. The
 * confirm button opens a popup whose submit and save actions set saveModen, copy the row widgets
 * back into the player objects through GetData, and run PersonStateAsytask to post game and
 * players as JSON. The popup field is shared by both popups, so dismiss calls act on whichever was
 * opened last.
 */
package com.altabex.myteam.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.Attendance;
import com.altabex.entitys.Game_teamSelcet;
import com.altabex.entitys.Match_playerSon;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.CommenTimeUtils;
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

public class MatchAcountActivity extends Activity {
	/**
	 * Loading dialog built once in onCreate; only PersonStateAsytask shows and cancels it, so the
	 * two loading tasks run without it.
	 */
	ProgressDialog dialog;
	private LinearLayout leftText;
	private TextView centerText;
	private TextView date;
	private TextView myteam;
	private TextView vsteam;
	private EditText scoreOne;
	private EditText scoreTwo;
	private EditText trueMoney;
	private ListView listView;

	/**
	 * String form of the game id, e.g. id 42 becomes "42", sent as game_id by MatchCountAsytask.
	 */
	private String gameId;

	private Button confirm;

	MatchCountAdapter adapter;

	/**
	 * The match from the intent; GetData overwrites its score, diufen and incident fields, and
	 * PersonStateAsytask serializes the whole object.
	 */
	private Game_teamSelcet game = null;

	/**
	 * Built from attendList once the attendance request succeeds, with the platform spinner item
	 * and dropdown layouts.
	 */
	ArrayAdapter<Attendance> attendAdapter;

	private List<Attendance> attendList = null;

	ObjectMapper mapper;
	
	/**
	 * Holds the most recent popup, either the submit/save sheet or an attendance-state sheet,
	 * since both methods assign it.
	 */
	PopupWindow popup;
	
	/**
	 * Sent as the "str" parameter; the submit button sets "yes" and the save button sets "sav"
	 * before the post starts.
	 */
	private String saveModen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myteam_manager_matchcount);
		ExitApplication.getInstance().addActivity(this);
		// Used by list rows to hide the soft keyboard before the attendance popup opens.
		imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mapper = ObjecMapperUtils.getInstance().objectMapper;
		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
        // initData must run before getViews, which reads game to fill the header and score fields;
        // the adapter must exist before the loading chain calls appendToList.
        initData();
        getViews();
        setOnClickListener();
		
		adapter = new MatchCountAdapter();
		listView.setAdapter(adapter);
		GetDataAsytask task2 = new GetDataAsytask();
		task2.execute();
	}
	public void initData(){
		// If the extra is missing, game stays null and the getGame_id call throws
		// NullPointerException, so this screen requires that extra.
		game = (Game_teamSelcet) getIntent().getSerializableExtra(
				"com.altabex.entity.Game_teamSelcet");
		gameId = game.getGame_id() + "";
	}

	public void getViews() {
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		date = (TextView) findViewById(R.id.match_date);

		scoreOne = (EditText) findViewById(R.id.record_score1);
		scoreTwo = (EditText) findViewById(R.id.record_score2);
		myteam = (TextView) findViewById(R.id.match_myteam);
		vsteam = (TextView) findViewById(R.id.match_vsteam);

		trueMoney = (EditText) findViewById(R.id.myfoot_record_money);

		listView = (ListView) findViewById(R.id.manager_record);
		confirm = (Button) findViewById(R.id.match_confirm);

		centerText.setText("比赛结果统计");

		// Fields are pre-filled from the stored game, so a game with score 3 shows "3" and
		// unedited fields post their old values back.
		myteam.setText(game.getMyteamname());
		vsteam.setText(game.getGame_vsTeamname());
		date.setText(StringUtils.getTeamDate(game.getAnnounce_date()));
		scoreOne.setText(game.getGame_Score() + "");
		scoreTwo.setText(game.getGame_diufen() + "");
		trueMoney.setText(game.getGame_incident() + "");
	}

	public void setOnClickListener() {
		leftText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				MatchAcountActivity.this.finish();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showCustomAlertDialog();
			}
		});
	}

	/**
	 * Pairs child row i of the ListView with element i of the adapter list, so it relies on every
	 * row being a live child starting at position 0; MatchCountAsytask sizes the list to its full
	 * height so no row is scrolled off or recycled. It always returns true.
	 */
	public boolean GetData() {
		int score = 0;
		EditText count_goal;
		EditText count_zhugong;
		TextView count_state;
		for (int i = 0; i < listView.getChildCount(); i++) {
			Match_playerSon player = (Match_playerSon) adapter.getList().get(i);

			LinearLayout item = (LinearLayout) listView.getChildAt(i);

			count_goal = (EditText) item.findViewById(R.id.count_goal);

			count_zhugong = (EditText) item.findViewById(R.id.count_zhugong);

			// A blank goal field leaves the player's stored goal untouched; "2" sets the goal to 2
			// via Integer.parseInt, which throws NumberFormatException on non-numeric text.
			if (count_goal.getText().toString().length() != 0) {
				player.setPlayer_playergoal(Integer.parseInt(count_goal
						.getText().toString()));

				score += Integer.parseInt(count_goal.getText().toString());

			}
			if (count_zhugong.getText().toString().length() != 0) {
				player.setPlayer_playerAST(Integer.parseInt(count_zhugong
						.getText().toString()));
			}
			// The state label chosen in setStatePopupWindow is stored as the player's
			// attendance_name, so the posted value is the displayed text.
			count_state = (TextView) item.findViewById(R.id.count_state);
			player.setAttendance_name(count_state.getText().toString());
			
		}

		// Empty or all-space input is stored as 0; otherwise the text is parsed as an integer.
		if (scoreOne.getText().toString().trim().length() == 0) {
			game.setGame_Score(0);
		} else {
			game.setGame_Score(Integer.parseInt(scoreOne.getText().toString()));

		}

		if (scoreTwo.getText().toString().trim().length() == 0) {
			game.setGame_diufen(0);
		} else {
			game.setGame_diufen(Integer.parseInt(scoreTwo.getText().toString()));
		}

		// The money field is parsed as a double, so "150.5" becomes 150.5; blank becomes 0.
		if (trueMoney.getText().toString().trim().length() == 0) {
			game.setGame_incident(0);
		} else {
			game.setGame_incident(Double.parseDouble(trueMoney.getText()
					.toString()));
		}
		
		return true;
	}
   // 确认弹框 的弹和框消失监听
    private void showCustomAlertDialog() {
    	// Full-screen popup reusing a layout whose three controls are relabelled as cancel, submit
    	// and save. Submit and save differ only in the saveModen value sent to the server.
    	View view = LayoutInflater.from(this).inflate(R.layout.ydteam_photo, null);
		popup = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		
	
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(view, Gravity.CENTER,0, 0);
			
		Button btnPhoto = (Button) view
				.findViewById(R.id.ydfoot_photo_cancel);
		btnPhoto.setText("取消");
		btnPhoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		//             提交  监听
		 TextView btnCamera = (TextView) view
					.findViewById(R.id.ydteam_camera_camera);
		 btnCamera.setText("提交");
		 btnCamera.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Clicks for which CommenTimeUtils.isContinueClick returns true are ignored,
					// so these actions run only when that check passes.
					if(!CommenTimeUtils.isContinueClick()){
				         // Set before postData because PersonStateAsytask reads saveModen on its
				         // background thread.
				         saveModen = "yes";
				        if(GetData()){
				    	    postData();
				    	    popup.dismiss();	
				        }
						  
					}
					
				}
			});
		 //             保存监听
		 TextView btnSave = (TextView) view.findViewById(R.id.ydteam_photo);
		 btnSave.setText("保存");
		 btnSave.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								if(!CommenTimeUtils.isContinueClick()){
									 saveModen = "sav";
										if(GetData()){
											postData();	
											 popup.dismiss();
										}
								}
								
							}
						});
	}

    
    
	public void postData() {
		PersonStateAsytask personStateTask = new PersonStateAsytask();
		personStateTask.execute();
	}

	
	// 请假，未到，按时到 ，迟到 ，的  框
	private void setStatePopupWindow(final TextView txtState) {
		// Dims the activity window to half opacity and shows a bottom sheet with four attendance
		// choices; each choice writes its label into the row's state view, where GetData later
		// reads it. Dismissal by any path, including cancel, restores full opacity through the
		// dismiss listener.
		backgroundAlpha(0.5f);
		View view = LayoutInflater.from(this).inflate(R.layout.myteam_match_state, null);
		popup = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		
	
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(view, Gravity.BOTTOM,0, 0);
			
		Button btnCancel = (Button) view
				.findViewById(R.id.state_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});		
		TextView tvOntime = (TextView) view.findViewById(R.id.match_state_ontime);		
		tvOntime.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
				txtState.setText("按时到");
				popup.dismiss();
			}
		});
		TextView tvOnlate = (TextView) view.findViewById(R.id.match_state_late);		
		tvOnlate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txtState.setText("迟到");
				popup.dismiss();
			}
		});
		TextView tvOnNocome = (TextView) view.findViewById(R.id.match_state_nocome);		
		tvOnNocome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txtState.setText("未到");
				popup.dismiss();
			}
		});
		TextView tvOnApply = (TextView) view.findViewById(R.id.match_state_apply);		
		tvOnApply.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txtState.setText("请假");
				popup.dismiss();
			}
		});
		popup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}

		});

	}
	public void backgroundAlpha(float bgAlpha)  
	{  
	    // Changes the alpha of the whole activity window, from 0.0 (transparent) to 1.0 (opaque),
	    // as the dim behind popups.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();  
	    lp.alpha = bgAlpha; //0.0-1.0  
	    getWindow().setAttributes(lp);  
	}
	InputMethodManager imm;
	/**
	 * Row adapter using the view-holder pattern: an inflated row keeps its CountView in the tag so
	 * recycled rows skip the findViewById calls. Each bind attaches a fresh click listener bound
	 * to that row's holder, so the state popup writes into the row currently shown.
	 */
	class MatchCountAdapter extends AdapterBase {

		@Override
		protected View getExView(final int position, View convertView,
				ViewGroup parent) {
			final CountView holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(MatchAcountActivity.this)
						.inflate(
								R.layout.myteam_manager_matchcount_items_listview,
								null);
				holder = new CountView();

				holder.name = (TextView) convertView
						.findViewById(R.id.player_name);
				holder.state = (TextView) convertView
						.findViewById(R.id.count_state);
				holder.goal = (EditText) convertView
						.findViewById(R.id.count_goal);

				holder.zhugong = (EditText) convertView
						.findViewById(R.id.count_zhugong);

				convertView.setTag(holder);

			} else {
				holder = (CountView) convertView.getTag();
			}
			// Refers to the activity's adapter field, which is this same adapter instance.
			Match_playerSon player = (Match_playerSon) adapter.getList().get(position);
			holder.name.setText(player.getVip_name());
			holder.state.setText(player.getAttendance_name());
			holder.state.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					imm.hideSoftInputFromWindow(confirm.getWindowToken(), 0); // 隐藏键盘
					setStatePopupWindow(holder.state);
				}
			});
			// Binding always writes the model values, so text typed in a row but not yet copied by
			// GetData is replaced whenever the row is bound again.
			holder.goal.setText(player.getPlayer_playergoal() + "");
			holder.zhugong.setText(player.getPlayer_playerAST() + "");

			return convertView;
		}

		@Override
		protected void onReachBottom() {

		}
	}

	/**
	 * Posts action submitMPResults with the game JSON, the team id from
	 * MyteamManagerActivity.TEAMINFO, the player list JSON, the current VIP's name and saveModen
	 * as "str". messages holds the text shown in the toast afterward.
	 */
	class PersonStateAsytask extends AsyncTask<Integer, Integer, Boolean> {
		String messages = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {

				// Serializes the game and the adapter's player objects after GetData has copied
				// the edited values into them.
				String games = mapper.writeValueAsString(game);
				String mplayer = mapper.writeValueAsString(adapter.getList());

				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("action", "submitMPResults"));
				list.add(new BasicNameValuePair("game", games));
				list.add(new BasicNameValuePair("teamid",
						MyteamManagerActivity.TEAMINFO.getTeamid() + ""));
				list.add(new BasicNameValuePair("mplayer", mplayer));
				list.add(new BasicNameValuePair("vip_name", VIP_DATA
						.getInstance().getVip().getVip_name()));
				list.add(new BasicNameValuePair("str", saveModen));
				JSONObject object = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								MatchAcountActivity.this, HttpRequestUtils.url,
								list));

				// A state of 0 fails and keeps the screen open. A state of 1 or 101 returns true
				// and closes it. Any other state returns false with an empty
				// message. An exception returns false with the failure message.
				if (object.get("state").toString().equals("0")) {
					messages = "保存失败";
					return false;
				} else if(object.get("state").toString().equals("1")){
					messages = "保存成功";
					return true;
				}else if(object.get("state").toString().equals("101")){
					messages = "已被其他管理员提交";
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				messages = "保存失败";
			} catch (IOException e) {
				e.printStackTrace();
				messages = "保存失败";
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The toast below is shown in every case, including after finish when the result is
			// true.
			dialog.cancel();
			if (result) {

				MatchAcountActivity.this.finish();
			}

			Toast.makeText(MatchAcountActivity.this, messages, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Requests all attendance entries for the match's team. A state of "0" or any parse or I/O
	 * exception returns false, which shows nothing and never requests the player list.
	 */
	class GetDataAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> lists = new ArrayList<NameValuePair>();
			lists.add(new BasicNameValuePair("action", "selectAttendanceAll"));
			lists.add(new BasicNameValuePair("teamid", game.getTeamid() + ""));
			try {
				JSONObject object = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								MatchAcountActivity.this, HttpRequestUtils.url,
								lists));
				if (object.get("state").toString().equals("0")) {
					return false;
				} else {
					// Jackson needs a parametric List<Attendance> type, since a raw List.class
					// would deserialize into maps.
					JavaType javaType1 = mapper.getTypeFactory()
							.constructParametricType(List.class,
									Attendance.class);
					attendList = mapper.readValue(object.getString("data"),
							javaType1);

				}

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
			if (result) {

				attendAdapter = new ArrayAdapter<Attendance>(
						MatchAcountActivity.this,
						android.R.layout.simple_spinner_item, attendList);

				attendAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// Started only after attendance loads, so the player rows never appear without the
				// attendance data.
				MatchCountAsytask asytask = new MatchCountAsytask();
				asytask.execute();

			}
		}

	}

	/**
	 * Loads the player records for gameId; on success they are appended to the adapter, on failure
	 * a "no data" toast appears.
	 */
	class MatchCountAsytask extends AsyncTask<Integer, Integer, Boolean> {
		List<Match_playerSon> list = null;

		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> lists = new ArrayList<NameValuePair>();
			lists.add(new BasicNameValuePair("action", "selectMatch_player"));
			lists.add(new BasicNameValuePair("game_id", gameId));
			try {
				JSONObject object = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								MatchAcountActivity.this, HttpRequestUtils.url,
								lists));
				if (object.get("state").toString().equals("0")) {
					return false;

				} else {
					JavaType javaType = mapper.getTypeFactory()
							.constructParametricType(List.class,
									Match_playerSon.class);
					list = mapper.readValue(object.getString("data"), javaType);
				}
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
			if (result) {
				adapter.appendToList(list);
				// Every row is inflated fresh and measured unconstrained to sum the heights, then
				// dividers are added between rows: 3 rows of 100px with a 2px divider give 300 + 2
				// × 2 = 304px. Giving the ListView that fixed height keeps every row a live child
				// for GetData.
				int totalHeight = 0;
				for (int i = 0; i < adapter.getCount(); i++) {
					View listItem = adapter.getView(i, null, listView);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = totalHeight
						+ (listView.getDividerHeight() * (adapter.getCount() - 1));
				listView.setLayoutParams(params);
			} else {
				Toast.makeText(MatchAcountActivity.this, "无数据", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	/**
	 * Row holder cached in each row's tag; zhugong is declared as TextView but holds the assist
	 * EditText from the row layout.
	 */
	public final class CountView {
		public TextView name;
		public TextView state;
		public EditText goal;
		public TextView zhugong;
	}
}
