/*
 * Android fragment that collects a match announcement form, checks it, fills an Announce object
 * and posts it to the server on a background task. The host must call setCurrentType before
 * initData runs. initData then finds the views, adjusts the header for the chosen type and wires
 * the listeners. Pressing publish runs getViewsData. If the form is valid, MatchsPublishAsytask
 * serializes the announcement and builds parameters with publish or match, depending on
 * currentType. The opponent's team id arrives separately through the Handler from getHandler, and
 * on success the host activity is told through OnListSelectedListener.
 */
package com.altabex.myteam.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Announce;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.home.fragment.BaseFragment;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.myview.MultiRadioGroup;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.DatePopupWindow;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.util.CommenTimeUtils;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛信息发布界面
 */
public class InfoPublish extends BaseFragment {

	public static final int TEAM_LIST = 2;

	private EditText title, date, place, phone, accountMoney,
			accountPerson, vshis,closeDate;
	private TextView color;
	private Button publish;
	private RadioGroup hispayModen;
	private MultiRadioGroup thispayModen, matchModen;
	/**
	 * Stays null until mHandler receives a what == 4 message. Validation requires it only for
	 * CURRENT_TWO, and match sends it as vsteamid.
	 */
	private String matchTeamId;// 约战的对手球队的id

	private TextView centerText;// 球队队名标题
	private LinearLayout linear;
	/**
	 * Compared with CURRENT_ONE and CURRENT_TWO. With any other value, such as the default 0,
	 * initData skips both header branches and doInBackground gets a null param list, so publishing
	 * reports failure.
	 */
	private int currentType;// 球队类型 约战 or 征集
	ImageView imageGuide;// 中间导航 图片推广
	MessageErrPopupWindow messageErr;
	private int team_id;// 球队数据库id

	View view;
	/**
	 * 支付方式选择
	 */
	RadioButton hisPayModenBtn, thisPayModenBtn, matchModenBtn;
	/**
	 * 数据封裝对象
	 */
	Announce announce;
	/**
	 * Built once in initData, shown in onPreExecute and cancelled in onPostExecute, so one dialog
	 * instance serves every publish attempt.
	 */
	ProgressDialog dialog;
	
	InputMethodManager imm;

	final int CURRENT_ONE = 1;// 征集
	final int CURRENT_TWO = 2;// 约战

