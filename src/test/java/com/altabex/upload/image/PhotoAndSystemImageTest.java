/*
 * Exercises PhotoPopupWindow on a bare activity: a test taps an entry of the latest popup window,
 * reads the intent started for a result, answers it by calling popup.getResult with that request
 * code, and checks what the handler received. The gallery path is a pick, then a crop into a file
 * the popup names; the camera path is a capture into a file, then a crop whose answer may be a
 * cancel or carry its own picture Uri. The handler collects messages, and assertSent checks that
 * exactly one arrived with the expected file.
 */
package com.altabex.upload.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.altabex.app.R;
import com.altabex.popupwindow.PhotoPopupWindow;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.RuntimeEnvironment;

/**
 * The photo popup as the screens use it: the host's gallery, camera and crop apps are answered here; the
 * screen's handler gets what=1 with the cropped file's path and Uri.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAndSystemImageTest {
	/**
	 * The bytes the final file must hold; the gallery and crop pictures are written with them.
	 */
	private final byte[] cropped = { 7, 7, 7 };
	private Activity activity;
	private PhotoPopupWindow popup = new PhotoPopupWindow();
	private List<Message> messages = new ArrayList<Message>();

	@Before
	public void open() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Message.obtain copies each message, because the looper recycles the one it hands to
		// handleMessage; the first 150 comes back below as the crop's outputX.
		popup.getPhotoPopup(activity, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		}, 150, 150, 1);
	}

	@Test
	public void galleryPictureIsCroppedAndSent() throws Exception {
		tap(R.id.ydteam_camera_camera);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The gallery answers with a file Uri in the intent's data.
		popup.getResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(picture("gallery")));
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(150, crop.intent.getIntExtra("outputX", 0));
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes what the crop app would save to the output Uri the popup chose, then answers OK
		// with no data.
		Files.write(new File(out.getPath()).toPath(), cropped);
		popup.getResult(crop.requestCode, Activity.RESULT_OK, new Intent());
		assertSent();
	}

	/** The host's media scanner, which Android asks to turn the camera's file Uri (targetSdk 23) into its own. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers with a plain file Uri for the path in arg, so the capture's output stays a file
		 * whose path the test can write to.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void cameraPhotoIsCroppedAndSentWhenCropReturnsData() throws Exception {
		// The provider is registered under MediaStore.AUTHORITY for this camera test.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		tap(R.id.ydteam_photo);
		IntentForResult take = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		Uri photo = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// These bytes differ from cropped, so a passing assertSent shows the crop's picture, not
		// this photo, was sent.
		Files.write(new File(photo.getPath()).toPath(), new byte[] { 1, 2 });
		// The camera answers with no intent; its picture is in the output file.
		popup.getResult(take.requestCode, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(photo, crop.intent.getData());
		// A cancelled crop must send nothing even after the looper runs; the same request code is
		// answered again below.
		popup.getResult(crop.requestCode, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, messages.size());
		// This time the crop returns its own picture Uri.
		popup.getResult(crop.requestCode, Activity.RESULT_OK, new Intent().setData(picture("crop")));
		assertSent();
	}

	/**
	 * Clicks a view of the most recently shown popup window, where the popup's entries are.
	 */
	private void tap(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/**
	 * A temporary jpg holding the cropped bytes, returned as a file Uri.
	 */
	private Uri picture(String name) throws Exception {
		File file = File.createTempFile(name, ".jpg");
		Files.write(file.toPath(), cropped);
		return Uri.fromFile(file);
	}

	private void assertSent() throws Exception {
		// Messages reach the handler only once the main looper is idled. The path must name a file
		// under the app's external files dir holding exactly cropped, and the "Uri" extra must be
		// that file's Uri.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, messages.size());
		assertEquals(1, messages.get(0).what);
		String path = messages.get(0).getData().getString("data");
		assertEquals(Uri.fromFile(new File(path)), messages.get(0).getData().getParcelable("Uri"));
		assertArrayEquals(cropped, Files.readAllBytes(new File(path).toPath()));
		assertEquals(true, path.startsWith(activity.getExternalFilesDir(null).getPath()));
	}
}
