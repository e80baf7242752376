/*
 * Shows a full-screen bottom popup listing color swatches with checkboxes, either the built-in
 * seven or rows passed in by the caller. On confirm it joins the checked names into one
 * comma-separated string and delivers it to a TextView, a Handler, or both. selectColors inflates
 * the views and then calls init, which builds the ColorAdapter; the adapter is also what creates
 * stringBuffer. Checkbox listeners record choices in itemColor, and the confirm button reads them
 * back through setStringBuffer.
 */
package com.altabex.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altabex.adapter.AdapterBase;
import com.altabex.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ColorsPopupWindow {
	
	private Activity activity;
	private TextView txtColor;
	PopupWindow popup=null;
	ColorAdapter colorAdapter=null;
	List<LinkedHashMap<String, Object>> listItems=null;
	ListView listView=null;
	StringBuffer stringBuffer=null;
	/**
	 * One slot per row of the built-in list. Single-choice modes use only slot 0, while
	 * multi-choice modes index slots by row position, so a multi-choice list must have at most
	 * seven rows.
	 */
	String[] itemColor=new String[7];
	Handler handler=null;
	/**
	 * 1 and 2 allow one checked color, while 3 and the two-argument constructor's 0 allow several.
	 * Type 2 reports to the handler only, type 3 to both the handler and the TextView, and the
	 * rest to the TextView only.
	 */
	private int type;
	public ImageView image;
	public ColorsPopupWindow(Activity activity,TextView txtColor) {
		super();
		this.activity = activity;
		this.txtColor = txtColor;
		setListItems();
	}
	public ColorsPopupWindow(Activity activity,TextView txtColor,Handler handler) {
		super();
		this.activity = activity;
		setListItems();
		this.txtColor = txtColor;
		this.handler=handler;
		this.type=3;
	}
	/**
	 * Uses the caller's rows instead of setListItems. Each row needs a "color" drawable resource
	 * id and a "text" name, which getExView reads.
	 */
	public ColorsPopupWindow(Activity activity,List<LinkedHashMap<String, Object>> listItems,ImageView image,Handler handler) {
		super();
		this.activity = activity;
		this.listItems = listItems;
		this.handler=handler;
		this.image=image;
		this.type=2;
	}
	public ColorsPopupWindow(Activity activity,List<LinkedHashMap<String, Object>> listItems,TextView txtColor) {
		super();
		this.activity = activity;
		this.listItems = listItems;
		this.txtColor = txtColor;
		this.type=1;
	}
	public void selectColors(){
		View root= LayoutInflater.from(activity).inflate(R.layout.myteam_select_color, null);
		popup=new PopupWindow(root, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.setFocusable(true);
		// A non-null background drawable lets the focusable popup close on an outside touch or the
		// back key.
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
		listView=(ListView) root.findViewById(R.id.select_color);
		// Both buttons must be found before init, because init attaches their click listeners.
		cancel=(Button) root.findViewById(R.id.cancel);
		confirm=(Button) root.findViewById(R.id.confirm);
		init();
	}
	 private Button cancel;
	 private Button confirm;
	public void init(){
		colorAdapter=new ColorAdapter(activity, listItems);
		listView.setAdapter(colorAdapter);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setStringBuffer();
				// With nothing checked the buffer stays empty, so confirm does nothing and the
				// popup stays open.
				if(stringBuffer.length()!=0){
				// Every slot ends with a comma, so the last one is dropped: "A," and "B," give
				// "A,B," and then "A,B".
				String color=stringBuffer.deleteCharAt(stringBuffer.length()-1).toString();
				// Type 2 puts the string in a Bundle under "Tshirt" and sends it with what 1. Type
				// 3 sends an empty message 2 and also sets the text.
				if(type==2){
					Bundle bundle =new Bundle();
					bundle.putString("Tshirt", color);
					Message message = new Message();
					message.setData(bundle);
					message.what = 1;
					handler.sendMessage(message);
				}else if(type==3){
					handler.sendEmptyMessage(2);
					txtColor.setText(color);
				}else{
					txtColor.setText(color);
				}
				popup.dismiss();
				}
			}
		});
	}
	
	/**
	 * Builds the default rows. colors and textId pair up by index, and each row is a LinkedHashMap
	 * with a "color" resource id and a "text" name.
	 */
	private void setListItems() {
			int[] colors = {R.color.red,R.color.yellow,R.color.blue,R.color.green,
					R.color.orange,R.color.violet,R.color.white};
			String[]textId = {"红色","黄色","蓝色","绿色","橙色","紫色","白色"};
			listItems=new ArrayList<LinkedHashMap<String,Object>>();
			for(int i=0;i<colors.length;i++){
				LinkedHashMap<String,Object>listItem=new LinkedHashMap<String, Object>();
				listItem.put("color", colors[i]);
				listItem.put("text", textId[i]);
				listItems.add(listItem);
			}
		}
		/**
		 * Appends the non-empty slots in slot order; each slot already carries its trailing comma.
		 */
		public void setStringBuffer(){
			for(int i=0;i<itemColor.length;i++){
				
				if(itemColor[i]!=null&&itemColor[i].length()!=0){
				stringBuffer.append(itemColor[i]);
				}
			}
		}
		class ColorAdapter extends AdapterBase{

			public ColorAdapter(Context context,List<LinkedHashMap<String, Object>> list) {
				super();
				appendToTopList(list);
				// Creating the buffer here means it exists only after init has run, and the
				// confirm path through setStringBuffer depends on that.
				stringBuffer=new StringBuffer();
			}
			@Override
			public View getExView(final int position, View convertView, ViewGroup parent) {
				final ColorView colorView;
				// A new row view gets a ColorView holder stored as its tag, and a recycled row
				// reuses that holder instead of looking the views up again.
				if(convertView==null){
					convertView=LayoutInflater.from(activity).inflate(R.layout.myteam_items_color, null);
					colorView=new ColorView();
					colorView.image=(ImageView) convertView.findViewById(R.id.item_color);
					colorView.name=(TextView) convertView.findViewById(R.id.item_name);
					colorView.check=(CheckBox) convertView.findViewById(R.id.item_checked);
					convertView.setTag(colorView);
				}else{
					colorView=(ColorView) convertView.getTag();
				}
				Map<String, Object> map=(Map<String, Object>) getList().get(position);
				// The stored color is a resource id, so it is read back through its string form.
				colorView.image.setImageResource(Integer.parseInt(map.get("color").toString()));
				colorView.name.setText(map.get("text").toString());
				// The listener is replaced on every bind, so a recycled checkbox reports for the
				// row position it currently shows.
				colorView.check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						System.out.println(colorView.name.getText().toString()+",");
						if(1==type||2==type){
							// 单选：只保留当前项，取消其他项的选中
							if(isChecked){
								itemColor[0]=colorView.name.getText().toString()+",";
							// Each setChecked(false) re-enters this listener with isChecked false,
							// which only clears slot 0 when it still holds that row's own name.
							int first=listView.getFirstVisiblePosition();
							// Child i of the ListView shows adapter position first+i, so the row
							// just checked is skipped and every other visible row is unchecked.
							for(int i=0;i<listView.getChildCount();i++){
								if(position!=first+i){
								CheckBox checkBox=(CheckBox) listView.getChildAt(i).findViewById(R.id.item_checked);
								checkBox.setChecked(false);
								}
							}
							}else if((colorView.name.getText().toString()+",").equals(itemColor[0])){
								// Reached when the user unchecks the current choice directly; no
								// color remains selected, and confirm then does nothing.
								itemColor[0]="";
							}
						}else{
							if(isChecked){//设置选择的颜色
								// In multi-choice mode the row's position is its slot, and
								// unchecking writes an empty string that setStringBuffer skips.
								itemColor[position]=colorView.name.getText().toString()+",";
							}else{
								itemColor[position]="";
							}
						}
					}
				});
				return convertView;
			}

			@Override
			public void onReachBottom() {
				
			}
			
		}
		public final class ColorView{
			public ImageView image;
			public TextView name;
			public CheckBox check;
		}
		/**
		 * Returns the ImageView given only to the type-2 constructor; it is null otherwise.
		 */
		public ImageView getImage() {
			return image;
		}
}
