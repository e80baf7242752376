/*
 * Holds one row's menu items in insertion order; MenuRow in SwipeMenuListView lays them out left
 * to right in that order.
 */
package com.altabex.myListview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行左滑后露出的菜单，由SwipeMenuCreator往里加菜单项
 */
public class SwipeMenu {
	Context context;
	List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
