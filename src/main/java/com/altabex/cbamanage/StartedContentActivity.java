/*
 * Shows the management menu for one league that has started and sends each menu tap to the screen
 * for that job, carrying the league id taken from the launching intent. onCreate reads the id once
 * from the string extra "matches_id". performOnClick passes it on as a string, as an int, or
 * inside a Matches object, depending on the target screen. Ending the league goes through a
 * confirmation popup; FinishValidateAsync then posts the request, shows the progress dialog
 * created just before it runs, and reports the server's answer in a toast. The screen closes only
 * when the league was ended.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.ExitApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *开赛中联赛主页
 * 
 */
public class StartedContentActivity extends Activity{
	private LinearLayout back;
	/**
	 * League id as given by the launcher; it stays a string and is parsed with Integer.parseInt
	 * where a target needs a number, so a null or non-numeric value makes those taps throw
	 * NumberFormatException.
	 */
	private String matches_id;
	private TextView textname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lstarted_content);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("开赛中联赛");
		matches_id = getIntent().getStringExtra("matches_id");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StartedContentActivity.this.finish();
			}
		});
	}

	/**
	 * Created only when the end-league confirmation is accepted and shown by
	 * FinishValidateAsync.onPreExecute, so it must be assigned before that task is executed.
	 */
	private ProgressDialog load;

	/**
	 * Chooses the next screen by the id of the tapped view; ids not listed in the switch do
	 * nothing.
	 */
	public void performOnClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.news_publish:// 新闻发布
			Intent news_intent = new Intent(this, PublishNewsActivity.class);
			news_intent.putExtra("matches_id", Integer.parseInt(matches_id));
			startActivity(news_intent);
			break;
		case R.id.goal_rank:// 射手榜
			Intent rank_intent = new Intent(this, GoalRankActivity.class);
			rank_intent.putExtra("matches_id", matches_id);
			startActivity(rank_intent);
			break;
		case R.id.score_rank:// 积分排名
			// Score ranking and the culture screen get a Matches holding just the id, plus type 2,
			// in the extras bundle rather than a bare id.
			Matches matches2 = new Matches();
			matches2.setMatches_id(Integer.parseInt(matches_id));
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.altabex.entitys.matches", matches2);
			bundle.putInt("type", 2);
			Intent score_intent = new Intent(this, ScoreRankActivity.class);
			score_intent.putExtras(bundle);
			startActivity(score_intent);
			break;
		case R.id.change_schedule:// 赛程编辑
			Intent intent = new Intent(this, ChangeScheduleActivity.class);
			intent.putExtra("matches_id", matches_id);
			startActivity(intent);
			break;
		case R.id.result_statistics:// 赛果统计
			Intent intent4 = new Intent(this, ResultContentActivity.class);
			intent4.putExtra("matches_id", matches_id);
			intent4.putExtra("type", 1);
			startActivity(intent4);
			break;
		case R.id.cultrue:// 文明球队
			Matches matches3 = new Matches();
			matches3.setMatches_id(Integer.parseInt(matches_id));
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("com.altabex.entitys.matches", matches3);
			bundle2.putInt("type", 2);
			Intent culture_intent = new Intent(this, StartedCultrueActivity.class);
			culture_intent.putExtras(bundle2);
			startActivity(culture_intent);
			break;
		case R.id.game_validate:// 赛程确认
			Intent intent1 = new Intent(this, GameValidateActivity.class);
			intent1.putExtra("matches_id", matches_id);
			startActivity(intent1);
			break;
		case R.id.game_addmatch_item:// 添加赛事
			Intent intent2 = new Intent(this, ScheduleAddItem.class);
			intent2.putExtra("matches_id", matches_id);
			startActivity(intent2);
			break;
		case R.id.finish_validate:// 结束赛事
			final View view2 = LayoutInflater.from(this).inflate(R.layout.lspan, null);
			// -1 for width and height is MATCH_PARENT, so the confirmation covers the whole
			// window; making it focusable with a background drawable lets it receive key events
			// such as back.
			final PopupWindow popup = new PopupWindow(view2, -1, -1);
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new ColorDrawable());
			popup.showAtLocation(view2, Gravity.CENTER, 0, 0);
			TextView Cancel = (TextView) view2.findViewById(R.id.dialog_no);
			Cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
				}
			});
			TextView OK = (TextView) view2.findViewById(R.id.dialog_ok);
			OK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					// The dialog is built here, before execute, because onPreExecute calls
					// load.show() on this field.
					load = LoadProgressDialog.loadDialog("温馨提示", "正在加载", StartedContentActivity.this);
					new FinishValidateAsync().execute();
				}
			});
			break;
		}
	}

	/**
	 * 结束赛事，还有未确认的赛程时不能结束
	 * 
	 */
	class FinishValidateAsync extends AsyncTask<Integer, Integer, String> {
		String url = HttpRequestUtils.url;
		ArrayList<Matches> data=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "cloesMatches"));
			param.add(new BasicNameValuePair("matches_id", matches_id));
			try {
				JSONObject json = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(StartedContentActivity.this,
						url, param));
				// Maps the reply's state to one of three literals: "1" for ended, "103" for
				// unconfirmed fixtures remaining, and any other state, such as "2", becomes "0".
				return (String) (json.get("state").toString().equals("0") ? "0"
						: json.get("state").toString().equals("1") ? "1" : json.get("state").toString().equals("103") ? "103" : "0");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// On a JSON or I/O failure the close is reported as "0", a failed close.
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			load.dismiss();
			// doInBackground only returns the literal constants "0", "1" and "103", so each result
			// falls into exactly one of these branches.
			if(result==("0")){//结束失败
				Toast.makeText(StartedContentActivity.this, "结束失败", Toast.LENGTH_LONG).show();
			}else if(result==("103")){//还有没有确认的赛程，不能结束
				Toast.makeText(StartedContentActivity.this, "还有赛程没有确认不能结束", Toast.LENGTH_LONG).show();
			}else if(result==("1")){//结束成功
				Toast.makeText(StartedContentActivity.this, "赛程已经被结束", Toast.LENGTH_LONG).show();
				// Only a successful close leaves this screen; on any other answer the user stays
				// here and can try again.
				StartedContentActivity.this.finish();
			}
		}
	}
}
