/*
 * Builds a bottom popup with three linked wheels for province, city and district, all taken from
 * the static AREAS table. getArea inflates the layout and fills the province wheel, then the
 * choices cascade down. A province change reloads the cities and selects the first, which in turn
 * reloads the districts and selects the first. Each getArea call builds a new popup and new wheels
 * and replaces the fields. Cancel only dismisses the popup.
 */
package com.altabex.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altabex.app.R;
import com.altabex.date.OnWheelChangedListener;
import com.altabex.date.WheelAdapter;
import com.altabex.date.WheelView;
import com.altabex.home.fragment.YdteamFragment;

/**
 * 地区选择: province, city and district wheels. 确定 stores the city and the district in
 * YdteamFragment.city and YdteamFragment.area, writes city+district into the text view (or the city
 * and the district into the two buttons) and sends the handler an empty message: what 2 from the
 * text-view form, what 1 from the two-button form.
 */
public class AreaPopupWindow implements OnWheelChangedListener {
	/**
	 * 省|市:区,区…|市:区,区…  (直辖市 have themselves as their one city)
	 */
	private static final String[] AREAS = {
			"北京市|北京市:东城区,西城区,朝阳区,海淀区,丰台区,石景山区",
			"上海市|上海市:黄浦区,徐汇区,长宁区,静安区,普陀区,浦东新区",
			"天津市|天津市:和平区,河东区,河西区,南开区,河北区,滨海新区",
			"重庆市|重庆市:渝中区,江北区,沙坪坝区,九龙坡区,南岸区,渝北区",
			"广东省|广州市:越秀区,荔湾区,海珠区,天河区,白云区,番禺区|深圳市:福田区,罗湖区,南山区,宝安区,龙岗区,盐田区"
					+ "|佛山市:禅城区,南海区,顺德区,三水区,高明区|珠海市:香洲区,斗门区,金湾区",
			"浙江省|杭州市:上城区,拱墅区,西湖区,滨江区,萧山区,余杭区|宁波市:海曙区,江北区,北仑区,镇海区,鄞州区"
					+ "|温州市:鹿城区,龙湾区,瓯海区",
			"江苏省|南京市:玄武区,秦淮区,建邺区,鼓楼区,栖霞区,江宁区|苏州市:姑苏区,虎丘区,吴中区,相城区,吴江区"
					+ "|无锡市:梁溪区,锡山区,惠山区,滨湖区,新吴区",
			"福建省|福州市:鼓楼区,台江区,仓山区,晋安区,马尾区|厦门市:思明区,湖里区,集美区,海沧区,同安区,翔安区",
			"山东省|济南市:历下区,市中区,槐荫区,天桥区,历城区|青岛市:市南区,市北区,黄岛区,崂山区,李沧区,城阳区",
			"湖北省|武汉市:江岸区,江汉区,硚口区,汉阳区,武昌区,洪山区|宜昌市:西陵区,伍家岗区,点军区,猇亭区,夷陵区",
			"湖南省|长沙市:芙蓉区,天心区,岳麓区,开福区,雨花区,望城区|株洲市:荷塘区,芦淞区,石峰区,天元区",
			"四川省|成都市:锦江区,青羊区,金牛区,武侯区,成华区,双流区|绵阳市:涪城区,游仙区,安州区" };
	private Activity activity;
	private TextView txtArea;
	private Button btnCity, btnArea;
	private Handler handler;
	/**
	 * The message code: 2 for the text view form with a handler, 1 for the two-button form. The
	 * two-argument constructor has no handler, so it sends nothing.
	 */
	private int what;
	private PopupWindow popup;
	private WheelView wvProvince, wvCity, wvCouny;

	public AreaPopupWindow(Activity activity, TextView txtArea) {
		this.activity = activity;
		this.txtArea = txtArea;
	}

	public AreaPopupWindow(Activity activity, TextView txtArea, Handler handler) {
		this(activity, txtArea);
		this.handler = handler;
		this.what = 2;
	}

