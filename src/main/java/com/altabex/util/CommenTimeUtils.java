/*
 * Detects repeat clicks: isContinueClick returns true within 1000 ms of the last accepted click,
 * and only accepted clicks reset the timer.
 */
package com.altabex.util;

/**
 * 连续点击误差时间计算
 * 
 */
public class CommenTimeUtils {
	private static long lastClickTime;

	public static boolean isContinueClick() {
		boolean returnValue = false;
		long time = System.currentTimeMillis();
		long TimeD = time - lastClickTime;
		if (0 < TimeD && TimeD < 1000) {
			returnValue = true;
		} else {
			lastClickTime = time;
		}
		return returnValue;
	}

}
