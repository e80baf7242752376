/*
 * Shows a form that either creates a new activity (loginType 1) or displays an existing one passed
 * in as a serialized Erent (loginType 2). In create mode, a tap on the player grid validates the
 * form and then runs a chain of two tasks: the picture upload, then the activity post. The post's
 * reply value becomes erentid, which opens AddPersonActivity. Its result reloads the players
 * through BabysAsynctask. The erent, erentid, imagePath, flag and athleteList fields are shared by
 * the listeners, the Handler and these tasks.
 */
package com.zenvorio.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;
import com.altabex.cbamanage.FirstPageActivity;
import com.altabex.entitys.Athlete;
import com.altabex.entitys.Erent;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.DatePopupWindow;
import com.altabex.popupwindow.MessageErrPopupWindow;
import com.altabex.popupwindow.PhotoPopupWindow;
import com.altabex.upload.image.UploadUtil;
import com.altabex.util.BitmapWorkerTask;
import com.altabex.util.ExitApplication;
import com.altabex.util.ObjecMapperUtils;
import com.altabex.util.StringUtils;

import java.io.File;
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
 * 添加/查看活动详情界面
 * 
 */
public class BabyActivityDetail extends Activity
{
	/**
	 * Grid adapter whose item at position 0 is always the placeholder athle, used as the cell that
	 * opens the add-player screen.
	 */
	private BabyAdapter adapter;
	// 标题栏左按钮
	private LinearLayout leftText;
	// 标题栏标签
	private TextView centerText;

	// 活动图标
	private ImageView imgAdverse;
	// 主题
	private EditText editTheme;
	// 开始时间
	private TextView txtStartTime;
	// 结束时间
	private TextView txtCloseTime;
	// 关联赛程
	private RelativeLayout relation;
	// 赛程名字
	private TextView txtRelation;
	// 不关联
	private TextView unrelation;
	// 一DIV
	private LinearLayout oneRelation;
	// 二DIV
	private LinearLayout twoRelation;
	// 活动说明
	private EditText editExplain;
	// GRIDVIEW
	private GridView grid;
	// 1表示添加活动，2表示查看已有活动
	private int loginType;
	// 活动图片路径
	private Uri imageUri;
	private String imagePath;
	InputMethodManager imm;
	/**
	 * Server-side path from the picture upload; it is copied into erent before the activity is
	 * posted.
	 */
	public String requestImagePath;
	private Erent erent;
	ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
	/**
	 * Replaced as a whole by the list parsed in BabysAsynctask's background step, then read again
	 * in its onPostExecute.
	 */
	List<Athlete> athleteList = new ArrayList<Athlete>();
	/**
	 * Placeholder entry, put back at index 0 after every reload so position 0 stays the add cell.
	 */
	Athlete athle = new Athlete();
	private DatePopupWindow datePopup;
	/** 相册工具类 */
	private PhotoPopupWindow photo;
	MessageErrPopupWindow errMessage;
	/**
	 * In view mode this is set from the passed Erent, and in create mode from the addErent reply;
	 * while it is null, create mode does not open AddPersonActivity.
	 */
	private String erentid;
	/**
	 * Becomes true as soon as the upload chain starts, not when it succeeds, so later grid clicks
	 * do not start a second upload; it is cleared again when the chain fails.
	 */
	private boolean flag = false;

