/*
 * Round-trips a file through the upload endpoint of a local backend that is started before each
 * test and stopped after it. The upload answers JSON whose "state" is "1" on success and whose
 * "data" is a path; appending that path to url_img and posting to it must return the same bytes.
 * Each failure case yields null rather than an exception.
 */
package com.altabex.upload.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.altabex.net.CustomHttpURLConnection;
import com.altabex.net.HttpRequestUtils;
import com.altabex.stub.Backend;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An uploaded picture is stored by the server and served back under url_img + the path it answers. */
@RunWith(RobolectricTestRunner.class)
public class UploadUtilTest {
	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = Backend.start();
		// The server address must be set before any request, so every upload and fetch in the
		// tests goes to this backend.
		HttpRequestUtils.setServer(backend.address());
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void uploadedFileIsServedBack() throws Exception {
		File file = File.createTempFile("team", ".jpg");
		// assertArrayEquals compares every byte, so any change to the content on the way up or
		// back fails the test.
		byte[] bytes = { 1, 2, 3, 13, 10, 45, 45, 0, (byte) 255 };
		Files.write(file.toPath(), bytes);
		Map<?, ?> reply = Backend.JSON.readValue(UploadUtil.uploadFile(file, HttpRequestUtils.upload_image), Map.class);
		assertEquals("1", reply.get("state"));
		// The fetch posts an empty body to url_img plus the returned path.
		InputStream in = CustomHttpURLConnection.PostFromWebByHttpURLConnection(HttpRequestUtils.url_img + reply.get("data"), "");
		assertArrayEquals(bytes, in.readAllBytes());
	}

	@Test
	public void failuresGiveNull() throws Exception {
		// Three failure cases in turn: a file that does not exist, a path the server never stored,
		// and a server that is down.
		assertNull(UploadUtil.uploadFile(new File("no-such-file.jpg"), HttpRequestUtils.upload_image));
		assertNull(CustomHttpURLConnection.PostFromWebByHttpURLConnection(HttpRequestUtils.url_img + "/upload/9.jpg", ""));
		File file = File.createTempFile("team", ".jpg");
		// Stopping the backend before the upload makes the connection itself fail, and that case
		// must also give null.
		backend.stop();
		assertNull(UploadUtil.uploadFile(file, HttpRequestUtils.upload_image));
	}
}
