/*
 * Hosts an IntergralFragment in the myteam_copy container under a fixed title, and the back area
 * finishes the activity.
 */
package com.altabex.cbamanage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.sportcba.fragment.IntergralFragment;
import com.altabex.util.ExitApplication;

/**
 * 积分榜
 */
public class ScoreRankActivity extends FragmentActivity {

	private LinearLayout back;
	private TextView textname;

	/**
	 * Created with the activity and placed by a replace transaction in onCreate.
	 */
	Fragment integralFragment = new IntergralFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_main_layout);
		ExitApplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.lefttext);
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("积分榜");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.myteam_copy, integralFragment,"intergralfragment").commit();
	}

}
