package com.altabex.date;

/**
 * Wheel adapter of the whole numbers min..max. The no-argument form gives the minutes 00..59.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	// Format of an item, e.g. "%02d"; null writes the plain number.
	private String format;

	/** 分钟: 00..59 */
	public NumericWheelAdapter() {
		this(0, 59);
		format = "%02d";
	}

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getMaximumLength() {
		return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
	}
}
