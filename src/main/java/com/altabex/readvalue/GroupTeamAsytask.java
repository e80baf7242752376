/*
 * Fetches the applications for one packet_id using action getGp_apply. It calls SelecteTeam on the
 * UI thread with the typed list, but only when the reply's state is not "0" and its data parses.
 * Failures are printed and produce no callback, so the caller receives nothing in that case.
 */
package com.altabex.readvalue;

import android.os.AsyncTask;

import com.altabex.entitys.Matches_applySon;
import com.altabex.interfaces.SelecteTeam;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.util.ObjecMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupTeamAsytask extends AsyncTask<Integer, Integer, Boolean>{
	List<Matches_applySon> applyList = null;
	String packet_id;
	SelecteTeam select;
	
	public GroupTeamAsytask(String packet_id, SelecteTeam select){
		this.packet_id = packet_id;
		this.select = select;
	}
	@Override
	protected Boolean doInBackground(Integer... params) {
		List<NameValuePair> param =new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action", "getGp_apply"));
		param.add(new BasicNameValuePair("packet_id", packet_id));
		try {
			JSONObject jsonObj = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(null, HttpRequestUtils.url, param));
			// Reading state through get().toString() treats a number 0 and a string "0" alike as a
			// refusal.
			if (jsonObj.get("state").toString().equals("0")) {
				return false;
			} else {
				ObjectMapper mapper = ObjecMapperUtils.getInstance().objectMapper;
				// A parametric type makes Jackson build a Matches_applySon for each element
				// instead of an untyped map.
				JavaType  javaType = mapper.getTypeFactory().constructParametricType(List.class, Matches_applySon.class);
				applyList = mapper.readValue(jsonObj.getString("data"), javaType);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(result){
			select.selecteTeam(null, applyList);
		}
	}

}
