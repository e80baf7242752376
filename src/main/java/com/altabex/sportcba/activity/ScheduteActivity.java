/*
 * Shows the fixtures of one competition for the user's team, fetched from the server with one row
 * per fixture; the intent's type extra picks one of two modes. setData reads the extras, installs
 * the adapter and listeners, then starts MatchScheduleAsynctask, which appends the parsed Schedule
 * list to the adapter. In mode 1 each row starts ScheduteStateAsytask to label its button, and a
 * tap on the button sends ApplyScheduleAsynctask. In mode 2 a row tap opens CheckPersonActivity,
 * and a tap on the colour area opens ColorsPopupWindow; the chosen colour comes back through
 * mHandler and is posted by ReplaceColor. The row being edited travels through the shared fields
 * currentMacthc and colorpopup, so ReplaceColor always uses the row tapped last.
 */
package com.altabex.sportcba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.MatchesSon;
import com.altabex.entitys.Schedule;
import com.altabex.entitys.VIP_DATA;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.ColorsPopupWindow;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduteActivity extends Activity
{
	private LinearLayout leftText;
	private TextView centerText;
	private SwipeMenuListView listView;
	private MatchScheduleAdapter adapter;
	/**
	 * Mode read from the intent: 1 or 2. It is 0 when the extra is absent, and then getExView and
	 * the row click listener skip both mode branches.
	 */
	private int type;

	/**
	 * Competition whose matches_id is sent by both the fixture fetch and the apply request.
	 */
	private MatchesSon matche;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_match);
		ExitApplication.getInstance().addActivity(this);

		// getViews must run first because setData writes to centerText and listView.
		getViews();
		setData();
	}

	/**
	 * 获取组件
	 * */
	public void getViews()
	{
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		listView = (SwipeMenuListView) findViewById(R.id.match_listview_collect);
		// Pull-to-refresh and load-more stay off because the list is filled once, by the single
		// request started in setData.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setDividerHeight(1);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
	}

	public void setData()
	{
		Intent intent = getIntent();
		type = intent.getIntExtra("come.zenvorio.person_type", 0);

		// Any type other than 1 or 2 leaves the layout's default title in place.
		if (1 == type)
		{
			centerText.setText("比赛赛程");
		}
		else if (2 == type)
		{
			centerText.setText("本队赛程");
		}
		matche = (MatchesSon) intent
				.getSerializableExtra("com.altabex.entitys.matches");

		// The adapter starts empty; MatchScheduleAsynctask.onPostExecute appends the fetched
		// fixtures to this same instance.
		adapter = new MatchScheduleAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				// Only the manager (type 2) opens a fixture's players; taps are ignored while
				// CommenTimeUtils.isContinueClick() returns true.
				if (2 == type && !CommenTimeUtils.isContinueClick())
				{
					Schedule scbedule = (Schedule) parent.getAdapter().getItem(
							position);
					Intent intent = new Intent(ScheduteActivity.this,
							CheckPersonActivity.class);
					Bundle bundle = new Bundle();
					if (2 == type)
					{
						
						// The selected Schedule is passed under the same key this activity
						// received its MatchesSon under, together with type 2.
						bundle.putSerializable("com.altabex.entitys.matches",
								scbedule);
						bundle.putInt("come.zenvorio.person_type", 2);
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}

		});
		leftText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}

		});

		// The fetch starts last, so the adapter and listeners already exist when its result
		// arrives on the UI thread.
		MatchScheduleAsynctask task = new MatchScheduleAsynctask();
		task.execute();
	}

	/**
	 * Maps a colour name to a shirt drawable; for example "红色" gives red_shirt. Any unmatched
	 * value, including null, falls to schedule_what, because equals is called on the literal.
	 */
	public void setShirtColor(ImageView image, String color)
	{
		if ("红色".equals(color))
		{
			image.setImageResource(R.drawable.red_shirt);
		}
		else if ("黄色".equals(color))
		{
			image.setImageResource(R.drawable.yellow_shirt);
		}
		else if ("蓝色".equals(color))
		{
			image.setImageResource(R.drawable.blue_shirt);
		}
		else if ("绿色".equals(color))
		{
			image.setImageResource(R.drawable.green_shirt);
		}
		else if ("橙色".equals(color))
		{
			image.setImageResource(R.drawable.orgine_shirt);
		}
		else if ("紫色".equals(color))
		{
			image.setImageResource(R.drawable.volid_shirt);
		}
		else if ("白色".equals(color))
		{
			image.setImageResource(R.drawable.while_shirt);
		}
		else
		{
			image.setImageResource(R.drawable.schedule_what);
		}
	}

	class MatchScheduleAdapter extends AdapterBase
	{
		/**
		 * Holds the user's side's matche_maem_id, as a string, for the row bound most recently in
		 * mode 1.
		 */
		String currentState = null;

		@Override
		public void onReachBottom()
		{

		}

		@Override
		public View getExView(int position, View convertView, ViewGroup parent)
		{
			MatchScheduleView view = null;
			// Standard holder reuse: views are looked up once when the row is inflated and cached
			// in the tag; recycled rows read them back from the tag.
			if (null == convertView)
			{
				convertView = LayoutInflater.from(ScheduteActivity.this)
						.inflate(R.layout.cba_match_schedute, null);
				view = new MatchScheduleView();
				view.imgColorOne = (ImageView) convertView
						.findViewById(R.id.shedule_color_one);
				view.imgColorTwo = (ImageView) convertView
						.findViewById(R.id.schedule_color_two);
				view.txtDate = (TextView) convertView
						.findViewById(R.id.schedute_date);
				view.txtTeamOne = (TextView) convertView
						.findViewById(R.id.schedute_teamname_one);
				view.txtTeamTwo = (TextView) convertView
						.findViewById(R.id.schedute_teamname_two);
				view.txtPlace = (TextView) convertView
						.findViewById(R.id.schedute_area);
				view.btnApply = (Button) convertView
						.findViewById(R.id.schedule_confirm);
				view.colorLinear = (RelativeLayout) convertView.findViewById(R.id.shedule_color_linear);
				convertView.setTag(view);
			}
			else
			{
				view = (MatchScheduleView) convertView.getTag();
			}
			// Reads from the outer adapter field, which is this same adapter instance.
			final Schedule scbedule = (Schedule) adapter.getList().get(position);
			view.txtDate.setText(StringUtils.getScheduleDate(scbedule.getVs().getVs_plan_date()));
			final String colorOne = scbedule.getMa().getMatche_maem_Jersey();
			final String colorTwo = scbedule.getMb().getMatche_maem_Jersey();
			// The user's team is found by comparing side A's team name with TEAMINFO's. The user's
			// team is always placed on the left with its jersey: if side B is the user's team, B's
			// name and colorTwo go into the "one" views.
			if (scbedule.getMa().getTeam_name().equals(MyteamManagerActivity.TEAMINFO.getTeam_name()))
			{
				view.txtTeamOne.setText(scbedule.getMa().getTeam_name());
				view.txtTeamTwo.setText(scbedule.getMb().getTeam_name());
				setShirtColor(view.imgColorOne, colorOne);
				setShirtColor(view.imgColorTwo, colorTwo);
			}
			else
			{
				view.txtTeamOne.setText(scbedule.getMb().getTeam_name());
				view.txtTeamTwo.setText(scbedule.getMa().getTeam_name());
				setShirtColor(view.imgColorOne, colorTwo);
				setShirtColor(view.imgColorTwo, colorOne);
			}
			
			// A null site shows "无". An empty string shows only the prefix.
			if(scbedule.getVs().getVs_plan_site() == null)
			{
				view.txtPlace.setText("比赛地址:无");
			}
			else
			{
				view.txtPlace.setText("比赛地址:" + scbedule.getVs().getVs_plan_site());
			}
			
			if (1 == type)
			{
				view.btnApply.setVisibility(View.VISIBLE);
				view.btnApply.setEnabled(true);
				ScheduteStateAsytask task;
				if (scbedule.getMa().getTeam_name().equals(MyteamManagerActivity.TEAMINFO.getTeam_name()))
				{
					// The same side test picks which matche_maem_id the status query uses.
					currentState = scbedule.getMa().getMatche_maem_id() + "";
				}
				else
				{
					currentState = scbedule.getMb().getMatche_maem_id() + "";
				}
				task = new ScheduteStateAsytask(view.btnApply, currentState, scbedule.getVs().getMatches_id() + "", scbedule.getVs().getVs_plan_date());
				// The task is stored as the button's tag. When the row is recycled for another
				// position, the older task's onPostExecute sees a different tag and leaves the
				// button alone.
				view.btnApply.setTag(task);
				task.execute();
				final MatchScheduleView view1 = view;
				view.btnApply.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// The side is worked out again at click time, because currentState is
						// overwritten by every row that binds.
						if (scbedule.getMa().getTeam_name().equals(MyteamManagerActivity.TEAMINFO.getTeam_name()))
						{
							currentMacthc = scbedule.getMa().getMatche_maem_id() + "";
						}
						else
						{
							currentMacthc = scbedule.getMb().getMatche_maem_id() + "";
						}
						ApplyScheduleAsynctask task = new ApplyScheduleAsynctask(
								view1.btnApply, currentMacthc);
						task.execute();
					}
				});
			}
			// In mode 2 only the colour area reacts. The popup receives this row's imgColorOne, so
			// mHandler can repaint that image once a colour is picked.
			if (2 == type)
			{
				final MatchScheduleView view1 = view;
				view.colorLinear.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// The colour can only be changed when StringUtils.BooleanCurrentDate
						// accepts the fixture's planned date; otherwise the tap does nothing.
						if(StringUtils.BooleanCurrentDate(scbedule.getVs().getVs_plan_date()))
						{
							// The choices come from the team's own colour string, parsed by
							// StringUtils.getColors.
							List<LinkedHashMap<String, Object>> listItems = StringUtils.getColors(MyteamManagerActivity.TEAMINFO.getTeam_colour());
							if (scbedule.getMa().getTeam_name().equals(MyteamManagerActivity.TEAMINFO.getTeam_name()))
							{
								currentMacthc = scbedule.getMa().getMatche_maem_id() + "";
							}
							else
							{
								currentMacthc = scbedule.getMb().getMatche_maem_id() + "";
							}
							// Each tap replaces colorpopup. The handler therefore always repaints
							// the image of the popup opened last.
							colorpopup = new ColorsPopupWindow(
									ScheduteActivity.this, listItems,
									view1.imgColorOne, mHandler);
							colorpopup.selectColors();
						}
					}
				});
				view.imgColorOne.clearFocus();
			}
			return convertView;
		}

	}

	final class MatchScheduleView
	{
		public TextView txtTeamOne;
		public TextView txtTeamTwo;
		public TextView txtDate;
		public TextView txtPlace;
		public Button btnApply;
		public ImageView imgColorOne;
		public ImageView imgColorTwo;
		private RelativeLayout colorLinear;
	}

	ColorsPopupWindow colorpopup;

	/**
	 * Runs on the thread that built the activity. A message with what == 1 carries the picked
	 * colour under "Tshirt": the image is repainted first, then ReplaceColor posts the colour for
	 * currentMacthc. Other message codes are ignored.
	 */
	final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 1)
			{
				String color = msg.getData().getString("Tshirt");
				setShirtColor(colorpopup.getImage(), color);
				ReplaceColor replaceColor = new ReplaceColor(color);
				replaceColor.execute();
			}
		}
	};
	/**
	 * Written by both the apply click and the colour click, and read by ReplaceColor when it
	 * builds its request.
	 */
	String currentMacthc;

	/** 获取赛程异步访问方法 **/
	class MatchScheduleAsynctask extends AsyncTask<Integer, Integer, Boolean>
	{
		/**
		 * Filled only when the server reports success; otherwise it stays null and onPostExecute
		 * does not touch the adapter.
		 */
		List<Schedule> schedule;

		@Override
		protected Boolean doInBackground(Integer... params)
		{
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectTeam_Mvs"));
			param.add(new BasicNameValuePair("matches_id", matche.getMatches_id() + ""));
			param.add(new BasicNameValuePair("teamid", MyteamManagerActivity.TEAMINFO.getTeamid() + ""));
			ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
			try
			{
				String jsonStr = CustomHttpClient.PostFromWebByHttpClient(
						ScheduteActivity.this, HttpRequestUtils.url, param);
				JSONObject json = new JSONObject(jsonStr);
				String state = json.get("state").toString();
				// A state of "0" means failure. Any other state leads to parsing "data" as a JSON
				// array of Schedule.
				if (state.equals("0"))
				{
					return false;
				}
				JavaType javaType = mapper.getTypeFactory()
						.constructParametricType(List.class, Schedule.class);
				schedule = mapper.readValue(json.getString("data"), javaType);
				return true;
			} catch (JSONException e)
			{
				// JSON and IO failures are logged and reported as false, so the list simply stays
				// empty.
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if (result)
			{
				// Appends rather than replaces, so each run of this task adds rows after the
				// existing ones.
				adapter.appendToList(schedule);
			}
		}

	}

	/** 列表ListView每个报名Button点击事件 **/

	class ApplyScheduleAsynctask extends AsyncTask<Integer, Integer, Boolean>
	{
		Button btn;
		String matche_maem_id;
		/**
		 * Default toast text, kept when the request throws before any state is read.
		 */
		String messages = "报名失败";

		public ApplyScheduleAsynctask(Button btn, String matche_maem_id)
		{
			this.btn = btn;
			this.matche_maem_id = matche_maem_id;
		}

		@Override
		protected Boolean doInBackground(Integer... params)
		{
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "addEnter"));
			param.add(new BasicNameValuePair("matches_id", matche.getMatches_id() + ""));
			param.add(new BasicNameValuePair("teamid", MyteamManagerActivity.TEAMINFO.getTeamid() + ""));
			param.add(new BasicNameValuePair("vip_id", VIP_DATA.getInstance().getVip().getVip_id() + ""));
			param.add(new BasicNameValuePair("matche_maem_id", matche_maem_id));
			try
			{
				String jsonStr = CustomHttpClient.PostFromWebByHttpClient(
						ScheduteActivity.this, HttpRequestUtils.url, param);
				JSONObject json = new JSONObject(jsonStr);
				String state = json.get("state").toString();
				if (state.equals("0"))
				{
					messages = "报名失败";
					return false;
				}
				// "101" means the team has already signed up, and it counts as success, so the
				// button is disabled just as for a new sign-up.
				if (state.equals("101"))
				{
					messages = "已报名";
					return true;
				}
				// "102" fails with the suspended text. Any state other than "0", "101" or "102" is
				// treated as success.
				if (state.equals("102"))
				{
					messages = "停赛中";
					return false;
				}
				return true;
			} catch (JSONException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if (result)
			{
				btn.setEnabled(false);
				btn.setText("已报名");
			}
			else
			{
				Toast.makeText(ScheduteActivity.this, messages, Toast.LENGTH_LONG).show();
				// Only the suspended case relabels the button. A plain failure shows the toast and
				// leaves the button usable for another try.
				if ("停赛中".equals(messages))
				{
					btn.setText("停赛中");
				}
			}
		}
	}

	/** 更改球衣异步访问的方法 **/
	class ReplaceColor extends AsyncTask<Integer, Integer, Boolean>
	{

		String color = null;

		public ReplaceColor(String color)
		{
			this.color = color;
		}

		@Override
		protected Boolean doInBackground(Integer... params)
		{
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "UpdateM_maem"));
			// Uses the currentMacthc value present when the background step runs, which is the row
			// from the latest colour or apply tap.
			param.add(new BasicNameValuePair("matche_maem_id", currentMacthc));
			param.add(new BasicNameValuePair("colur", color));
			try
			{
				String jsonStr = CustomHttpClient.PostFromWebByHttpClient(
						ScheduteActivity.this, HttpRequestUtils.url, param);
				JSONObject json = new JSONObject(jsonStr);
				// Only "0" counts as failure; every other state is reported as a successful jersey
				// change.
				String state = json.get("state").toString();
				if (state.equals("0"))
				{
					return false;
				}
				return true;
			} catch (JSONException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if (result)
			{
				Toast.makeText(ScheduteActivity.this, "更改球衣成功",
						Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(ScheduteActivity.this, "更改球衣失败",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/** 请求网络判断每个队员报名的状态 **/
	class ScheduteStateAsytask extends AsyncTask<Integer, Integer, Boolean>
	{
		private Button btn;
		private String matche_maem_id;
		private String matches_id;
		private String messages;
		private String date;

		public ScheduteStateAsytask(Button btn, String matche_maem_id,
				String matches_id, String date)
		{
			this.btn = btn;
			this.matche_maem_id = matche_maem_id;
			this.matches_id = matches_id;
			this.date = date;
		}

		@Override
		protected Boolean doInBackground(Integer... params)
		{
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "enter_state"));
			param.add(new BasicNameValuePair("vip_id",VIP_DATA.getInstance().getVip().getVip_id()+""));
			param.add(new BasicNameValuePair("matches_id", matches_id));
			param.add(new BasicNameValuePair("teamid", MyteamManagerActivity.TEAMINFO.getTeamid()+""));
			param.add(new BasicNameValuePair("matche_maem_id", matche_maem_id));
			try
			{
				String jsonStr = CustomHttpClient.PostFromWebByHttpClient(
						ScheduteActivity.this, HttpRequestUtils.url, param);
				JSONObject json = new JSONObject(jsonStr);
				String state = json.get("state").toString();
				// "0" and "1" both mean already signed up, "101" means still open (label "报名"),
				// and "102" means suspended.
				if (state.equals("0") || state.equals("1"))
				{
					messages = "已报名";
					return true;
				}
				else if (state.equals("101"))
				{
					messages = "报名";
					return false;
				}
				else if (state.equals("102"))
				{
					messages = "停赛中";
					return false;
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			// Drops the result if the button has since been rebound to a newer task by getExView.
			if (btn.getTag() != this)
			{
				return;
			}
			btn.setText(messages);
			// Already signed up or suspended rows stop taking clicks. Open rows keep whatever
			// clickable state the recycled button had.
			if ("已报名".equals(messages) || "停赛中".equals(messages))
			{
				btn.setClickable(false);
			}
			// Whatever the state, a fixture whose date StringUtils.BooleanCurrentDate rejects also
			// stops taking clicks.
			if (!StringUtils.BooleanCurrentDate(date))
			{
				btn.setClickable(false);
			}
		}

	}
}
