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

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (README): Android's host here is Robolectric. Starts the backend stand-in on this machine, launches
 * the manifest's launcher activity as Android would, lets its looper run and follows the screens it opens,
 * printing each with its visible texts. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Backend backend = Backend.start();
		HttpRequestUtils.setServer(backend.address());
		System.out.println("backend stand-in on " + backend.address());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = startActivity(launch);
		for (int screens = 0; activity != null && screens < 10; screens++) {
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			print(activity);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(activity).getNextStartedActivity();
			}
			activity = next == null ? null : startActivity(next);
		}
		backend.stop();
	}

	@SuppressWarnings("unchecked")
	private static Activity startActivity(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	private static void print(Activity activity) {
		System.out.println("== screen: " + activity.getClass().getName());
		printTexts(activity.getWindow().getDecorView());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
