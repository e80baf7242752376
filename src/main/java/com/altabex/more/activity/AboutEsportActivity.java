/*
 * Shows a static about screen: onCreate loads the layout, registers the activity with
 * ExitApplication's instance, finds the back area and title view, sets the title, then makes the
 * back area close the screen.
 */
package com.altabex.more.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.util.ExitApplication;

/**
 *	关于易韵动
 */
public class AboutEsportActivity extends Activity{
	
	private LinearLayout leftText;   //后退
	private TextView centerText; //标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_we);
		ExitApplication.getInstance().addActivity(this);
		
		// getViews must run before the title is set and the listener is wired, since both use the
		// fields it fills.
		getViews();
		
		centerText.setText("关于易韵动");
		setOnClickListener();
	}
	
	public void getViews(){
		leftText = (LinearLayout) findViewById(R.id.lefttext);
		centerText = (TextView) findViewById(R.id.textname);
	}
	
	public void setOnClickListener(){
		//后退
		leftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