	MainFragment.OnListSelectedListener listSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement the listener or attaching fails. The reference is
			// used after a successful publish to switch the host's list.
			listSelectedListener = (MainFragment.OnListSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnListSelectedListener");
			// 实现setOnListSelectedListener接口,异常处理防止报错
		}
	}

	@Override
	public View initView(LayoutInflater inflater) {

		// Inflated without a parent. The returned view is kept in the field because getViews and
		// the radio listeners look up children through it.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.myteam_info_publish, null);

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Reads the team id from the static TEAMINFO on MyteamManagerActivity, so that object must
		// already be set when this fragment initializes.
		team_id = MyteamManagerActivity.TEAMINFO.getTeamid();

		// Must run before the type branch, which uses centerText, linear, imageGuide and vshis.
		getViews();

		if (currentType == CURRENT_ONE) {
			
			centerText.setText("比赛信息发布");
			linear.setClickable(false);
			imageGuide.setVisibility(View.GONE);
			vshis.setFocusable(true);
		} else if (currentType == CURRENT_TWO) {
			
			centerText.setText("约战");
			vshis.setFocusable(false);
			vshis.setVisibility(View.GONE);
			vshis.setEnabled(true);
		}

		// One Announce is reused across attempts; each successful validation overwrites its
		// fields.
		announce = new Announce();
		setOnClickListener();

		messageErr = new MessageErrPopupWindow(getActivity());

		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", getActivity());
	}

	/**
	 * 获取所有的控件信息
	 */
	public void getViews() {

		title = (EditText) view.findViewById(R.id.info_name);
		vshis = (EditText) view.findViewById(R.id.info_match);
		date = (EditText) view.findViewById(R.id.info_date);
		closeDate = (EditText)view.findViewById(R.id.info_close_date);
		place = (EditText) view.findViewById(R.id.info_match_place);
		color = (TextView) view.findViewById(R.id.info_color);
		phone = (EditText) view.findViewById(R.id.info_phone);
		accountMoney = (EditText) view.findViewById(R.id.info_money);
		hispayModen = (RadioGroup) view.findViewById(R.id.info_group_paymode);
		thispayModen = (MultiRadioGroup) view
				.findViewById(R.id.info_this_paymode);
		matchModen = (MultiRadioGroup) view
				.findViewById(R.id.info_group_matchmoden);
		accountPerson = (EditText) view.findViewById(R.id.info_matchcount);
		publish = (Button) view.findViewById(R.id.info_publish);

		// These three views are looked up in the activity's layout, not in the inflated fragment
		// view.
		centerText = (TextView) getActivity().findViewById(R.id.textname);
		linear = (LinearLayout) getActivity().findViewById(R.id.info_linear);
		imageGuide = (ImageView) getActivity().findViewById(R.id.publish_image);
	}

	public void setOnClickListener() {

		// Captures the buttons already checked in the layout, so getViewsData can read their tags
		// even if the user never changes a selection. The listeners below replace them on each
		// change.
		hisPayModenBtn = (RadioButton) getActivity().findViewById(
				hispayModen.getCheckedRadioButtonId());
		thisPayModenBtn = (RadioButton) getActivity().findViewById(
				thispayModen.getCheckedRadioButtonId());
        matchModenBtn = (RadioButton) getActivity().findViewById(matchModen.getCheckedRadioButtonId());
		// 单个互斥选择按钮
		hispayModen
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {

						int radioButtonId = group.getCheckedRadioButtonId();
						// Looks the button up in the fragment view by the group's current checked
						// id, keeping the field in step with the selection.
						hisPayModenBtn = (RadioButton) view
								.findViewById(radioButtonId);
					}
				});

		// 多个互斥选择按钮
		thispayModen
				.setOnCheckedChangeListener(new MultiRadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(MultiRadioGroup group,
							int checkedId) {

						thisPayModenBtn = (RadioButton) view
								.findViewById(checkedId);
					}
				});
		// 多个互斥选择按钮
		matchModen
				.setOnCheckedChangeListener(new MultiRadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(MultiRadioGroup group,
							int checkedId) {

						matchModenBtn = (RadioButton) view
								.findViewById(checkedId);
					}
				});

		// 发布点击
		publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Ignores the tap when CommenTimeUtils.isContinueClick returns true, so rapid taps
				// do not start a second upload.
				if (CommenTimeUtils.isContinueClick())
					return;

				// The task starts only when validation returned true and announce has been filled.
				if (getViewsData()) {
					MatchsPublishAsytask task = new MatchsPublishAsytask();
					task.execute();
				}
			}
		});
         //添加监听 报名截至日期
		closeDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before the date popup opens over the field.
				imm.hideSoftInputFromWindow(closeDate.getWindowToken(), 0);
				DatePopupWindow dates = new DatePopupWindow(getActivity(), new SelecteTeam() {
					
					@Override
					public void selecteTeam(String select, Object type) {
						// The callback's second argument becomes the field text; the first is
						// ignored.
						closeDate.setText(type.toString());
						
					}
				}, 2);
				dates.selectTime();
			}
		});
			
		//选择比赛时间
		date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(date.getWindowToken(), 0);
				// The match time can only be picked after the closing date is filled. Otherwise a
				// toast asks for it and no popup opens.
				if(TextUtils.isEmpty(closeDate.getText().toString()))
				    Toast.makeText(getActivity(), "请填写报名截止时间", Toast.LENGTH_LONG).show();
				else{
					DatePopupWindow dates = new DatePopupWindow(getActivity(), new SelecteTeam() {
						@Override
						public void selecteTeam(String select, Object type) {
							date.setText(type.toString());
						}
					}, 2);
					dates.selectTime();
				}
			}
		});
		
		// One watcher serves both date fields, so editing either re-runs the same date checks. Its
		// setText("") calls re-enter the watcher, but by then one field is empty, so the nested
		// check ends.
		date.addTextChangedListener(textWatcher);
		closeDate.addTextChangedListener(textWatcher);
	}
		TextWatcher textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// With both dates filled, StringUtils.getBooleanDate compares match time with
				// closing date, and a false result clears the match time. With only the closing
				// date filled, it is checked against the current time instead and cleared if
				// rejected.
				if (!TextUtils.isEmpty(date.getText().toString()) && !TextUtils.isEmpty(closeDate.getText().toString())) {
					if (!StringUtils.getBooleanDate(date.getText().toString(), closeDate.getText().toString())) {
						messageErr.setErrorMessage("截止时间不能大于报名时间");
						date.setText("");
					}
				} else {
					if(!TextUtils.isEmpty(closeDate.getText().toString())){
						if (!StringUtils.BooleanCurrentDate(closeDate.getText().toString())) {
							closeDate.setText("");
							messageErr.setErrorMessage("报名截止时间不能大于当前时间");
						}
					}
				}
			}
		};

	/**
	 * 时间转换
	 */
	public String setDate(String dateStr) {
		// Reparses a "yyyy.MM.dd HH:mm" string and rewrites it as "yyyy-MM-dd HH:mm", swapping
		// only the dots for dashes.
		SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		Date dateNew = null;
		try {
			dateNew = df.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return simpleFormat.format(dateNew);
	}

	/**
	 * 对发布选项进行验证
	 */
	public boolean getViewsData() {
		// Fields are checked in order: title, opponent name, match time, closing date, place,
		// color, phone, budget and head count. The first failing field shows its own message and
		// the method returns false.
		boolean valid = false;
		if (title.getText().toString().trim() != null
				&& title.getText().toString().trim().length() != 0) {
			if (vshis.getText().toString().trim() != null
					&& vshis.getText().toString().length() != 0) {
				if (date.getText().toString().trim() != null
						&& date.getText().toString().length() != 0) {
					if (closeDate.getText().toString().trim() != null
							&& closeDate.getText().toString().length() != 0) {
						if (place.getText().toString().trim() != null
								&& place.getText().toString().length() != 0) {
							if (color.getText().toString().trim() != null
									&& color.getText().toString().length() != 0) {
								// StringUtils.verifyPhone returning null is treated as a rejected
								// number.
								if (StringUtils.verifyPhone(phone) == null) {
									messageErr.setErrorMessage("手机号码不正确");
								} else {
									if (accountMoney.getText().toString()
											.trim() != null
											&& accountMoney.getText()
													.toString().length() != 0) {
										if (accountPerson.getText().toString()
												.trim() != null
												&& accountPerson.getText()
														.toString().length() != 0) {

											// Only the CURRENT_TWO type needs an opponent id,
											// which must have come through mHandler.
											if (currentType == CURRENT_TWO
													&& matchTeamId == null) {
												Toast.makeText(getActivity(),
														"比赛对手不能为空",
														Toast.LENGTH_LONG).show();
											} else {
												announce.setAnnounce_explain(title
														.getText().toString());
												announce.setAnnounce_date(date
														.getText().toString());
												announce.setAnnounce_closedate(closeDate.getText().toString());
												announce.setAnnounce_Location(place
														.getText().toString());
												announce.setAnnounce_Jersey(color
														.getText().toString());
												announce.setAnnounce_phone(phone
														.getText().toString());
												// A budget that does not parse returns false at
												// once. The fields set just above stay on announce
												// until the next valid attempt overwrites them.
												try {
													announce.setAnnounce_budget(Double
															.parseDouble(accountMoney
																	.getText()
																	.toString()));
												} catch (NumberFormatException e) {
													messageErr.setErrorMessage("预算经费格式不正确");
													return false;
												}
												// The payment and match-mode ids come from the tags
												// of the selected radio buttons, so each tag must be
												// an integer string.
												announce.setMyteammp_id(Integer
														.parseInt(thisPayModenBtn
																.getTag()
																.toString()));
												announce.setMp_id(Integer
														.parseInt(hisPayModenBtn
																.getTag()
																.toString()));
												announce.setRacetype_id(Integer
														.parseInt(matchModenBtn
																.getTag()
																.toString()));
												announce.setAnnounce_renshu(Integer
														.parseInt(accountPerson
																.getText()
																.toString()));
												announce.setTeamid(team_id); 
												valid = true;
											}

										} else {
											messageErr.setErrorMessage("人数不能为空");
										}
									} else {
										messageErr.setErrorMessage("预算经费不能为空");
									}
								}

							} else {
								messageErr.setErrorMessage("球队颜色不能为空");
							}

						} else {
							messageErr.setErrorMessage("比赛场地不能为空");
						}
				    }else {
				    	messageErr.setErrorMessage("报名截止时间不能为空");
				    }
				} else {
					messageErr.setErrorMessage("比赛时间不能为空");
				}
			} else {
				messageErr.setErrorMessage("比赛对手不能为空");
			}
		} else {
			messageErr.setErrorMessage("比赛主题不能为空");
		}
		
		return valid;
	}

	/**
	 * 征集 参数
	 * 
	 * @param announceJson
	 */
	public List<NameValuePair> publish(String announceJson) {

		// The announcement type sends the typed opponent name as vsteamName, with action
		// addAnnounceOut.
		String vsteamName = vshis.getText().toString();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action", "addAnnounceOut"));
		param.add(new BasicNameValuePair("announce", announceJson));
		param.add(new BasicNameValuePair("vsteamName", vsteamName));
		return param;
	}

	/**
	 * 约战 参数
	 * 
	 * @param announceJson
	 */
	public List<NameValuePair> match(String announceJson) {

		// The match type sends the opponent's id from matchTeamId instead of a name, with action
		// addAnnounceIndoor.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action", "addAnnounceIndoor"));
		param.add(new BasicNameValuePair("announce", announceJson));
		param.add(new BasicNameValuePair("vsteamid", matchTeamId));
		return param;
	}

	/**
	 * 比赛信息发布
	 * 
	 */
	class MatchsPublishAsytask extends
			AsyncTask<Integer, Integer, Boolean> {
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			String json = null;
			// 关系对象转换成json数据
			List<NameValuePair> param = null;
			// Uses the shared ObjectMapper from ObjecMapperUtils to turn announce into the JSON
			// string sent as the announce parameter.
			ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;

			try {
				json = mapper.writeValueAsString(announce);
				// 参数封装成NameValuePair
				if (currentType == CURRENT_ONE) {
					param = publish(json);
				} else if (currentType == CURRENT_TWO) {
					param = match(json);
				}

				// Reached when currentType is neither known value; the request is skipped and
				// failure is reported.
				if (param == null) {
					return false;
				}

				// A blocking POST to HttpRequestUtils.url; it runs here because doInBackground is
				// off the UI thread.
				String result = CustomHttpClient.PostFromWebByHttpClient(
						getActivity(), HttpRequestUtils.url, param);

				JSONObject json1 = new JSONObject(result);

				// Only a state of "0" means failure; any other value counts as success. A response
				// with no state key, or one that is not JSON, throws JSONException and ends at
				// return false.
				if (json1.get("state").toString().equals("0")) {
					return false;
				}else {
					return true;
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;

		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);
			// Cancels the dialog before any result message, on success or failure alike.
			dialog.cancel();
			if (result) {
				
				// Passes 0 to the host's list listener after a successful publish.
				listSelectedListener.onListSelected(0);
				
				Toast.makeText(getActivity(), "发布比赛成功", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(getActivity(), "发布比赛失败", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Receives the chosen opponent from other components. A message with what == 4 carries the id
	 * under the "team_id" key, and other what values are ignored.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (msg.what == 4) {

				matchTeamId = msg.getData().getString("team_id");
			}

		}
	};

	/**
	 * Exposes mHandler so the component that picks an opponent can deliver its id to this
	 * fragment.
	 */
	public Handler getHandler() {

		return mHandler;
	}

	/**
	 * Opens a DatePopupWindow with the caller's activity, callback and type, the same popup the
	 * date fields use.
	 */
	public void getDate(Activity activity, SelecteTeam select, int type) {

		DatePopupWindow datePopup = new DatePopupWindow(activity,
				select, type);
		datePopup.selectTime();
	}

	/**
	 * Must be called before initData, because initData and the upload task both branch on this
	 * value.
	 */
	public void setCurrentType(int currentType) {

		this.currentType = currentType;
	}

	public int getCurrentType() {

		return currentType;
	}
}
