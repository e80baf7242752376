/*
 * Covers the running-league menu and the started and finished league lists, using LeagueRun's
 * seeding and Organiser's list readers. One test tries to end a league twice: the first try is
 * refused while a fixture is unconfirmed, and the second is accepted. Another clicks each menu
 * entry and checks which activity it starts. The last pages both lists and restarts the screen to
 * look for repeated rows.
 */
package com.altabex.cbamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.altabex.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Running leagues: the organiser opens one from the first page and ends it once every result is in. */
@RunWith(RobolectricTestRunner.class)
public class StartedLeagueTest extends LeagueRun {

	@Test
	public void aLeagueEndsOnceEveryMatchHasItsResult() {
		running(1);
		// This extra league must not appear in the finished list, which is expected to hold
		// exactly one row.
		league("报名中的联赛", 1);
		java.util.Map<String, Object> vs = fixture(1, day(-1));
		StartedContentActivity menu = menu();

		// The end entry asks for confirmation first; while the fixture keeps its seeded state the
		// end is refused and the menu stays open.
		click(menu, R.id.finish_validate);
		click(popup().findViewById(R.id.dialog_ok));
		assertTrue(toastShows("还有赛程没有确认不能结束"));
		assertTrue(!menu.isFinishing());

		// Setting state 1 on the same map confirms the only fixture, so the second try ends the
		// league and sets competition_stateid to 4.
		vs.put("vs_plan_state", 1);
		click(menu, R.id.finish_validate);
		click(popup().findViewById(R.id.dialog_ok));
		assertTrue(toastShows("赛程已经被结束"));
		assertTrue(menu.isFinishing());
		assertEquals(4, league.get("competition_stateid"));

		FinishActivity finished = open(firstPage(), R.id.finish, FinishActivity.class);
		assertTrue(Organiser.listed((android.widget.ListView) finished.findViewById(R.id.apply_listview), 1).get(0).startsWith("城市联赛"));
	}

	@Test
	public void theMenuOpensEachOfTheLeaguesScreens() {
		running(1);
		StartedContentActivity menu = menu();
		// Each pair maps a menu id to the activity its click must start. getNextStartedActivity
		// removes the intent it returns, so each pass sees only the intent its own click started.
		for (Object[] e : new Object[][] { { R.id.news_publish, PublishNewsActivity.class }, { R.id.goal_rank, GoalRankActivity.class },
				{ R.id.score_rank, ScoreRankActivity.class }, { R.id.change_schedule, ChangeScheduleActivity.class }, { R.id.result_statistics, ResultContentActivity.class },
				{ R.id.cultrue, StartedCultrueActivity.class }, { R.id.game_validate, GameValidateActivity.class }, { R.id.game_addmatch_item, ScheduleAddItem.class } }) {
			click(menu, (Integer) e[0]);
			assertEquals(((Class<?>) e[1]).getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// finish_validate has a label but is left out of the loop above, since it opens a
		// confirmation popup instead of an activity.
		assertEquals(Arrays.asList("新闻发布", "射手榜", "积分榜", "更改赛程", "赛果统计", "文明球队", "今日赛程", "添加比赛项", "结束联赛"), menuTexts(menu));
	}

	@Test
	public void listsPagedFurtherShowNoLeagueTwiceOnReturn() {
		// Leagues 1–11 get state 0 and 12–16 state 4; the next loop adds 17–28 in state 4. That
		// makes 11 leagues in state 0 and 17 in state 4, so each state holds more than one page.
		for (int i = 1; i <= 16; i++) {
			league("联赛" + i, 4).put("competition_stateid", i <= 11 ? 0 : 4);
		}
		for (int i = 17; i <= 28; i++) {
			league("联赛" + i, 4).put("competition_stateid", 4);
		}
		for (Class<? extends android.app.Activity> type : java.util.Arrays.asList(StartedActivity.class, FinishActivity.class)) {
			Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type).putExtra("organize_id", String.valueOf(ORGANIZE_ID));
			org.robolectric.android.controller.ActivityController<? extends android.app.Activity> screen = org.robolectric.Robolectric.buildActivity(type, intent).setup();
			android.widget.ListView list = (android.widget.ListView) screen.get().findViewById(R.id.apply_listview);
			// The first page holds 10 rows in the started list and 15 in the finished one, and
			// after onLoadMore one more row is expected.
			int page = type == StartedActivity.class ? 10 : 15;
			Organiser.listed(list, page);
			((com.altabex.myListview.SwipeMenuListView.IXListViewListener) screen.get()).onLoadMore();
			Organiser.listed(list, page + 1);
			// The full pause-to-resume cycle makes the screen return to the foreground, and every
			// row text shown afterwards must be distinct.
			screen.pause().stop().restart().start().resume();
			settle();
			java.util.List<String> shown = Organiser.rows(list);
			assertEquals(shown.size(), new java.util.HashSet<String>(shown).size());
		}
	}

	/**
	 * Reads the nine menu labels in the fixed order of the ids, the end entry last.
	 */
	static java.util.List<String> menuTexts(android.app.Activity a) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (int id : new int[] { R.id.news_publish, R.id.goal_rank, R.id.score_rank, R.id.change_schedule, R.id.result_statistics, R.id.cultrue, R.id.game_validate, R.id.game_addmatch_item, R.id.finish_validate }) {
			out.add(((android.widget.TextView) a.findViewById(id)).getText().toString());
		}
		return out;
	}

	/**
	 * settle runs after the click so its effects are in place before the next assertion.
	 */
	static void click(android.view.View v) {
		v.performClick();
		settle();
	}
}
