/*
 * Loads and lists the sportsmanship ranking for one match: each team's name, sportsmanship score,
 * red cards and yellow cards. onCreate reads the match id from the intent, shows a loading dialog
 * and starts GoodTeamAsync. The task posts action "selectRea_yellow" with that id and parses the
 * "data" array into Red_Yellow objects. On success the list goes into the shared allRed_Yellow
 * field and the adapter is attached; otherwise a "no data" toast appears. MyAdapter reads
 * allRed_Yellow directly, so the rows always follow whatever that field holds.
 */
package com.altabex.cbamanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altabex.app.R;
import com.altabex.entitys.Red_Yellow;
import com.altabex.net.CustomHttpClient;
import com.altabex.net.HttpRequestUtils;
import com.altabex.popupwindow.LoadProgressDialog;
import com.altabex.util.ExitApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示红黄牌
 */
public class GoodTeamActivity extends Activity {
	private LinearLayout back;
	private TextView textname;
	private ListView listview;
	private MyAdapter adapter = new MyAdapter();
	/**
	 * Starts empty, so the adapter's count is 0 before any load; it is replaced wholesale by the
	 * parsed result rather than filled in place.
	 */
	private ArrayList<Red_Yellow> allRed_Yellow = new ArrayList<Red_Yellow>();
	/**
	 * Taken from the "matches_id" intent extra and sent unchanged as the request parameter;
	 * getStringExtra yields null when the extra is absent.
	 */
	private String matches_id;
	private ProgressDialog load;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lgood_team);
		ExitApplication.getInstance().addActivity(this);
		matches_id= this.getIntent().getStringExtra("matches_id");
		listview=(ListView) this.findViewById(R.id.goodteam_listview);
		 // Created here but shown in onPreExecute; onPostExecute dismisses it on both the success
		 // and the empty branch.
		 load=LoadProgressDialog.loadDialog("温馨提示", "正在加载", this);
		 GoodTeamAsync task= new GoodTeamAsync();
		 task.execute();
		
		back = (LinearLayout) this.findViewById(R.id.lefttext);
		textname = (TextView) this.findViewById(R.id.textname);
		textname.setText("精神文明排名");

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class GoodTeamAsync extends AsyncTask<Integer, Integer, ArrayList<Red_Yellow>> {
		String url = HttpRequestUtils.url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.show();
		}

		@Override
		protected ArrayList<Red_Yellow> doInBackground(Integer... params) {

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "selectRea_yellow"));
			param.add(new BasicNameValuePair("matches_id", matches_id));

			// Stays null when state is "0" or when JSON or IO parsing throws, which onPostExecute
			// turns into the "no data" toast.
			ArrayList<Red_Yellow>  list=null;
			ObjectMapper mapper = new ObjectMapper();

			try {

				JSONObject json = new JSONObject(CustomHttpClient
						.PostFromWebByHttpClient(GoodTeamActivity.this, url, param));
				String state=json.get("state").toString();
				if(state.equals("0")){
					list=null;
					
				}
				else{
				// A List<Red_Yellow> type is built because a plain class token would make Jackson
				// return untyped maps; Jackson fills a List target with an ArrayList, which the
				// cast relies on.
				JavaType javaType = mapper.getTypeFactory()  
				           .constructParametricType(List.class, Red_Yellow.class);  
				 allRed_Yellow=  (ArrayList<Red_Yellow>)mapper.readValue(json.getString("data"), javaType);
				list=allRed_Yellow;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return list ;
		}

		@Override
		protected void onPostExecute(ArrayList<Red_Yellow> result) {
			super.onPostExecute(result);
			// A null result covers both a server state of "0" and a caught exception, so the user
			// sees the same toast for either.
			if(result!=null){
				load.dismiss();
				
				allRed_Yellow=result;
				// The adapter is attached only here, so the list asks for rows only once data
				// exists.
				listview.setAdapter(adapter);
			} else {
				load.dismiss();
				Toast.makeText(GoodTeamActivity.this, "没有数据", Toast.LENGTH_LONG).show();
			}
		}
	};
public class MyAdapter extends BaseAdapter{

	@Override
	public int getCount() {
		// Reads the field on every call, so it reflects the latest list assigned by the task.
		return allRed_Yellow.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself; rows never go through getItem and read allRed_Yellow by
		// position instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(GoodTeamActivity.this);
		// A recycled row is reused as is; all five text views are looked up again and overwritten
		// below, so no stale values remain.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lgood_team_listview, null);
		}
			
			TextView lable=(TextView) convertView.findViewById(R.id.lable);
			TextView team_name=(TextView) convertView.findViewById(R.id.team_name);
			TextView sporting_spirit=(TextView) convertView.findViewById(R.id.sporting_spirit);
			TextView red_card=(TextView) convertView.findViewById(R.id.red_card);
			TextView yellow_card=(TextView) convertView.findViewById(R.id.yellow_card);
			
			// Rank is 1-based: position 0 shows "1", position 4 shows "5".
			lable.setText((position+1)+"");
			team_name.setText(allRed_Yellow.get(position).getTeam_name());
			// Appending "" turns the numeric value into text before it is shown.
			sporting_spirit.setText(allRed_Yellow.get(position).getSportsmanship()+"");
			red_card.setText(allRed_Yellow.get(position).getReds()+"");
			yellow_card.setText(allRed_Yellow.get(position).getYellows()+"");
			
		return convertView;
	}
	
}
}