	/**
	 * getViews must run before initData because it creates the adapter and finds the views that
	 * initData fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.baby_add_activity_deteail);
		ExitApplication.getInstance().addActivity(this);
		photo = new PhotoPopupWindow();
		errMessage = new MessageErrPopupWindow(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getViews();
		initData();
		setClickListener();
	}

	private void initData()
	{
		Intent intent = getIntent();
		// Default 0 means neither mode, so grid taps do nothing and the picture and date pickers
		// still open.
		loginType = intent.getIntExtra("loginType", 0);

		if (loginType == 2)
		{
			// View mode expects an Erent under "data"; the fields are filled from it and made
			// non-focusable so they cannot be edited.
			erent = (Erent) intent.getSerializableExtra("data");
			if (erent.getErentpicture() == null)
			{
				imgAdverse.setImageResource(R.drawable.home_menu_wdqd);
			}
			else
			{
				BitmapWorkerTask task = new BitmapWorkerTask(this, imgAdverse, false);
				task.loadBitmap(HttpRequestUtils.load_image_small + erent.getErentpicture() + HttpRequestUtils.Image_widthOrHeight, imgAdverse);
			}
			editTheme.setText(erent.getErenttite());
			txtStartTime.setText(StringUtils.getTeamDate(erent.getErentopentime()));
			txtCloseTime.setText(StringUtils.getTeamDate(erent.getErentendtime()));
			editExplain.setText(erent.getErentexplain());
			// Concatenation turns the numeric id into text, for example 12 becomes "12", because
			// the request parameters are strings.
			erentid = erent.getErentid() + "";

			oneRelation.setVisibility(View.GONE);
			twoRelation.setVisibility(View.VISIBLE);

			// A matches_id of 0 means no linked match and shows the unchecked icon; any other
			// value shows the checked one.
			if (erent.getMatches_id() == 0)
			{
				ImageView image = (ImageView) twoRelation.findViewById(R.id.lian_right_uncheck);
				image.setVisibility(View.VISIBLE);
			}
			else
			{
				ImageView image = (ImageView) twoRelation.findViewById(R.id.lian_right_check);
				image.setVisibility(View.VISIBLE);
			}

			// Loads the players for the erentid set just above.
			BabysAsynctask task = new BabysAsynctask();
			task.execute();

			// 文字框失去焦点
			editTheme.setFocusable(false);
			editExplain.setFocusable(false);
		}
		else
		{
			erent = new Erent();
		}

		// The placeholder is added even before any load, so the add cell is visible at once.
		athle.setAthlete_name("姓名");
		athleteList.add(0, athle);
		adapter.appendToList(athleteList);
	}

	private void getViews()
	{

		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
		// 活动图标
		imgAdverse = (ImageView) findViewById(R.id.baby_adverse_image);
		// 主题
		editTheme = (EditText) findViewById(R.id.theme_edit);
		// 开始时间
		txtStartTime = (TextView) findViewById(R.id.start_time_edit);
		// 结束时间
		txtCloseTime = (TextView) findViewById(R.id.close_time_edit);
		// 关联赛程
		relation = (RelativeLayout) findViewById(R.id.baby_relation);
		// 赛程
		txtRelation = (TextView) findViewById(R.id.relation_name);
		// 不关联
		unrelation = (TextView) findViewById(R.id.no_lian_txt);
		// 一DIV
		oneRelation = (LinearLayout) findViewById(R.id.match_relation_liner);
		// 二DIV
		twoRelation = (LinearLayout) findViewById(R.id.match_relation_checkbox);
		// 选手列表
		grid = (GridView) findViewById(R.id.baby_grid);
		// 活动说明
		editExplain = (EditText) findViewById(R.id.explain_edit);
		adapter = new BabyAdapter();
		grid.setAdapter(adapter);
		centerText.setText("添加活动");
	}

	/**
	 * Code 1 comes back from RelationMatchActivity with the match id and name, and code 5 from
	 * AddPersonActivity triggers a reload. Codes 10 to 50 go to PhotoPopupWindow.getResult, where
	 * an IOException is only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null)
		{
			// A missing extra gives 0, the same value that means unlinked.
			erent.setMatches_id(data.getIntExtra("data", 0));

			txtRelation.setText(data.getStringExtra("match_name"));
		}
		else if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null)
		{
			getBabys();
		}
		else if (requestCode == 10 || requestCode == 20 || requestCode == 40 || requestCode == 50 || requestCode == 30)
		{
			// 相册或拍照返回的结果
			try
			{
				photo.getResult(requestCode, resultCode, data);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
	}

	private void setClickListener()
	{
		leftText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		relation.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(BabyActivityDetail.this, RelationMatchActivity.class);
				startActivityForResult(intent, 1);

			}
		});

		// Clears both the shown name and the stored match id, so the activity is posted without a
		// linked match.
		unrelation.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				txtRelation.setText("");
				erent.setMatches_id(0);

			}
		});

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Every create-mode tap validates the form again. The first valid tap starts the
				// upload chain and sets flag. Later taps open AddPersonActivity only for position
				// 0 and only once erentid has been set.
				if (loginType == 1)
				{
					if (babyData())
					{
						if (!flag)
						{
							UploadPlayerImageAsytask task = new UploadPlayerImageAsytask();
							task.execute();
							flag = true;
						}
						else
						{
							if (position == 0 && erentid != null)
							{
								// 显示添加列表
								Intent intent = new Intent(BabyActivityDetail.this, AddPersonActivity.class);
								intent.putExtra("erentid", erentid);
								startActivityForResult(intent, 5);
							}
						}

					}
				}
				else if (loginType == 2)
				{
					// In view mode only the add cell reacts; the player cells are display only.
					if (position == 0)
					{
						// 显示添加列表
						Intent intent = new Intent(BabyActivityDetail.this, AddPersonActivity.class);
						intent.putExtra("erentid", erent.getErentid() + "");
						startActivityForResult(intent, 5);
					}
				}

			}
		});
	}

	/**
	 * 添加图像
	 * 
	 * @param view
	 */
	public void getImage(View view)
	{
		// Does nothing in view mode. Otherwise it hides the keyboard and opens the photo popup
		// with handle as the callback that receives the chosen picture.
		if (loginType != 2)
		{
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘

			photo.getPhotoPopup(this, handle, 150, 150, 1);
		}

	}

