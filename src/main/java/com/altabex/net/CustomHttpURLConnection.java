/*
 * Fetches a URL and returns the whole response body as an in-memory stream. It returns null on any
 * IOException or on a status other than 200. A non-empty params string is sent unchanged as a form
 * POST body; null or empty params make a plain GET.
 */
package com.altabex.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取图片等数据：params不为空时以POST提交，否则GET；返回应答的内容，失败时返回null
 */
public class CustomHttpURLConnection {
	private static final int TIMEOUT = 15000;

	public static InputStream PostFromWebByHttpURLConnection(String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (params != null && params.length() > 0) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The body is copied into memory before the finally block disconnects, so the returned
			// stream can still be read after the connection closes.
			return new ByteArrayInputStream(CustomHttpClient.readAll(conn.getInputStream()));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
