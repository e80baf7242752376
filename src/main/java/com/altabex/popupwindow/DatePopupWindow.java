/*
 * Shows a bottom wheel picker for a date, or a date and time, and reports the picked value as a
 * string through SelecteTeam.selecteTeam when the popup is dismissed. selectTime reads the current
 * moment into year, month, day, hour and munite, then builds and shows the popup. It then calls
 * init, which fills the wheels from those fields and fixes the year range for the mode. Change
 * listeners on the year and month wheels rebuild the day wheel so it offers 28 to 31 days. While
 * the popup is open the activity window is dimmed, and it is restored on dismiss.
 */
package com.altabex.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.altabex.app.R;
import com.altabex.date.NumericWheelAdapter;
import com.altabex.date.OnWheelChangedListener;
import com.altabex.date.OnWheelScrollListener;
import com.altabex.date.WheelView;
import com.altabex.interfaces.SelecteTeam;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePopupWindow {
	private PopupWindow popup = null;
	private int curr_year;
	private int curr_month;
	private int curr_day;
	private int curr_hour;
	String curr_minute;
	WheelView wv_year;
	WheelView wv_month;
	WheelView wv_day;
	WheelView wv_hour;
	WheelView wv_munite;
	private Calendar mCalendar;
	/**
	 * Values of type: BIRTHDAY reports a dotted date, and DATETIME also shows the hour and minute
	 * wheels and reports a dashed date with a time.
	 */
	final int BIRTHDAY = 1;
	final int DATETIME = 2;
	private int type;
	/**
	 * init changes these bounds: DATETIME moves the start to the current year and BIRTHDAY moves
	 * the end there. Year wheel index 0 is always START_YEAR.
	 */
	private int START_YEAR = 1900;
	private int END_YEAR = 2300;
	private Activity activity;
	private SelecteTeam select;
	/**
	 * Month numbers with 31 and 30 days, kept as 1-based strings; any other month, which can only
	 * be February, takes the leap-year rule.
	 */
	String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
	String[] months_little = { "4", "6", "9", "11" };
	int year;
	int month;
	int day;
	int hour;
	int munite;
	List<String> list_big;
	List<String> list_little;

	public DatePopupWindow(Activity activity, SelecteTeam select, int type) {
		super();
		this.select = select;
		this.activity = activity;
		this.type = type;
	}
	public void selectTime() {
		backgroundAlpha(0.5f);
		mCalendar = Calendar.getInstance();
		year = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based (0 is January), which matches the month wheel's index
		// directly.
		month = mCalendar.get(Calendar.MONTH);
		day = mCalendar.get(Calendar.DAY_OF_MONTH);
		hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		munite = mCalendar.get(Calendar.MINUTE);
		View root = LayoutInflater.from(activity).inflate(R.layout.commen_datapick, null);
		wv_year = (WheelView) root.findViewById(R.id.year);
		wv_month = (WheelView) root.findViewById(R.id.month);
		wv_day = (WheelView) root.findViewById(R.id.day);
		wv_hour = (WheelView) root.findViewById(R.id.hour);
		wv_munite = (WheelView) root.findViewById(R.id.munite);
		popup = new PopupWindow(root, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
		popup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1.0f);
				// Wheel indexes are 0-based: month index 4 is month 5, day index 0 is day 1, and
				// year index i is START_YEAR + i.
				curr_month = wv_month.getCurrentItem() + 1;
				curr_day = wv_day.getCurrentItem() + 1;
				curr_year = wv_year.getCurrentItem() + START_YEAR;
				if (type == 2) {
					// The hour adapter starts at 0, so the index is the hour itself.
					curr_hour = wv_hour.getCurrentItem();
					// The minute is taken as the adapter's item text at the current index, not as
					// the raw index.
					curr_minute = wv_munite.getAdapter().getItem(wv_munite.getCurrentItem());
					// For example, 2024, month 5, day 1, hour 9 and minute item "30" give
					// "2024-5-1 9:30". Month, day and hour are not zero-padded.
					select.selecteTeam(null,
							new StringBuilder().append(curr_year).append("-")
									.append(curr_month).append("-")
									.append(curr_day).append(" ")
									.append(curr_hour).append(":")
									.append(curr_minute).toString());

				} else if (type == 1) {
					// A birthday is reported as, for example, "1990.5.1".
					select.selecteTeam(null,
							new StringBuilder().append(curr_year).append(".")
									.append(curr_month).append(".")
									.append(curr_day).toString());

				}
				popup.dismiss();
			}
		});
		init();
	}

	public void init() {
		if (type == DATETIME) {
			// The year wheel begins at this year, so the current year's index becomes 0.
			START_YEAR = mCalendar.get(Calendar.YEAR);
			wv_hour.setVisibility(View.VISIBLE);
			wv_munite.setVisibility(View.VISIBLE);
			wv_hour.setAdapter(new NumericWheelAdapter(0, 23));
			wv_hour.setLabel("时");
			wv_hour.setCyclic(true);
			wv_hour.setCurrentItem(hour);
			wv_munite.setAdapter(new NumericWheelAdapter());
			wv_munite.setLabel("分");
			wv_munite.setCyclic(true);
			wv_munite.setCurrentItem(munite);
			wv_hour.addScrollingListener(onWheelScrollListener);
			wv_munite.addScrollingListener(onWheelScrollListener);
		} else if (type == BIRTHDAY) {
			// The birthday wheel runs from 1900 to the current year, so the current year is its
			// last item.
			END_YEAR = mCalendar.get(Calendar.YEAR);
		}
		list_big = Arrays.asList(months_big);
		list_little = Arrays.asList(months_little);
		// 根据屏幕分辨率获取字体大小
		int textSize = adjustFontSize(activity.getWindow().getWindowManager());

		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(false);// 是否可循环滑动
		wv_year.setLabel("年");
		// In BIRTHDAY mode in 2024 this index is 2024 - 1900 = 124.
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		// The day wheel starts at 1, so day 1 is index 0.
		wv_day.setCurrentItem(day - 1);
		// The size from adjustFontSize goes to all five wheels, including hour and minute when
		// they stay hidden.
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
		wv_hour.TEXT_SIZE = textSize;
		wv_munite.TEXT_SIZE = textSize;
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		wv_year.addScrollingListener(onWheelScrollListener);
		wv_month.addScrollingListener(onWheelScrollListener);
		wv_day.addScrollingListener(onWheelScrollListener);

	}

	/**
	 * 获取字体大小
	 * 
	 * @param wm
	 * @return
	 */
	public static int adjustFontSize(WindowManager wm) {
		// Only the width selects the size. For example, a width of 480 gives 34, and anything
		// wider than 540 keeps the default of 40.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int textSize = 40;
		if (screenWidth <= 240) {
			textSize = 18;
		} else if (screenWidth <= 320) {
			textSize = 22;
		} else if (screenWidth <= 480) {
			textSize = 34;
		} else if (screenWidth <= 540) {
			textSize = 36;
		}
		return textSize;
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha 0是透明的，1是不透明的;
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole activity window: selectTime sets 0.5 to dim it, and the
		// dismiss listener sets 1.0.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}



	/**
	 * On scroll finish it refreshes the curr_ fields, though the dismiss listener recomputes them
	 * from the wheels before it reports anyway.
	 */
	OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			curr_month = wv_month.getCurrentItem() + 1;
			curr_day = wv_day.getCurrentItem() + 1;
			curr_year = wv_year.getCurrentItem() + START_YEAR;
		}
	};

	OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The new index is converted to a year, which matters only when the month wheel is on
			// February.
			int year_num = newValue + START_YEAR;
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(wv_month
					.getCurrentItem() + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				if ((year_num % 4 == 0 && year_num % 100 != 0)
						|| (year_num % 400 == 0))
					wv_day.setAdapter(new NumericWheelAdapter(1, 29));
				else
					wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
	};

	OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The month index is 0-based, so index 1 is February and triggers the leap check on
			// the year shown by the year wheel.
			int month_num = newValue + 1;
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(month_num))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(month_num))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
						.getCurrentItem() + START_YEAR) % 100 != 0)
						|| ((wv_year.getCurrentItem() + START_YEAR) % 400 == 0))
					wv_day.setAdapter(new NumericWheelAdapter(1, 29));
				else
					wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
	};
}
