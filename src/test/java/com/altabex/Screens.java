package com.altabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altabex.net.HttpRequestUtils;
import com.altabex.stub.Backend;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the screen tests: a fresh backend stand-in on 127.0.0.1 for each test, and the steps a user takes. */
public abstract class Screens {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		HttpRequestUtils.setServer(backend.address());
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Starts a screen as its caller does, and lets its looper and its background work run. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent == null ? null : intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
		settle();
		return activity;
	}

	/**
	 * Runs the main looper until the app's background work (its AsyncTasks and threads) has answered and nothing is
	 * left to run (or 10 s have passed).
	 */
	protected static void settle() {
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		int[] quiet = { 0 };
		waitFor(() -> {
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle() || appThreads();
			quiet[0] = busy ? 0 : quiet[0] + 1;
			return quiet[0] >= 5;
		}, 10000);
	}

	/** Whether a thread the app started itself is still running its code. */
	private static boolean appThreads() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() != Thread.currentThread() && t.getKey().getName().startsWith("Thread-")) {
				for (StackTraceElement frame : t.getValue()) {
					if (frame.getClassName().startsWith("com.altabex.")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Runs the main looper, and waits for background threads, until the condition holds or ms have passed. */
	protected static boolean waitFor(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}

	/** Waits for a Toast with this text. */
	protected static boolean toastShows(String text) {
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	/** Waits for the screen to start another screen, and returns its Intent (null if none). */
	protected static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000);
		return next[0];
	}

	/** Runs the main looper for this long of app time (postDelayed work). */
	protected static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The app ignores a second tap within a second, by the wall clock: a user's next tap comes later than that. */
	protected static void unguard() {
		try {
			java.lang.reflect.Field last = com.altabex.util.CommenTimeUtils.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** A user's tap, a while after the last one. */
	protected static void tap(Activity activity, int id) {
		unguard();
		click(activity, id);
	}

	/** A stand-in row: key, value, key, value... */
	protected static Map<String, Object> row(Object... kv) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			row.put((String) kv[i], kv[i + 1]);
		}
		return row;
	}

	/** The time this many days from now, as the app writes it. */
	protected static String day(int days) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the latest popup window shows this text. */
	protected static boolean popupShows(String text) {
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() && shows(popup.getContentView(), text);
	}

	/** Whether any visible view of this tree (e.g. a popup's) shows this text. */
	protected static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
