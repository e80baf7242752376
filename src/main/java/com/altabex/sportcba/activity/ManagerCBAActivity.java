/*
 * Hosts CurrentFragment in the myteam_copy container under a header whose left area closes the
 * screen. onCreate sets the layout and then calls getViews once, and getViews places the fragment.
 */
package com.altabex.sportcba.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.sportcba.fragment.CurrentFragment;
import com.altabex.util.ExitApplication;

/**
 * CBA管理界面
 *
 */
public class ManagerCBAActivity extends FragmentActivity {

	private LinearLayout txtLeft;
	private TextView txtCenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_main_layout);
		ExitApplication.getInstance().addActivity(this);
		getViews();
	}
	
	public void getViews() {
		txtLeft = (LinearLayout) findViewById(R.id.lefttext);
		txtCenter=(TextView) findViewById(R.id.textname);
		
		txtCenter.setText("\ufffd\u03f6\ufffd\ufffd\ufffd\ufffd\ufffd");
		txtLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}); 
		
		
		CurrentFragment fragCurrent = new CurrentFragment();
		// replace is used rather than add, so any fragment already in the container is removed
		// first.
		getSupportFragmentManager().beginTransaction().replace(R.id.myteam_copy, fragCurrent, "cba").commit();
	}
	

}
