/*
 * Logs a member in and covers the news tab, keyword search with paging, the team news tab and the
 * news detail screen. On the detail screen it checks paged comments, praise, posting, sharing and
 * a comment that fails. Rows are put straight into the backend before login, and counts are read
 * from the adapters, which include a header and footer in the news lists. Shares are counted in
 * the static SENT and SHARES lists, which are cleared before the share loop.
 */
package com.altabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.home.activity.ConsulDetailActivity;
import com.altabex.home.activity.MenuActivity;
import com.altabex.myteam.activity.ConsulPublishActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** News (J10): two tabs and keyword search, paged; the news detail (J11): comments, praise, posting, sharing. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends HomeScreens {
	@Test
	public void tabsAndSearch() throws Exception {
		Map<String, Object> v = vip("张三", "深圳");
		Map<String, Object> m = match(team("猛虎队", v), "周末友谊赛", 10);
		// The 16 联赛 and 2 其他 items have no announce id, while the 2 队内 items point to the member's
		// match; 其他2, inserted last, heads the news tab.
		news(16, "联赛", null);
		news(2, "队内", m.get("announce_id"));
		news(2, "其他", null);
		MenuActivity home = home(v, 0);
		tap(home, R.id.layout_consultation);
		settle();
		ListView list = (ListView) home.findViewById(R.id.home_paddingleft_collect);
		assertEquals(15, rows(list, R.id.info_title).size());
		assertEquals("其他2", rows(list, R.id.info_title).get(0));

		// search "联赛": 16 found, 15 on the first page, the 16th on the next
		tap(home, R.id.rightbutton);
		View search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) search.findViewById(R.id.seach_content)).setText("联赛");
		// unguard comes before the confirm click, as in drag and loadMore, so the click counts as
		// made a while after the last tap.
		unguard();
		search.findViewById(R.id.seach_confirm).performClick();
		settle();
		assertEquals(15, rows(list, R.id.info_title).size());
		assertEquals("联赛16", rows(list, R.id.info_title).get(0));
		loadMore(list);
		assertEquals(16, list.getAdapter().getCount() - 2);
		// Item 0 is the header, so item 16 is the sixteenth result, 联赛1, the first one inserted.
		assertEquals("联赛1", ((Map<?, ?>) list.getAdapter().getItem(16)).get("information_title"));

		// my team's tab: the news of its matches
		tap(home, R.id.main_bg_buttontwo);
		settle();
		// The team tab shows only the two items tied to the member's match, the newest first.
		assertEquals(Arrays.asList("队内2", "队内1"), rows(list, R.id.info_title));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = nextStarted(home);
		assertEquals(ConsulDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("队内2", ((Map<?, ?>) detail.getSerializableExtra("info")).get("information_title"));
	}

	@Test
	public void detail() throws Exception {
		Map<String, Object> v = vip("张三", "深圳");
		news(1, "新闻", null);
		for (int i = 1; i <= 16; i++) {
			// Even-numbered comments carry the name 李四 and odd ones a null name, which is shown as
			// 匿名.
			backend.insert("comments", "comment_id", row("information_id", 1, "comment_name", i % 2 == 0 ? "李四" : null, "comment_content", "评论" + i));
		}
		MenuActivity home = home(v, 0);
		ListView news = (ListView) home.findViewById(R.id.index_listview_collect);
		rows(news, R.id.info_title);
		news.performItemClick(news.getChildAt(1), 1, 1);
		ConsulDetailActivity d = start(ConsulDetailActivity.class, nextStarted(home));
		assertEquals("新闻1", text(d, R.id.consultation_details_title));
		assertEquals("内容1", text(d, R.id.consultation_details_content));

		// comments: newest first, 15 a page; pulling up at the bottom loads the next page
		ListView comments = (ListView) d.findViewById(R.id.consultation_details_messageList);
		// This adapter has no header or footer, so its count is exactly the 15 comments of page
		// one.
		assertEquals(15, comments.getAdapter().getCount());
		assertEquals("李四:评论16", rows(comments, R.id.comment_content).get(0));
		assertEquals("匿名:评论15", rows(comments, R.id.comment_content).get(1));
		View pull = d.findViewById(R.id.pull_refresh_view);
		// The ScrollView is the pull view's second child; scrolling it to the bottom makes the
		// upward drag load more instead of refreshing.
		ScrollView scroll = (ScrollView) ((android.view.ViewGroup) pull).getChildAt(1);
		scroll.scrollTo(0, 100000);
		drag(pull, -300);
		assertEquals(16, comments.getAdapter().getCount());

		// praise: +1 once
		tap(d, R.id.consultation_details_praise);
		settle();
		assertEquals("1", text(d, R.id.consultation_details_praise));
		assertFalse(d.findViewById(R.id.consultation_details_praise).isEnabled());
		// An always-true filter picks the only information row, whose popularity must be stored as
		// 1.
		assertEquals(1, backend.first("information", r -> true).get("information_popularity"));

		// a comment: empty is refused; a text is stored under the member's name and shows first
		tap(d, R.id.consultation_details_message_board);
		PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		box.getContentView().findViewById(R.id.consul_comment).performClick();
		// An empty comment is refused with a toast, and the box stays open for the text that
		// follows.
		assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) box.getContentView().findViewById(R.id.consul_edit)).setText("好球");
		box.getContentView().findViewById(R.id.consul_comment).performClick();
		// waitFor polls for up to 5000 ms. After the post, the list is one page of 15 again, not
		// 17, with the new comment first under the member's name.
		assertTrue(waitFor(() -> comments.getAdapter().getCount() == 15 && rows(comments, R.id.comment_content).get(0).equals("张三:好球"), 5000));
		assertFalse(box.isShowing());

		// posting news opens the publisher in its "no match" mode
		tap(d, R.id.consultation_details_post_message);
		Intent publish = nextStarted(d);
		assertEquals(ConsulPublishActivity.class.getName(), publish.getComponent().getClassName());
		// The value 2 in com.altabex.consulPublish is the publisher mode with no match.
		assertEquals(2, publish.getIntExtra("com.altabex.consulPublish", 0));

		// share to WeChat, Moments, QQ and Qzone
		Tencent.SHARES.clear();
		WXAPIFactory.SENT.clear();
		// rightbutton reopens the share popup for each of the four targets; the two WeChat ones
		// add to SENT and the two QQ ones to SHARES.
		for (int id : new int[] { R.id.weixin_image, R.id.weixin_friend_image, R.id.qq_image, R.id.qq_friend_image }) {
			tap(d, R.id.rightbutton);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
			settle();
		}
		assertEquals(2, WXAPIFactory.SENT.size());
		assertEquals(2, Tencent.SHARES.size());
	}

	@Test
	public void aCommentThatNeverReachesTheServerIsReported() throws Exception {
		news(1, "新闻", null);
		MenuActivity home = home(vip("张三", "深圳"), 0);
		ListView news = (ListView) home.findViewById(R.id.index_listview_collect);
		rows(news, R.id.info_title);
		news.performItemClick(news.getChildAt(1), 1, 1);
		ConsulDetailActivity d = start(ConsulDetailActivity.class, nextStarted(home));
		tap(d, R.id.consultation_details_message_board);
		PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) box.getContentView().findViewById(R.id.consul_edit)).setText("好球");
		// Stopping the backend makes the post fail, and the screen must report the failure with a
		// toast.
		backend.stop();
		box.getContentView().findViewById(R.id.consul_comment).performClick();
		assertTrue(toastShows("评论失败，请稍后重试"));
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
