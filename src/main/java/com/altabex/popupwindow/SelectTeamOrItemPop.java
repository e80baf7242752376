/*
 * Shows a full-screen popup anchored at the bottom that lists the items in list, and hands the
 * tapped one to the SelecteTeam callback. The constructor only stores its arguments. addTeamList
 * builds, shows and wires a new window each time it is called. The type value picks the title text
 * and is also passed to the ScheduleTeamShow adapter. The popup closes after a cancel tap or after
 * a selection.
 */
package com.altabex.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altabex.adapter.ScheduleTeamShow;
import com.altabex.app.R;
import com.altabex.interfaces.SelecteTeam;

import java.util.List;

public class SelectTeamOrItemPop<T> {
	PopupWindow popup = null;
	private SelecteTeam select;
	List<T> list = null;
	Activity activity;
	String matches_id;
	int type;

	public SelectTeamOrItemPop(Activity activity, SelecteTeam select,
			List<T> list, int type) {
		this.activity = activity;
		this.select = select;
		this.list = list;
		this.type = type;
	}

	public void addTeamList() {
		View contentView = null;
		LayoutInflater inflater = LayoutInflater.from(activity);
		contentView = inflater.inflate(R.layout.manager_group_team, null);
		final PopupWindow popup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// INPUT_METHOD_NEEDED together with SOFT_INPUT_ADJUST_RESIZE makes the window shrink to
		// make room for a soft keyboard instead of being covered by it.
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Being focusable and having a non-null background lets the back key and outside touches
		// dismiss a PopupWindow.
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		final ListView listView = (ListView) contentView
				.findViewById(R.id.select_item);
		TextView txtName = (TextView) contentView.findViewById(R.id.group_team_name);
		// Types 1 and 2 each get their own title. Any other value falls back to the generic
		// prompt.
		if(1==type){
			txtName.setText("请选择球队");
		}else if(2==type){
			txtName.setText("请选择比赛分组项");
		}else{
			txtName.setText("请选择");
		}
		final ScheduleTeamShow adapter = new ScheduleTeamShow(activity, false, type);

		Button cancel = (Button) contentView.findViewById(R.id.cancel);
		listView.setAdapter(adapter);
		adapter.appendToList(list);

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item is read from the adapter's own list at the clicked position, so it
				// matches what appendToList added above. The first callback argument is always
				// null here.
				select.selecteTeam(null, adapter.getList().get(position));
				popup.dismiss();

			}
		});

	}
}
