/*
 * Home screen of the admin side. It reads the CBA_admin from the launching intent and keeps it,
 * together with its organizer id, in static fields. Taps on its menu views launch the matching
 * screens. Every target except the publish screen receives organize_id as a string extra.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.entitys.CBA_admin;
import com.altabex.util.ExitApplication;
import com.zenvorio.baby.AddBabyActivity;

/**
 * cba端首页
 */
public class FirstPageActivity extends Activity {

	private LinearLayout back;
	private TextView textname;
	//用来传值其他activity用
	public static CBA_admin cba_admin;
	public static String organize_id;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lcba_firstpage);
		ExitApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		// getExtras() is null when the intent has no extras, and the cast needs a CBA_admin under
		// this key. If either is missing, onCreate fails with an exception.
		cba_admin = (CBA_admin) intent.getExtras().getSerializable("com.altabex.entitys.CBA_admin");
		// Converted to a string so it can be sent as a string extra; for example, 12 becomes "12".
		organize_id = cba_admin.getOrganize_id()+"";
		back = (LinearLayout) findViewById(R.id.lefttext);
		
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("首页");
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public void performOnClick(View view){
		int id = view.getId();
		switch (id) {
			case R.id.publish://发布赛事
				// The publish screen is started without any extra.
				Intent intent = new Intent(this, PublishGameActivity.class);
				startActivity(intent);
				break;
			case R.id.game_notice://赛事通告
				Intent intent2 = new Intent(this, AnnounceGameActivity.class);
				intent2.putExtra("organize_id", organize_id);
				startActivity(intent2);
				break;
			case R.id.apply_team://报名列表
				Intent intent3 = new Intent(this, ApplyTeamActivity.class);
				intent3.putExtra("organize_id", organize_id);
				startActivity(intent3);
				break;
			case R.id.starting://进行中联赛
				Intent intent4 = new Intent(this, StartingActivity.class);
				intent4.putExtra("organize_id", organize_id);
				startActivity(intent4);
				break;
			case R.id.started://已预告联赛
				Intent intent5 = new Intent(this, StartedActivity.class);
				intent5.putExtra("organize_id", organize_id);
				startActivity(intent5);
				break;
			case R.id.finish://已结束联赛
				Intent intent6 = new Intent(this, FinishActivity.class);
				intent6.putExtra("organize_id", organize_id);
				startActivity(intent6);
				break;
			case R.id.judge_manage://裁判管理
				Intent intent7 = new Intent(this, AddBabyActivity.class);
				intent7.putExtra("organize_id", organize_id);
				startActivity(intent7);
				break;
			
			default:
		
				// View ids not listed above are ignored.
				break;
		}
	}
}
