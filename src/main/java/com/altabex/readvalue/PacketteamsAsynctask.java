/*
 * Loads the teams of a match by matches_id, using an action chosen by type, and returns them
 * through SelecteTeam on the UI thread. Unlike the other loaders, this one always fires the
 * callback. It passes the parsed list on success. It passes null when the server reports state "0"
 * or when the request or parsing fails, so the receiver must handle null.
 */
package com.altabex.readvalue;

import android.content.Context;
import android.os.AsyncTask;

import com.altabex.entitys.Packetteam;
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

public class PacketteamsAsynctask extends AsyncTask<String, Integer, Boolean>{
	
	Context context;
	String matches_id;
	SelecteTeam select;
	List<Packetteam> list = null;
	int type;
	
	public PacketteamsAsynctask(Context context, String matches_id, SelecteTeam select, int type){
		this.context=context;
		this.matches_id=matches_id;
		this.select=select;
		this.type=type;
	}
	@Override
	protected Boolean doInBackground(String... params) {
		List<NameValuePair>  param = new ArrayList<NameValuePair>();
		// Type 1 sends getPacketteams and type 2 sends getPacketteams_1. Any other type sends no
		// action parameter, only matches_id.
		if(1==type){
			param.add( new BasicNameValuePair("action", "getPacketteams"));
		}else if(2==type){
			param.add( new BasicNameValuePair("action", "getPacketteams_1"));
		}
		param.add( new BasicNameValuePair("matches_id", matches_id));
		ObjectMapper mapper  = ObjecMapperUtils.getInstance().objectMapper;
		try {
			JSONObject jsonObj = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(context, HttpRequestUtils.url,param));
			if(jsonObj.get("state").toString().equals("0")){
				return false;
			}else {
						// The element type is given explicitly so each entry becomes a Packetteam
						// rather than a generic map.
						JavaType javaType =mapper.getTypeFactory().constructParametricType(List.class, Packetteam.class);
						list= mapper.readValue(jsonObj.getString("data"), javaType);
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
			select.selecteTeam(null, list);
		}else{
			// Null tells the receiver the load failed for any of the reasons above.
			select.selecteTeam(null, null);
		}
	}

}
