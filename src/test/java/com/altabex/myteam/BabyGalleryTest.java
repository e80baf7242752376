/*
 * Exercises the team's baby gallery grid for a member and for a manager: praising a cell, adding a
 * baby through the picture picker and its publish screen, and a praise the server never receives.
 * gallery() opens the workspace at the grid's menu entry for the given person type, and baby()
 * seeds a football_baby row. Each test compares what the grid shows with the stored row.
 */
package com.altabex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.altabex.app.R;
import com.altabex.entitys.Team_infoSon;
import com.altabex.home.activity.MyteamManagerActivity;
import com.altabex.myteam.activity.MyBabyPublishActvity;
import com.altabex.net.HttpRequestUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The team's football babies: the gallery, praise, and a manager adding one (B.md J14, J15 type 2). */
@RunWith(RobolectricTestRunner.class)
public class BabyGalleryTest extends TeamWorkspace {
	private AdapterView<?> gallery(Team_infoSon team, int personType) {
		// A member (person type 1) reaches the grid at menu index 4, a manager at index 7.
		return (AdapterView<?>) workspace(team, personType, personType == 1 ? 4 : 7).findViewById(R.id.baby_grid);
	}

	private Map<String, Object> baby(Team_infoSon team, String name, int praise) {
		// The returned map is the stored row, so the praise test reads the updated baby_popularity
		// straight from it.
		return backend.insert("football_baby", "baby_id", row("teamid", team.getTeamid(), "baby_name", name, "baby_date", "2024-05-01 10:00:00", "baby_popularity", praise));
	}

	@Test
	public void memberPraisesABabyOnce() {
		Team_infoSon team = team("猛虎");
		login(member(team, "张三"));
		Map<String, Object> xiaomei = baby(team, "小美", 3);
		AdapterView<?> grid = gallery(team, 1);
		assertEquals(1, waitRows(grid, "小美", 1));
		assertEquals(1, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		// The stored date and time are shown as the date alone, with dots as separators.
		assertEquals("2024.05.01", text(cell, R.id.myfoot_baby_date));
		tapView(cell.findViewById(R.id.myfoot_baby_praise));
		// The count goes from the seeded 3 to 4, and the button is then disabled, so a member
		// praises only once.
		assertEquals("4", waitText(cell, R.id.myfoot_baby_praise, "4"));
		assertFalse(cell.findViewById(R.id.myfoot_baby_praise).isEnabled());
		assertEquals(4, xiaomei.get("baby_popularity"));
	}

	@Test
	public void managerAddsABaby() throws Exception {
		Team_infoSon team = team("猛虎");
		login(member(team, "队长"));
		AdapterView<?> grid = gallery(team, 2);
		// The manager's grid shows one cell before any baby exists; tapping it starts the picture
		// picker.
		assertEquals(1, grid.getAdapter().getCount());
		MyteamManagerActivity host = (MyteamManagerActivity) grid.getContext();
		tapRow(grid, 0);
		ArticleTest.pickPicture(host);
		Intent next = nextStarted(host);
		// After the crop, the host starts the publish screen with com.altabex.team_picture set to
		// 2.
		assertEquals(2, next.getIntExtra("com.altabex.team_picture", 0));
		MyBabyPublishActvity publish = start(MyBabyPublishActvity.class, next);
		assertEquals("宝贝姓名", ((EditText) publish.findViewById(R.id.mybaby_name)).getHint().toString());
		tap(publish, R.id.baby_confirm);
		// Confirming with an empty name puts an error on the name field instead of saving.
		assertEquals("数据不能为空", ((EditText) publish.findViewById(R.id.mybaby_name)).getError().toString());
		type(publish, R.id.mybaby_name, "小丽");
		tap(publish, R.id.baby_confirm);
		assertTrue(toastShows("保存成功"));
		assertTrue(publish.isFinishing());
		Map<String, Object> stored = backend.first("football_baby", r -> true);
		assertEquals("小丽", stored.get("baby_name"));
		assertTrue(backend.file((String) stored.get("baby_path")) != null);
		click(host, R.id.lefttext);
		// Going back to the menu and reopening index 7 reloads the grid, which now lists the new
		// baby.
		tapRow((AdapterView<?>) host.findViewById(R.id.myfootListView), 7);
		assertEquals(1, waitRows((AdapterView<?>) host.findViewById(R.id.baby_grid), "小丽", 1));
	}

	@Test
	public void praiseThatDoesNotReachTheServerIsNotCounted() {
		Team_infoSon team = team("猛虎");
		login(member(team, "张三"));
		baby(team, "小美", 3);
		AdapterView<?> grid = gallery(team, 1);
		assertEquals(1, waitRows(grid, "小美", 1));
		View cell = grid.getAdapter().getView(0, null, grid);
		// Connections to port 1 fail, so the praise request never completes: the count stays 3 and
		// the button stays enabled.
		HttpRequestUtils.setServer("http://127.0.0.1:1");
		tapView(cell.findViewById(R.id.myfoot_baby_praise));
		settle();
		assertEquals("3", text(cell, R.id.myfoot_baby_praise));
		assertTrue(cell.findViewById(R.id.myfoot_baby_praise).isEnabled());
	}
}
