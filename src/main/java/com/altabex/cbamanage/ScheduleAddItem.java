/*
 * Lets the user build a named item of matches for the match id passed in the "matches_id" intent
 * extra and send it to the server. onCreate loads the grouped applicant teams in the background,
 * and the team pickers later read that map. Each row tapped in by the add button puts a CraetGp_vs
 * into the adapter and a name map into schedule at the same index. getExView binds rows from both
 * lists. Confirm checks the item name and that every row has both teams, then posts the serialized
 * adapter list and closes the screen on success.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.CraetGp_vs;
import com.altabex.entitys.Matches_applySon;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.interfaces.selecteTeamLm;
import com.altabex.myListview.SwipeMenu;
import com.altabex.myListview.SwipeMenuCreator;
import com.altabex.myListview.SwipeMenuItem;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.DatePopupWindow;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAddItem extends Activity {

	// data
	private EditText item_name;
	private TextView textname;
	private LinearLayout linerAdd, back;
	private SwipeMenuListView listView;
	private Button btnConfirm;

	/**
	 * Its list holds the CraetGp_vs rows, and that list is what PostGroupTeamAsytask serializes
	 * and sends.
	 */
	ScheduteAdapter scheduleAdapter = new ScheduteAdapter();
	/**
	 * Set on the UI thread by the confirm handler just before PostGroupTeamAsytask starts, which
	 * reads it in the background.
	 */
	String  itemName = null;
	/**
	 * Sent as matches_id + "", so a missing extra goes out as the text "null".
	 */
	String matches_id;
	InputMethodManager imm;
	/**
	 * Filled by GroupTeamsAsytask; it stays null until that load succeeds, and the pickers are
	 * handed whatever it holds at tap time.
	 */
	Map<String, List<Matches_applySon>> map = null;
	DatePopupWindow datePopup = null;
	MessageErrPopupWindow err = null;
	ObjectMapper mapper ;
	/**
	 * Parallel to the adapter list: entry i holds the shown names of row i's teams under
	 * "team_one" and "team_two", starting as "".
	 */
	List<Map<String, Object>> schedule= new ArrayList<Map<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mapper, err and imm are set before the views and listeners, because the listeners and
		// tasks use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_add_match_item);
		mapper = ObjecMapperUtils.getInstance().objectMapper;
		err = new MessageErrPopupWindow(ScheduleAddItem.this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getViews();
		setOnClickListener();
		// Started last, so the team map may still be null while the user adds the first rows.
		GroupTeamsAsytask task = new GroupTeamsAsytask();
		task.execute();
	}

	private void getViews() {
		back = (LinearLayout) findViewById(R.id.lefttext);
		textname = (TextView) findViewById(R.id.textname);
		linerAdd = (LinearLayout) findViewById(R.id.baby_add);
		listView = (SwipeMenuListView) findViewById(R.id.baby_list);
		item_name = (EditText) findViewById(R.id.item_name);
		btnConfirm = (Button) findViewById(R.id.item_confirm);
		listView.setAdapter(scheduleAdapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		textname.setText("添加比赛项");
		matches_id=this.getIntent().getStringExtra("matches_id");
	}

	public void setOnClickListener() {
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The creator adds only one menu item, so index 0 is the delete action.
				switch (index) {
				case 0:
					// delete
					scheduleAdapter.remove(position);
					// Both lists lose the same position so row i still pairs with schedule entry i
					// on the next bind.
					schedule.remove(position);
					break;

				}
				return false;
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		linerAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommenTimeUtils.isContinueClick()) {
					CraetGp_vs craetGp_vs = new CraetGp_vs();
					// Every row uses round 1; getExView sets it again on each bind.
					craetGp_vs.setVs_plan_lun(1);
					Map<String,Object> map = new HashMap<>();
					map.put("team_one", "");
					map.put("team_two", "");
					// The name map goes into schedule before addItem notifies the adapter, so
					// schedule.get(position) already exists when the new row is bound.
					schedule.add(map);
					scheduleAdapter.addItem(craetGp_vs);

				}
			}

		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(btnConfirm.getWindowToken(), 0); 
				if (!CommenTimeUtils.isContinueClick()) {

					// Trimmed first, so a name of only spaces counts as empty and shows the error.
					itemName = item_name.getText().toString().trim();
					if (itemName.length() == 0) {
						err.setErrorMessage("项目名称不能为空");
					} else {
						// check
						if (allTeamsPicked(scheduleAdapter.getList())) {
							PostGroupTeamAsytask task = new PostGroupTeamAsytask();
							task.execute();
						}
					}

				}
			}
		});

	}

	private SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem openItem = new SwipeMenuItem(ScheduleAddItem.this);
			openItem.setBackground(R.color.top_bg);
			// Width is 90dp in pixels, via dp2px.
			openItem.setWidth(dp2px(90));
			openItem.setTitle("删除");
			openItem.setTitleSize(18);
			openItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(openItem);
		}
	};

	private int dp2px(int dp) {
		// Scales by screen density and truncates, e.g. density 1.5 gives 90dp = 135 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	/**
	 * 检查参数
	 */
	private boolean allTeamsPicked(List<CraetGp_vs> list) {
		
		// Stops at the first row whose aid or bid is 0, treating 0 as "no team picked". An empty
		// list passes, so an item with no rows can be submitted.
		for (CraetGp_vs graet : list) {

			// check
			if (graet.getAid() == 0 || graet.getBid() == 0) {
				err.setErrorMessage("请填写好比赛球队");
				return false;
			}

		}
		return true;
	}

	class ScheduteAdapter extends AdapterBase {
		@Override
		protected void onReachBottom() {

		}

		@Override
		protected View getExView(final int position, View convertView, ViewGroup parent) {
			final ScheduteView holder;
			// Inflates and caches the child views only for a new row view; recycled views reuse
			// their holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ScheduleAddItem.this).inflate(R.layout.manager_schedule_group_item,
						null);
				holder = new ScheduteView();
				holder.edtDate = (EditText) convertView.findViewById(R.id.group_date);
				holder.txtTeamOne = (TextView) convertView.findViewById(R.id.team_one_spinner);
				holder.txtTeamTwo = (TextView) convertView.findViewById(R.id.team_two_spinner);
				holder.txtPlace = (EditText) convertView.findViewById(R.id.group_place);
				convertView.setTag(holder);
			} else {
				holder = (ScheduteView) convertView.getTag();
			}
			// The entity and its name map are both taken at the same position, which is why adds
			// and removes must keep the two lists aligned.
			final CraetGp_vs graet = (CraetGp_vs) getList().get(position);
			final Map<String, Object> maps = schedule.get(position);
			graet.setVs_plan_lun(1);
			holder.edtDate.setText(StringUtils.getScheduleDate(graet.getVs_plan_date()));
			// text one
			holder.txtTeamOne.setText(maps.get("team_one").toString());
			// text two
			holder.txtTeamTwo.setText(maps.get("team_two").toString());
			// drop the watcher of the row bound before, so that it does not write this place into another match
			if (holder.placeWatcher != null) {
				holder.txtPlace.removeTextChangedListener(holder.placeWatcher);
			}
			// The new watcher is not attached yet, so loading the stored place here does not write
			// back into any entity.
			holder.txtPlace.setText(graet.getVs_plan_site());

			// date click
			holder.edtDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imm.hideSoftInputFromWindow(holder.txtTeamOne.getWindowToken(), 0); 
					datePopup = new DatePopupWindow(ScheduleAddItem.this, new SelecteTeam() {

						@Override
						public void selecteTeam(String tag, Object arg) {
							String date = arg.toString();
							// Dates shorter than 4 characters are ignored and the row keeps its
							// previous date.
							if (date.length() >= 4 ) {
								graet.setVs_plan_date(date);
								holder.edtDate.setText(StringUtils.getScheduleDate(date));
							}
						}
					}, 2);
					datePopup.selectTime();
				}
			});

			// select team one
			holder.txtTeamOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imm.hideSoftInputFromWindow(holder.txtTeamOne.getWindowToken(), 0); 
					// The picker gets the shared team map, which is still null if the load has not
					// finished or failed.
					new selecteTeamLm(ScheduleAddItem.this, null, new SelecteTeam() {
						@Override
						public void selecteTeam(String tag, Object arg) {
							Matches_applySon matches = (Matches_applySon) arg;
							holder.txtTeamOne.setText(matches.getTeam_name());
							// Stores the apply id as the team one id, which allTeamsPicked then
							// sees as nonzero.
							graet.setAid(matches.getApply_id());
							// The name is also kept in maps, because a rebound row reads its shown
							// names from schedule, not from the entity.
							maps.put("team_one", matches.getTeam_name());
						}
					}, map).SelecteTeamPop();
				}
			});

			// select team two
			holder.txtTeamTwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imm.hideSoftInputFromWindow(holder.txtTeamTwo.getWindowToken(), 0); 
					new selecteTeamLm(ScheduleAddItem.this, null, new SelecteTeam() {
						@Override
						public void selecteTeam(String tag, Object arg) {
							Matches_applySon matches = (Matches_applySon) arg;
							holder.txtTeamTwo.setText(matches.getTeam_name());
							graet.setBid(matches.getApply_id());
							maps.put("team_two", matches.getTeam_name());
						}
					}, map).SelecteTeamPop();
				}
			});
			// The watcher is stored in the holder so the next bind of this view can remove it.
			holder.txtPlace.addTextChangedListener(holder.placeWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each edit writes the trimmed text of the field into this row's entity, so
					// the site is up to date when confirm serializes it.
					String editable = holder.txtPlace.getText().toString().trim();
					graet.setVs_plan_site(editable);

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			return convertView;

		}

		public void remove(int position) {
			// Removing by int index drops the row at that position and notifies the list to
			// redraw.
			getList().remove(position);
			notifyDataSetChanged();
		}

		public void addItem(Object o) {
			getList().add(o);
			notifyDataSetChanged();
		}
	}

	/**
	 * Posts action getGps_applys for this match. A state of "0", a response that is not JSON, or a
	 * parse error all yield false. Otherwise the "data" string is parsed into team lists keyed by
	 * string.
	 */
	class GroupTeamsAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "getGps_applys"));
			param.add(new BasicNameValuePair("matches_id", matches_id+ ""));
			try {
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(ScheduleAddItem.this, HttpRequestUtils.url, param));
				if (json.get("state").toString().equals("0")) {
					return false;
				} else {
					map = mapper.readValue(json.getString("data"),
							new TypeReference<Map<String, List<Matches_applySon>>>() {
							});
					System.out.println(map);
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
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			// On failure only a toast is shown; map stays null and there is no retry.
			if (!aBoolean) {
				Toast.makeText(ScheduleAddItem.this, "加载球队失败", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 提交
	 */
	class PostGroupTeamAsytask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {

			try {

				// Every row is serialized with the shared Jackson mapper, so whatever date, site,
				// team ids and round each entity holds are sent.
				String craetlist = mapper.writeValueAsString(scheduleAdapter.getList());
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "craetGp_vs"));
				param.add(new BasicNameValuePair("packet_name", itemName));
				param.add(new BasicNameValuePair("matches_id", matches_id + ""));
				param.add(new BasicNameValuePair("ListCraetGp_vs", craetlist));
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(ScheduleAddItem.this, HttpRequestUtils.url, param));
				// A state of "0" means the server refused the item. JSON or IO errors fall through
				// to false as well.
				if (json.get("state").toString().equals("0")) {
					return false;
				} else {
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
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			if (aBoolean) {
				// The screen closes only on success; on failure it stays open with its rows so the
				// user can submit again.
				finish();
				Toast.makeText(ScheduleAddItem.this, "提交成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ScheduleAddItem.this, "提交失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	public final class ScheduteView {
		public EditText edtDate;
		public TextView txtTeamOne;
		public TextView txtTeamTwo;
		public EditText txtPlace;
		/**
		 * The watcher bound last to txtPlace, which getExView removes before rebinding this view.
		 */
		public TextWatcher placeWatcher;
	}
}
