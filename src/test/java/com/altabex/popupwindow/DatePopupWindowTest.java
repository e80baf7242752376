/*
 * Tests the date-time picker's minute wheel by turning it with synthetic touch events and reading
 * the time string handed to the SelecteTeam callback. The drag helper is package-visible and
 * AreaPopupWindowTest reuses it for its area wheels.
 */
package com.altabex.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.altabex.date.WheelView;
import com.altabex.interfaces.SelecteTeam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date-time picker's minute wheel offers 00..59 and reports the minute the user turned it to. */
@RunWith(RobolectricTestRunner.class)
public class DatePopupWindowTest {

	/** Drags the wheel up by the given number of items and lets go without a fling. */
	static void drag(WheelView wheel, int items) {
		long t = SystemClock.uptimeMillis();
		// Moves two text sizes per item upward; for example, 4 items with a TEXT_SIZE of 20 gives
		// a drag of -160 pixels.
		float dy = -items * wheel.TEXT_SIZE * 2;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
		// The second move at the same point 900 ms later leaves no speed at release, so the wheel
		// settles without flinging.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
	}

	@Test
	public void minuteWheelGoesRoundSixtyMinutes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] picked = new String[1];
		DatePopupWindow date = new DatePopupWindow(activity, new SelecteTeam() {
			@Override
			public void selecteTeam(String tag, Object obj) {
				picked[0] = (String) obj;
			}
		}, 2);
		date.selectTime();
		int start = date.wv_munite.getCurrentItem();
		drag(date.wv_munite, 50);
		// The callback fills picked when the popup is dismissed, so the dismissal must come before
		// the assertion.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		// The minute wraps modulo 60. A start of 30 turned by 50 expects (30 + 50) % 60 = 20,
		// shown as "20" after the colon.
		assertEquals(String.format("%02d", (start + 50) % 60), picked[0].substring(picked[0].indexOf(':') + 1));
	}
}
