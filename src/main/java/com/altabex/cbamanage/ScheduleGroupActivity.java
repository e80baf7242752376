/*
 * Shows one group, received as the serializable "Packetteam" extra, with two tab buttons that swap
 * a team fragment and a schedule fragment into group_frame. Both fragments are built once as
 * fields and reused on every switch, and StringUtils.setBtnColor marks the active button.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.entitys.Packetteam;
import com.altabex.util.StringUtils;

/**
 * 赛事周期分组
 *
 */
public class ScheduleGroupActivity extends Activity implements View.OnClickListener {

	private LinearLayout back;
	private TextView textname;
	private Button btn1, btn2;
	private Button[] btnViews = new Button[2];
	/**
	 * Each fragment is created once per activity, so switching tabs reuses the same instance
	 * rather than building a new one.
	 */
	private GroupScheduleFragment group = new GroupScheduleFragment();
	private GroupTeamFragment team = new GroupTeamFragment();
	Packetteam packet;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_schedute_gourp);
		getViews();
		setOnClickListener();
	}

	private void getViews() {
		// The extra must be present, because its name labels the first button and sets the title.
		packet = (Packetteam) getIntent().getSerializableExtra("Packetteam");
		back = (LinearLayout) findViewById(R.id.lefttext);
		textname = (TextView) findViewById(R.id.textname);
		btn1 = (Button) findViewById(R.id.main_bg_buttonone);
		btn2 = (Button) findViewById(R.id.main_bg_buttontwo);
		btn1.setText(packet.getPacket_name()+"团队");
		btn2.setText("赛程");

		btnViews[0] = btn1;
		btnViews[1] = btn2;

		// The first button is highlighted to match the team fragment committed just below.
		StringUtils.setBtnColor(btnViews, btn1, this);
		textname.setText(packet.getPacket_name());
		
		getFragmentManager()
		.beginTransaction()
		.replace(R.id.group_frame, team,
				"ydteamfragment")
		.commit();
	}

	private void setOnClickListener() {
		back.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lefttext:
			finish();
			break;

		case R.id.main_bg_buttonone:
			// Each tab click recolours the buttons and replaces the frame's content with that
			// tab's single fragment instance.
			StringUtils.setBtnColor(btnViews, btn1, this);
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.group_frame, team,
							"teamfragment")
					.commit();
			break;

		case R.id.main_bg_buttontwo:
			StringUtils.setBtnColor(btnViews, btn2, this);
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.group_frame, group,
					"schedulefragment")
			.commit();
			break;
		}
	}

}
