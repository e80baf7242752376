/*
 * Hosts a CultureTeamFragment in the myteam_copy container below a header titled 文明球队 whose back
 * control finishes the activity; the fragment instance is created with the activity's field and
 * attached in onCreate by replace, under the tag "commenFragment", after getViews has set up the
 * header.
 */
package com.altabex.cbamanage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.sportcba.fragment.CultureTeamFragment;

/**
 * 
 *文明球队
 * 
 */
public class StartedCultrueActivity extends FragmentActivity{
	private LinearLayout back;
	private TextView schedule_arrange;
	Fragment commenFragment = new CultureTeamFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myteam_main_layout);
		getViews();
		getSupportFragmentManager().beginTransaction().replace(R.id.myteam_copy, commenFragment, "commenFragment").commit();
	}
	
	public void getViews() {
		back = (LinearLayout) findViewById(R.id.lefttext);
		schedule_arrange = (TextView) findViewById(R.id.textname);
		schedule_arrange.setText("文明球队");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartedCultrueActivity.this.finish();
			}
		});
	}
}
