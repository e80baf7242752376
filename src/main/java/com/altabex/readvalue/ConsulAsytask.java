/*
 * Posts the given parameters to the shared request URL in the background and parses the "data"
 * field of the JSON reply into a list. On the UI thread it then appends that list to the adapter
 * of a pull-to-refresh list. The static flag records that at least one load has succeeded. When
 * ConsultationFragment.flag is false, the next result first clears the adapter and sets that flag,
 * so a refresh replaces the items rather than extending them. The refresh and load-more indicators
 * are reset after every request, whatever its outcome.
 */
package com.altabex.readvalue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.altabex.adapter.AdapterBase;
import com.altabex.entitys.Information;
import com.altabex.home.fragment.ConsultationFragment;
import com.altabex.myListview.SwipeMenuListView;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.ObjecMapperUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsulAsytask extends AsyncTask<Integer, Integer, Boolean>{
	/**
	 * Shared by all instances; it is set only on success and is never reset here.
	 */
	public static boolean flag = false;
	private Activity activity;
	private AdapterBase madapter;
	private SwipeMenuListView listView;
	private List<NameValuePair> mparam;
	private List<Information> list = null;
	private SharedPreferences time;

	public ConsulAsytask(Activity activity, AdapterBase madapter,
			List<NameValuePair> mparam, SwipeMenuListView listView) {
		this.activity = activity;
		this.madapter = madapter;
		this.mparam = mparam;
		this.listView = listView;
		time = activity.getSharedPreferences("time", Context.MODE_PRIVATE);
	}

	public static boolean getConsulData(Activity activity, AdapterBase madapter,
			List<NameValuePair> mparam, SwipeMenuListView listView) {
		ConsulAsytask try_run = new ConsulAsytask(activity, madapter, mparam,
				listView);
		try_run.execute();
		// execute only starts the task, so this returns flag as it stood before this request
		// finishes.
		return flag;
	}
	@Override
	protected Boolean doInBackground(Integer... params) {
		try {
			String strResult = CustomHttpClient.PostFromWebByHttpClient(
					activity, HttpRequestUtils.url, mparam);
			JSONObject jsonObj = new JSONObject(strResult);
			if (jsonObj.get("state").toString().equals("0")) {
				return false;
			} else {
				ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
				list = mapper.readValue(jsonObj.getString("data"), List.class);
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		onLoad();
		// The clear runs before result is checked, so it happens even when the request failed.
		if (!ConsultationFragment.flag) {
			madapter.clear();
			ConsultationFragment.flag = true;
		}
		if (result) {
			flag = true;
			madapter.appendToList(list);
		} 
	}

	private void onLoad() {
		listView.resetHeaderHeight();
		listView.stopRefresh();
		listView.stopLoadMore();
		// The label comes from key "time4" in the "time" preferences and is empty if that key was
		// never stored.
		listView.setRefreshTime(time.getString("time4", ""));
	}
}
