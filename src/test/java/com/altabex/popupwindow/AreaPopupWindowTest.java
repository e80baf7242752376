/*
 * Drives both AreaPopupWindow constructors through the same wheel turns and checks where the
 * picked place lands. With one text view, the view gets city and district joined. With two
 * buttons, each gets its part. In both cases YdteamFragment's static city and area are set, and
 * the handler gets a single message whose what is 2 or 1 according to the constructor.
 */
package com.altabex.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.date.WheelView;
import com.altabex.home.fragment.YdteamFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The area picker writes the picked city and district where its caller reads them (views and the statics of
 * YdteamFragment) and tells the caller's handler with the "what" that caller waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaPopupWindowTest {
	private Activity activity;
	/**
	 * Collects the what of each handled message in order, so a test can compare the whole sequence
	 * as one string such as "[2]".
	 */
	private List<Integer> whats = new ArrayList<Integer>();
	/**
	 * Bound to the main looper, so its messages arrive only when that looper is idled.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			whats.add(msg.what);
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The statics outlive a test, so they are cleared; otherwise one test's pick could satisfy
		// the other's assertions.
		YdteamFragment.city = "";
		YdteamFragment.area = "";
	}

	/** 广东省 (5th) → 深圳市 (2nd) → 南山区 (3rd), then 确定. */
	private void pickShenzhenNanshan() {
		View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		DatePopupWindowTest.drag((WheelView) root.findViewById(R.id.province), 4);
		DatePopupWindowTest.drag((WheelView) root.findViewById(R.id.city), 1);
		DatePopupWindowTest.drag((WheelView) root.findViewById(R.id.couny), 2);
		root.findViewById(R.id.confirm).performClick();
		// Idling the main looper delivers the message the confirm click posted; without it whats
		// would still be empty.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void teamListFilterGetsAreaAndWhat2() {
		TextView place = new TextView(activity);
		new AreaPopupWindow(activity, place, handler).getArea();
		pickShenzhenNanshan();
		assertEquals("深圳市南山区", place.getText().toString());
		assertEquals("深圳市", YdteamFragment.city);
		assertEquals("南山区", YdteamFragment.area);
		// Exactly one message, and its what is 2.
		assertEquals("[2]", whats.toString());
	}

	@Test
	public void cityAndAreaButtonsGetWhat1() {
		Button city = new Button(activity), area = new Button(activity);
		new AreaPopupWindow(activity, city, area, handler).getArea();
		pickShenzhenNanshan();
		assertEquals("深圳市", city.getText().toString());
		assertEquals("南山区", area.getText().toString());
		assertEquals("深圳市", YdteamFragment.city);
		assertEquals("[1]", whats.toString());
	}
}
