/*
 * Shows the action menu for one finished league, whose id arrives as the "matches_id" string
 * extra. performOnClick switches on the clicked view's id and starts the matching screen, passing
 * that id along. Most targets get it as a string, while news publishing and the score ranking get
 * it parsed to an int.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.entitys.Matches;
import com.altabex.util.ExitApplication;

/**
 * CBA端联赛已结束显示
 * 
 */
public class FinishContentActivity extends Activity {

	private LinearLayout back;
	private TextView textname;
	private String matches_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lfinish_content);
		ExitApplication.getInstance().addActivity(this);
		
		back = (LinearLayout) findViewById(R.id.lefttext);
		textname = (TextView) findViewById(R.id.textname);
		textname.setText("已结束联赛");
		matches_id = getIntent().getStringExtra("matches_id");
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Views with any other id fall through to default and do nothing.
	 */
	public void performOnClick(View v){
		int id = v.getId();
        switch (id) {
        case R.id.join_team:
        	Intent intent2 = new Intent(this, JoinTeamActivity.class);
			intent2.putExtra("matches_id", matches_id);
			startActivity(intent2);
        	break;
        case R.id.browse_schedule:
			Intent intent3 = new Intent(this, ResultContentActivity.class);
			intent3.putExtra("matches_id", matches_id);
			// type 2 is also passed to ScoreRankActivity below.
			intent3.putExtra("type", 2);
			startActivity(intent3);
        	break;
        case R.id.news_publish:
        	Intent intent4 = new Intent(this, PublishNewsActivity.class);
			// Integer.parseInt throws if matches_id is null or not numeric, both here and under
			// score_rank.
			intent4.putExtra("matches_id",Integer.parseInt(matches_id));
			startActivity(intent4);
        	break;
        case R.id.goal_rank:
        	Intent intent5 = new Intent(this, GoalRankActivity.class);
			intent5.putExtra("matches_id", matches_id);
			startActivity(intent5);
        	break;
        case R.id.score_rank:
        	// ScoreRankActivity receives a Matches with only its id set, serialized into the
        	// bundle together with type 2.
        	Matches m=new Matches();
			m.setMatches_id(Integer.parseInt(matches_id));
			Bundle bundle=new Bundle();
			bundle.putSerializable("com.altabex.entitys.matches", m);
			bundle.putInt("type", 2);
			Intent intent6 = new Intent(this,ScoreRankActivity.class);
			intent6.putExtras(bundle);
			startActivity(intent6);
        	break;
        case R.id.good_team:
        	Intent intent7 = new Intent(this, GoodTeamActivity.class);
			intent7.putExtra("matches_id", matches_id);
			startActivity(intent7);
        	break;

        default:
        	break;
    }
	}
}
