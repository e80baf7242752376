/*
 * Posts the given parameters to the shared endpoint while a loading dialog is shown. It parses the
 * reply's "data" array into a list of generic maps and appends that list to the adapter on the
 * main thread. A reply with state "0", or an IO or JSON error, produces a null result.
 */
package com.altabex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.altabex.adapter.AdapterBase;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageWorkerTask extends
		AsyncTask<Integer, Integer, List<LinkedHashMap<String, Object>>> {
	ProgressDialog dialog;
	private List<LinkedHashMap<String, Object>> list = null;
	private Context context;
	private AdapterBase madapter;
	private List<NameValuePair> mparam;

	/**
	 * This constructor leaves mparam null, so the request is posted with no parameters.
	 */
	public MessageWorkerTask(Context context, AdapterBase mAdapter) {
		this.context = context;
		this.madapter = mAdapter;
	}

	public MessageWorkerTask(Context context, AdapterBase mAdapter,
			List<NameValuePair> param) {
		this.context = context;
		this.madapter = mAdapter;
		this.mparam = param;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = LoadProgressDialog.loadDialog("温馨提示", "正在加载", context);
		dialog.show();
	}

	@Override
	protected List<LinkedHashMap<String, Object>> doInBackground(
			Integer... params) {
		try {
			ObjectMapper mp = ObjecMapperUtils.getInstance().objectMapper;

			JSONObject json = new JSONObject(CustomHttpClient
					.PostFromWebByHttpClient(context, HttpRequestUtils.url,
							mparam));
			if (json.get("state").toString().equals("0")) {
				return null;
			} else {
				// With no element type given, Jackson reads each JSON object as a LinkedHashMap,
				// which matches the declared result type.
				list = mp.readValue(json.getString("data"), List.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onPostExecute(List<LinkedHashMap<String, Object>> result) {
		super.onPostExecute(result);
		dialog.cancel();
		// Failed results reach the adapter as null through appendToList.
		if (isCancelled() || result == null) {
			result = null;
		}
		madapter.appendToList(result);
	}

}
