/*
 * Shows a bottom popup with two linked wheels for picking a team during group sign-up. The first
 * wheel lists the keys of the supplied map. Whenever that wheel moves, updateCities rebuilds the
 * second wheel from that key's list and preselects its first entry. The field result holds the
 * entry last picked, and when the popup closes it goes to the SelecteTeam callback together with
 * the tag given to the constructor. Nothing is shown until SelecteTeamPop is called.
 */
package com.altabex.interfaces;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.altabex.app.R;
import com.altabex.entitys.Matches_applySon;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * @Title:  组队报名时的带两级下拉列表的选择控件
 */
public class selecteTeamLm implements OnWheelChangedListener{
	
	/**
	 * 所有省需要的名字
	 */
	private  String name ; 
	/**
	 * Stays null while the map is null, because setData then loads nothing. In that case closing
	 * the popup does not call back.
	 */
	private  Object result;//结果，返回整个对象，由调用者自己处理
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private SelecteTeam select;
	private  Map<String,List<Matches_applySon>> map;
	PopupWindow popup;
	Activity context;
	private String tag;//标志位，判断哪一方的队名选择，红/蓝
	
	/**
	 * Only stores its arguments; the popup and wheels are built later in SelecteTeamPop.
	 */
	public selecteTeamLm(Activity context,String tag,SelecteTeam select,Map<String, List<Matches_applySon>> map){
		this.context=context;
		this.tag=tag;
		this.map=map;
		this.select=select;
	}
	public void SelecteTeamPop(){
		// The inflated layout has three wheels; the third is hidden because the choice has only
		// two levels.
		View view =  LayoutInflater.from(context).inflate(R.layout.activity_main, null);
		popup=new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);;
		popup.setFocusable(true);	
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		
		mViewProvince = (WheelView)view.findViewById(R.id.id_province);
		mViewCity = (WheelView)view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView)view.findViewById(R.id.id_district);
		mViewDistrict.setVisibility(android.view.View.GONE);
		setData();
		// Listeners are added after setData has filled both wheels, and updateCities has already
		// set result for that initial state.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		popup.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
				// A null result means nothing was loaded, so the caller is not notified.
				if(result!=null){
					select.selecteTeam(tag,result);
				}
				popup.dismiss();
			}
		});
	}

	/**
	 * Adapter over the map's keys, kept as a field because updateCities reads the selected key's
	 * text from it.
	 */
	ArrayWheelAdapter array;
	

	private void setData() {
		if(map!=null){
			/**
			 * 每次调用填充数据
			 */
			final Collection<String> collection=	map.keySet();
			System.out.println(collection);
	        // Wheel positions follow the map's keySet iteration order, so position i is the i-th
	        // key in that order.
	        array = new ArrayWheelAdapter<String>(context, collection);
	        /**
	         * 始终显示七条，这是固定的
	         */
	        mViewProvince.setViewAdapter(array);
	        mViewProvince.setVisibleItems(7);
	        mViewCity.setVisibleItems(7);
	 		mViewProvince.setCurrentItem(0);
			 updateCities();
		}
		 
	}

	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the two visible wheels have this listener, so the else branch is the second wheel.
		// Its new index picks from the current key's list; for a list [x, y, z], moving to index 2
		// sets result to z.
		if (wheel == mViewProvince) {
			 updateCities();
		}else{
			 result=map.get(name).get(newValue);
		}
	}

	/**
	 * @Title: updateCities 
	 * @Description:当省变化时调用
	 * @return void
	 */
	private void updateCities() {
		// The key is taken as the adapter's text at the first wheel's position, and that text is
		// then used to look up the map.
		int pCurrent = mViewProvince.getCurrentItem();
		name = array.getText(pCurrent);
		Collection<Matches_applySon>	collection=	map.get(name);
		ArrayWheelAdapter<Matches_applySon> cities = new ArrayWheelAdapter<Matches_applySon>(context, collection);
		mViewCity.setViewAdapter(cities);
		/**
		 * 默认设置为第一个值
		 */
		mViewCity.setCurrentItem(0);
		
		
		// Resets result to the first entry of the new list. A change on the first wheel alone
		// therefore still yields an item from the newly chosen group.
		result= map.get(name).get(0);
	}


}
