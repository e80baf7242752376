/*
 * Lets a manager set how a match's teams are split into groups. On create it posts "getMatchesGP"
 * for the intent's matches_id, checks one of two radio buttons from the returned type and fills
 * the group-count field. A returned count of zero leaves the confirm button visible; any other
 * count hides it and chains a "getPacketteams_1" request that loads the existing groups into the
 * list. Confirm posts "addgp" with the checked button's tag and the typed count, then appends the
 * groups it gets back. All three tasks share matches_id, the mapper, the adapter and the load
 * dialog, and tapping a group opens ScheduleGroupActivity.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.entitys.MatchesGP;
import com.altabex.entitys.Packetteam;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.util.CommenTimeUtils;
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
 * 赛程安排
 *
 */
public class ScheduleArrangeActivity extends Activity implements
		View.OnClickListener {
	private RadioGroup radioGroup;
	/**
	 * radioButton follows whichever button is checked, and its tag is sent as the grouping type;
	 * radioButton1 and radioButton2 are the fixed layout buttons the loaded type selects between.
	 */
	private RadioButton radioButton, radioButton1, radioButton2;
	private Button button_cpmplete;

	private TextView textname;
	private LinearLayout back;
	/**
	 * The adapter is built with the activity, so its list starts empty and both loading tasks only
	 * ever append to it.
	 */
	private MyAdapter adapter = new MyAdapter();
	private ListView listView;
	private EditText edtGroup;
	private String matches_id;
	private ProgressDialog load;
	private MessageErrPopupWindow messageErr;
	InputMethodManager imm;
    /**
     * Assigned in onCreate before the first task starts, because every background parse in the
     * tasks reads it.
     */
    ObjectMapper mapper=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_schedule_arrange);
		ExitApplication.getInstance().addActivity(this);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		messageErr = new MessageErrPopupWindow(this);
		mapper=ObjecMapperUtils.getInstance().objectMapper;
		back = (LinearLayout) findViewById(R.id.lefttext);

		radioGroup = (RadioGroup) findViewById(R.id.arrange_radiogroup);
		radioButton1 = (RadioButton) findViewById(R.id.arrange_math);
		radioButton2 = (RadioButton) findViewById(R.id.arrange_shoudong);
		button_cpmplete = (Button) findViewById(R.id.arrange_confirm);
		edtGroup = (EditText) findViewById(R.id.arrage_num_group_edt);
		listView = (ListView) findViewById(R.id.arrange_listview);
		listView.setAdapter(adapter);

		textname = (TextView) findViewById(R.id.textname);
		textname.setText("设置赛程");

		Intent it = getIntent();
		// The matches_id string extra is sent with every request this screen makes.
		matches_id = it.getExtras().getString("matches_id");

		// The dialog must exist before the task runs, since onPreExecute shows it.
		load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		CreateArrangeAsynctask asy = new CreateArrangeAsynctask();
		asy.execute();

		setOnClickListener();
	}

	private void setOnClickListener() {
		// Takes the initial selection so confirm has a button even if the user never touches the
		// group; the listener below keeps it current, including when onPostExecute calls
		// setChecked.
		radioButton = (RadioButton) findViewById(radioGroup
				.getCheckedRadioButtonId());

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						radioButton = (RadioButton) findViewById(checkedId);

					}
				});

		back.setOnClickListener(this);
		button_cpmplete.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped Packetteam is passed whole as a serializable extra under the key
				// ScheduleGroupActivity reads.
				Packetteam packet = (Packetteam) parent.getAdapter().getItem(
						position);
				Intent it = new Intent(ScheduleArrangeActivity.this,
						ScheduleGroupActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("Packetteam", packet);
				it.putExtras(b);
				ScheduleArrangeActivity.this.startActivity(it);

			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.lefttext:
			finish();
			break;
		case R.id.arrange_confirm:
			imm.hideSoftInputFromWindow(button_cpmplete.getWindowToken(), 0);
			// Work only proceeds when CommenTimeUtils.isContinueClick() returns false.
			if (!CommenTimeUtils.isContinueClick()) {
				// The checked button's tag must hold an integer string, which becomes
				// matches_gptype.
				int type = Integer.parseInt(radioButton.getTag().toString());
				int num;
				try {
					// Empty or non-numeric text, for example "" or "a", throws here; the break
					// below then leaves the switch after the error message, so no request starts.
					num = Integer.parseInt(edtGroup.getText().toString());
				} catch (NumberFormatException e) {
					messageErr.setErrorMessage("请输入正确的分组数");
					break;
				}
				// Zero is rejected locally; any other parsed value, negatives included, is sent as
				// it is.
				if (num == 0) {
					messageErr.setErrorMessage("分组不能为0");
				} else {
					ScheduleArrangeAsynctask asy = new ScheduleArrangeAsynctask();
					// Order matters: doInBackground reads the type as params[0] and the count as
					// params[1].
					asy.execute(type, num);
				}
			}
			break;
		}

	}

	class CreateArrangeAsynctask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Filled on the worker thread and read in onPostExecute only when the result is true.
		 */
		MatchesGP matchesGp = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			List<NameValuePair> httpParam = new ArrayList<NameValuePair>();
			httpParam.add(new BasicNameValuePair("action", "getMatchesGP"));
			httpParam.add(new BasicNameValuePair("matches_id", matches_id));
			try {
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								ScheduleArrangeActivity.this, HttpRequestUtils.url,
								httpParam));
				// A state of "0" counts as failure; any other state is taken as success and data
				// is parsed as a MatchesGP.
				if (json.get("state").toString().equals("0")) {
					return false;
				} else {
					matchesGp = mapper.readValue(json.getString("data"),
							MatchesGP.class);
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached only after a JSON or IO exception, so onPostExecute just closes the dialog.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			load.cancel();
			if (result) {
				// Type 1 checks the first button; any other value checks the second.
				if (1 == matchesGp.getMatches_gptype())
					radioButton1.setChecked(true);
				else
					radioButton2.setChecked(true);

				// A count of zero means no groups exist yet, so the user may create them;
				// otherwise creation is hidden and the existing groups are fetched.
				if (matchesGp.getMatches_gpsum() == 0) {
					button_cpmplete.setVisibility(View.VISIBLE);
				} else {
					button_cpmplete.setVisibility(View.GONE);
					// The chained task shows the shared dialog again in its own onPreExecute.
					PacketteamsAsynctask asy = new PacketteamsAsynctask();
					asy.execute();
				}
				// Runs in both branches, so a count of 4 shows "4" whether or not groups were
				// loaded.
				edtGroup.setText(matchesGp.getMatches_gpsum() + "");
			}

		}

	}

	@SuppressWarnings("rawtypes")
	public class MyAdapter extends AdapterBase {

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: a recycled row reuses the TextView stored in its tag instead of
			// searching again.
			MatchInfoView matchInfoView = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(ScheduleArrangeActivity.this)
						.inflate(R.layout.more_infomation_items_listview, null);
				matchInfoView = new MatchInfoView();

				matchInfoView.name = (TextView) convertView
						.findViewById(R.id.information_text);

				convertView.setTag(matchInfoView);
			} else {
				matchInfoView = (MatchInfoView) convertView.getTag();
			}

			// Every item in the adapter list must be a Packetteam, or this cast fails.
			Packetteam packetteam = (Packetteam) getList().get(position);
			matchInfoView.name.setText(packetteam.getPacket_name());
			return convertView;
		}

		/**
		 * Left empty because this list is never paged.
		 */
		@Override
		protected void onReachBottom() {
		}
	}

	public final class MatchInfoView {
		public TextView name;
	}

	/**
	 * 获取Packetteams
	 *
	 */
	class PacketteamsAsynctask extends
			AsyncTask<String, Integer, Boolean> {
		/**
		 * Set on the worker thread and appended on the UI thread only after a true result.
		 */
		ArrayList<Packetteam> list = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			List<NameValuePair> httpParam = new ArrayList<NameValuePair>();
			httpParam.add(new BasicNameValuePair("action", "getPacketteams_1"));
			httpParam.add(new BasicNameValuePair("matches_id", matches_id));
			try {
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								ScheduleArrangeActivity.this, HttpRequestUtils.url,
								httpParam));
				if (json.get("state").toString().equals("0")) {
					return false;
				} else {
					 // Builds a List<Packetteam> type so Jackson maps each element to a Packetteam
					 // instead of a generic map.
					 JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, Packetteam.class);  
					 list=mapper.readValue(json.getString("data"), javaType);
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
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			load.cancel();
			if (result) {
                // Appends to whatever the adapter already holds; nothing clears it first.
                adapter.appendToList(list);
			}
		}

	}

	/**
	 * 生成赛程安排
	 *
	 */
	class ScheduleArrangeAsynctask extends
			AsyncTask<Integer, Integer, ArrayList<Packetteam>> {
		/**
		 * message keeps the server-specific failure text; when it stays null, onPostExecute falls
		 * back to a generic toast.
		 */
		ArrayList<Packetteam> list = null;
		String message = null;

		@Override
		protected ArrayList<Packetteam> doInBackground(Integer... params) {

			List<NameValuePair> httpParam = new ArrayList<NameValuePair>();
			httpParam.add(new BasicNameValuePair("action", "addgp"));
			httpParam.add(new BasicNameValuePair("matches_id", matches_id));
			httpParam
					.add(new BasicNameValuePair("matches_gptype", params[0]+""));
			httpParam
					.add(new BasicNameValuePair("matches_gpsum", params[1]+""));
			try {
				JSONObject json = new JSONObject(
						CustomHttpClient.PostFromWebByHttpClient(
								ScheduleArrangeActivity.this, HttpRequestUtils.url,
								httpParam));
				// States 101, 102 and 103 each set a message and return null; every other state
				// falls through and its data is parsed as the group list.
				if (json.get("state").toString().equals("101")) {
					message = "设置分组数的两倍不能大团队数总数";
					return null;
				} else if (json.get("state").toString().equals("102")) {
					message = "设置联赛分组异常";
					return null;
				} else {
					if (json.get("state").toString().equals("103")) {
						message = "生成分组团队异常";
						return null;
					}
				}
				
				 JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, Packetteam.class);  
				 list=mapper.readValue(json.getString("data"), javaType);
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Exception path: message is still null, so the generic failure text is shown.
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Packetteam> result) {
			super.onPostExecute(result);
			// This task never calls show in onPreExecute; it only dismisses the shared dialog.
			load.dismiss();
			if (result != null) {
				adapter.appendToList(result);
				// After a successful generation the screen matches the case where groups already
				// existed: list filled, confirm hidden.
				button_cpmplete.setVisibility(View.GONE);
			} else {
				Toast.makeText(ScheduleArrangeActivity.this,
						message != null ? message : "生成赛程失败",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