	/**
	 * 获得开始时间／结束时间
	 * 
	 * @param view
	 */
	public void getDate(View view)
	{
		// Chooses the popup by the clicked view's id, and each popup writes its selected value
		// into its own field. babyData later checks these texts with StringUtils.
		if (loginType != 2)
		{
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
			switch (view.getId())
			{

				case R.id.relative_start_time:
					datePopup = new DatePopupWindow(this, new SelecteTeam()
					{
						@Override
						public void selecteTeam(String tag, Object result)
						{
							txtStartTime.setText(result.toString());
						}
					}, 2);
					datePopup.selectTime();
					break;
				case R.id.relative_close_time:
					datePopup = new DatePopupWindow(this, new SelecteTeam()
					{
						@Override
						public void selecteTeam(String tag, Object result)
						{
							txtCloseTime.setText(result.toString());
						}
					}, 2);
					datePopup.selectTime();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 提交录入的数据之前先验证
	 * 
	 * @return
	 */
	private boolean babyData()
	{
		// The checks run in a fixed order and show only the first failure, so the erent fields are
		// copied only when every check passes. For example, with a picture chosen and an empty
		// theme, it shows "活动主题不能为空", returns false and leaves erent unchanged.
		boolean state = false;
		if (imagePath == null)
		{
			errMessage.setErrorMessage("宣传图片不能为空");
		}
		else if (editTheme.getText().toString().trim().length() == 0 || editTheme.getText().toString().trim().equals(""))
		{
			errMessage.setErrorMessage("活动主题不能为空");
		}
		else if (txtStartTime.getText().toString().trim().length() == 0)
		{
			errMessage.setErrorMessage("请选择活动开始时间");
		}

		else if (txtCloseTime.getText().toString().trim().length() == 0)
		{
			errMessage.setErrorMessage("请选择活动结束时间");
		}
		else if (editExplain.getText().toString().trim().length() == 0 || editExplain.getText().toString().trim().equals(""))
		{
			errMessage.setErrorMessage("活动说明不能为空");
		}
		else if (StringUtils.BooleanCurrentDate(txtStartTime.getText().toString().trim()) == false)
		{
			errMessage.setErrorMessage("活动开始时间不能小于当前时间");
		}
		else if (StringUtils.BooleanCurrentDate(txtCloseTime.getText().toString().trim()) == false)
		{
			errMessage.setErrorMessage("活动结束时间不能小于当前时间");
		}
		else if (StringUtils.getBooleanDate(txtStartTime.getText().toString().trim(), txtCloseTime.getText().toString().trim()) == true)
		{
			errMessage.setErrorMessage("活动开始时间不能大于结束时间");
		}
		else
		{
			erent.setErenttite(editTheme.getText().toString().trim());
			erent.setErentopentime(txtStartTime.getText().toString().trim());
			erent.setErentendtime(txtCloseTime.getText().toString().trim());
			erent.setErentexplain(editExplain.getText().toString().trim());
			// Integer.parseInt throws NumberFormatException if organize_id is not a decimal
			// integer.
			erent.setOrganize_id(Integer.parseInt(FirstPageActivity.organize_id));
			state = true;
		}
		return state;
	}

	/*
	 * 获得选手的列表
	 */
	public void getBabys()
	{
		BabysAsynctask task = new BabysAsynctask();
		task.execute();
	}

	public final class BabyItemsView
	{
		public ImageView image;
		public TextView name;
		public TextView num;

	}

	/**
	 * Uses the view-holder pattern: a new row is inflated only when no recycled view is given, and
	 * otherwise the holder stored in its tag is reused.
	 */
	class BabyAdapter extends AdapterBase
	{

		BabyItemsView babyItem;

		@Override
		protected void onReachBottom()
		{

		}

		@Override
		protected View getExView(int position, View view, ViewGroup parent)
		{

			if (null == view)
			{
				babyItem = new BabyItemsView();
				view = LayoutInflater.from(BabyActivityDetail.this).inflate(R.layout.cba_baby_detail_item, null);
				babyItem.image = (ImageView) view.findViewById(R.id.baby_image);
				babyItem.name = (TextView) view.findViewById(R.id.baby_name);
				babyItem.num = (TextView) view.findViewById(R.id.baby_num);

				view.setTag(babyItem);
			}
			else
			{
				babyItem = (BabyItemsView) view.getTag();
			}

			Athlete athlete = (Athlete) getList().get(position);
			babyItem.name.setText(athlete.getAthlete_name());
			// The placeholder row gets a fixed image and an empty count.
			if (position == 0)
			{
				babyItem.image.setImageResource(R.drawable.baby_bace);
				babyItem.num.setText("");
			}
			else
			{
				if (athlete.getAthlete_path() == null)
				{
					babyItem.image.setImageResource(R.drawable.defaut_image);
				}
				else
				{
					BitmapWorkerTask task = new BitmapWorkerTask(BabyActivityDetail.this, babyItem.image, false);
					task.loadBitmap(HttpRequestUtils.load_image_small + athlete.getAthlete_path() + HttpRequestUtils.Image_widthOrHeight_baby, babyItem.image);
				}

				// Concatenation makes the count a String, because setText with an int would be
				// read as a resource id.
				babyItem.num.setText(athlete.getAthlete_sum() + "");
			}
			return view;
		}
	}

	/*
	 * 获得选手列表数据
	 */
	class BabysAsynctask extends AsyncTask<Integer, Integer, Boolean>
	{
		/**
		 * Fetches every player in one request, page 0 and up to 1000 entries. A state of "0"
		 * returns false and leaves the grid as it is. JSON or IO errors are logged and also return
		 * false.
		 */
		@Override
		protected Boolean doInBackground(Integer... params)

		{
			JSONObject json;
			try
			{
				// 发送http请求，查询选手列表
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "selectAthlete"));
				param.add(new BasicNameValuePair("erentid", erentid));
				param.add(new BasicNameValuePair("page", 0 + ""));
				param.add(new BasicNameValuePair("strip", 1000 + ""));
				json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(BabyActivityDetail.this, HttpRequestUtils.url, param));

				if (json.get("state").toString().equals("0")) // 没有查询到数据
				{
					return false;

				}
				else
				{
					// Builds the List<Athlete> type explicitly, since Jackson cannot recover the
					// element type from List.class alone.
					JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, Athlete.class);
					athleteList = mapper.readValue(json.getString("data"), javaType);
					return true;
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
			if (result) // 如果查询成功
			{
				// The old rows are cleared before the placeholder is put back in front of the new
				// list, so no row appears twice.
				adapter.clear();
				athleteList.add(0, athle);
				adapter.appendToList(athleteList);
			}
		}
	}

	// 创建handle
	final Handler handle = new Handler()
	{
		// Message 1 carries the local file path under "data" and the Uri under "Uri". The path set
		// here is the one babyData requires and the upload reads.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// 返回相册和拍照的值
				case 1:
					imagePath = msg.getData().getString("data");
					imageUri = msg.getData().getParcelable("Uri");
					imgAdverse.setImageURI(imageUri);
					break;
			}
		}
	};

	// 提交活动信息
	class UploadActivityAsytask extends AsyncTask<Integer, Integer, Boolean>
	{
		/**
		 * Serializes erent to JSON with Jackson and posts it with the action addErent. A state of
		 * "0" is a failure, and any other state value counts as success.
		 */
		@Override
		protected Boolean doInBackground(Integer... params)

		{
			String value;
			JSONObject json;
			try
			{
				value = mapper.writeValueAsString(erent);
				// 发送http请求，添加活动
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "addErent"));
				param.add(new BasicNameValuePair("Erent", value));
				json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(BabyActivityDetail.this, HttpRequestUtils.url, param));

				if (json.get("state").toString().equals("0")) // 提交失败
				{
					return false;

				}
				else
				{
					// The reply's state value is kept as erentid and handed to AddPersonActivity.
					erentid = json.get("state").toString();
					return true;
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
			if (result) // 如果提交成功
			{
				// 显示添加列表
				Intent intent = new Intent(BabyActivityDetail.this, AddPersonActivity.class);
				intent.putExtra("erentid", erentid);
				// requestCode 5: the grid reloads when players were added.
				startActivityForResult(intent, 5);

			}
			else
			{

				// Clearing flag lets the next valid grid tap restart the whole chain from the
				// picture upload.
				flag = false;
				Toast.makeText(BabyActivityDetail.this, "提交数据失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Uploads the file at imagePath. A reply with state "1" succeeds and its "data" value becomes
	 * requestImagePath.
	 */
	class UploadPlayerImageAsytask extends AsyncTask<Integer, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(Integer... params)

		{
			// Reset so that a path left from an earlier run cannot make this run succeed.
			requestImagePath = null;
			JSONObject json = null;
			File file = new File(imagePath);

			if (file != null)
			{
				String result = UploadUtil.uploadFile(file, HttpRequestUtils.upload_image);
				if (result != null)
				{
					try
					{
						json = new JSONObject(result);
						if (json.get("state").toString().equals("1")) // 上传成功
						{
							requestImagePath = json.getString("data");
						}
						else
						{
							// Any state other than "1" fails at once.
							return false;
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				System.out.println(requestImagePath);

				// A null reply or a JSON parse failure falls through to here with requestImagePath
				// still null, and fails.
				if (requestImagePath != null)
				{
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)

		{
			super.onPostExecute(result);

			if (result) // 如果上传成功
			{
				// onPostExecute runs on the main thread. Starting the activity post here keeps the
				// order: the picture is uploaded before the activity that refers to it.
				erent.setErentpicture(requestImagePath);

				// 提交活动的数据;
				UploadActivityAsytask task = new UploadActivityAsytask();
				task.execute();
			}
			else
			{
				flag = false;
				Toast.makeText(BabyActivityDetail.this, "上传头像失败", Toast.LENGTH_LONG).show();

			}
		}
	}
}
