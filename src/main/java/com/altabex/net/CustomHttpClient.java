/*
 * Sends a URL-encoded form as a UTF-8 POST and returns the response body as a UTF-8 string. It
 * throws IOException on a network error or on any status other than 200. readAll is also used by
 * CustomHttpURLConnection to buffer responses.
 */
package com.altabex.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 以表单方式(UTF-8)向服务器提交数据，返回服务器的应答
 */
public class CustomHttpClient {
	private static final int TIMEOUT = 15000;

	public static String PostFromWebByHttpClient(Context context, String url,
			List<NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Null params send an empty body. Each pair becomes name=value joined by &, and a null
		// value leaves nothing after the = sign: [(a,1),(b,null)] becomes a=1&b=.
		if (params != null) {
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The whole body is written and the stream closed before the status is read.
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			// disconnect runs on success and on every exception, including the one thrown for a
			// status other than 200.
			conn.disconnect();
		}
	}

	/** 读完并关闭输入流 */
	public static byte[] readAll(InputStream in) throws IOException {
		// Reads to the end of the stream in 4 KB chunks and then closes it, so the caller must not
		// use the stream afterwards.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toByteArray();
	}
}
