/*
 * Runs UpdateService against a local backend and polls until the service starts an activity. That
 * intent must be a VIEW of an Android package archive. The file it points to must hold exactly the
 * backend's apk bytes.
 */
package com.altabex.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.altabex.stub.Backend;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update (J9): the service downloads appUrl and hands the file to the package installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
	@Test
	public void downloadsAndOpensInstaller() throws Exception {
		Backend backend = Backend.start();
		HttpRequestUtils.setServer(backend.address());
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		Intent install = null;
		// Polls at most 100 times with 50 ms pauses, idling the main looper each time so posted
		// work runs. If nothing starts within about five seconds, install stays null and the first
		// assertion fails.
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// The backend is stopped before the assertions, so it is stopped whether they pass or not.
		backend.stop();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(backend.apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
