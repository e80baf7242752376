/*
 * Requests the passed applications for a match with action selectM_applypass, using fixed page
 * values, and delivers the parsed Matches_applySon list to SelecteTeam. The result travels as the
 * AsyncTask return value. Null stands for a server refusal or any failure, and a null result
 * produces no callback.
 */
package com.altabex.readvalue;

import android.content.Context;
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

public class PassTeamAsynctask extends AsyncTask<String, Integer, ArrayList<Matches_applySon>>{

	SelecteTeam selecte;
	private ArrayList<Matches_applySon> allMatches_applySon=null;
	String url = HttpRequestUtils.url;
	Context context;
	String matches_id;
	
	public PassTeamAsynctask(Context context, SelecteTeam selecte, String matches_id){
		this.selecte=selecte;
		this.context=context;
		this.matches_id=matches_id;
	}
	
	@Override
	protected ArrayList<Matches_applySon> doInBackground(String... params) {
		List<NameValuePair> param =new ArrayList<NameValuePair>();
		param.add( new BasicNameValuePair("action", "selectM_applypass"));
		// StringBuilder.append turns a null matches_id into the text "null" rather than throwing.
		param.add( new BasicNameValuePair("matches_id",new StringBuilder().append(matches_id).toString()));
		// The values page 0 and strip 1000 are sent unchanged on every request.
		param.add( new BasicNameValuePair("page","0"));
		param.add( new BasicNameValuePair("strip","1000"));
		ObjectMapper mapper  = ObjecMapperUtils.getInstance().objectMapper;
		try {
			JSONObject jsonObj = new JSONObject(CustomHttpClient.PostFromWebByHttpClient(context, url,param));
			if(jsonObj.get("state").toString().equals("0")){
				return null;
			}else {
						// The explicit element type makes Jackson build Matches_applySon objects
						// rather than maps.
						JavaType javaType =mapper.getTypeFactory().constructParametricType(List.class, Matches_applySon.class);
						allMatches_applySon= mapper.readValue(jsonObj.getString("data"), javaType);
						 return allMatches_applySon;
	       }
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		// This is reached only after one of the caught exceptions.
		return null;
	}
	
	@Override
	protected void onPostExecute(ArrayList<Matches_applySon> result) {
		super.onPostExecute(result);
		// Both a refusal and a failure arrive here as null and are silently ignored.
		if(result!=null){
			selecte.selecteTeam(null, result);
		}
	}

}