	public AreaPopupWindow(Activity activity, Button btnCity, Button btnArea, Handler handler) {
		this.activity = activity;
		this.btnCity = btnCity;
		this.btnArea = btnArea;
		this.handler = handler;
		this.what = 1;
	}

	/**
	 * 显示地区选择
	 */
	public void getArea() {
		View root = LayoutInflater.from(activity).inflate(R.layout.city_picker, null);
		wvProvince = (WheelView) root.findViewById(R.id.province);
		wvCity = (WheelView) root.findViewById(R.id.city);
		wvCouny = (WheelView) root.findViewById(R.id.couny);
		// All three wheels use one text size, computed by DatePopupWindow from the window manager.
		int textSize = DatePopupWindow.adjustFontSize(activity.getWindowManager());
		wvProvince.TEXT_SIZE = textSize;
		wvCity.TEXT_SIZE = textSize;
		wvCouny.TEXT_SIZE = textSize;
		String[] provinces = new String[AREAS.length];
		for (int i = 0; i < AREAS.length; i++) {
			// The province name is everything before the first |; the first entry gives 北京市.
			provinces[i] = AREAS[i].substring(0, AREAS[i].indexOf('|'));
		}
		wvProvince.setAdapter(new Items(provinces));
		// Cities and districts for the first province are filled before the listeners are added,
		// so this setup triggers no onChanged.
		updateCities();
		wvProvince.addChangingListener(this);
		// The district wheel gets no listener, because its value is read only when confirm is
		// clicked.
		wvCity.addChangingListener(this);
		root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		root.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the selected items at click time. getItem returns null for an index out of
				// range.
				String city = wvCity.getAdapter().getItem(wvCity.getCurrentItem());
				String area = wvCouny.getAdapter().getItem(wvCouny.getCurrentItem());
				YdteamFragment.city = city;
				YdteamFragment.area = area;
				// txtArea is null only in the two-button form. City and district are joined with
				// no separator.
				if (txtArea != null) {
					txtArea.setText(city + area);
				} else {
					btnCity.setText(city);
					btnArea.setText(area);
				}
				popup.dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(what);
				}
			}
		});
		// The popup is focusable and is shown at the bottom of the activity's window.
		popup = new PopupWindow(root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the province and city wheels have this listener, so any other wheel is the city
		// wheel.
		if (wheel == wvProvince) {
			updateCities();
		} else {
			updateCounties();
		}
	}

	/** 省变化时: its cities, the first one picked */
	private void updateCities() {
		// 广东省 splits into its name plus four city parts, and each city is the text before ':'.
		String[] parts = AREAS[wvProvince.getCurrentItem()].split("\\|");
		String[] cities = new String[parts.length - 1];
		for (int i = 1; i < parts.length; i++) {
			cities[i - 1] = parts[i].substring(0, parts[i].indexOf(':'));
		}
		wvCity.setAdapter(new Items(cities));
		// Resetting to 0 keeps the city index within the new, possibly shorter list before
		// updateCounties uses it to index parts.
		wvCity.setCurrentItem(0);
		updateCounties();
	}

	/** 市变化时: its districts, the first one picked */
	private void updateCounties() {
		// The city index is offset by 1 because parts[0] is the province name. Province 0 with
		// city 0 gives the district list after the ':' in the 北京市 part.
		String part = AREAS[wvProvince.getCurrentItem()].split("\\|")[wvCity.getCurrentItem() + 1];
		wvCouny.setAdapter(new Items(part.substring(part.indexOf(':') + 1).split(",")));
		wvCouny.setCurrentItem(0);
	}

	private static class Items implements WheelAdapter {
		private String[] items;

		Items(String[] items) {
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.length;
		}

		@Override
		public String getItem(int index) {
			// An index out of range returns null instead of throwing.
			return index >= 0 && index < items.length ? items[index] : null;
		}

		@Override
		public int getMaximumLength() {
			return -1;
		}
	}
}
