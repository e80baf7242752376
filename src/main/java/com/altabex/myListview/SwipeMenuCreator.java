/*
 * Declares the callback that fills a SwipeMenu with its items.
 */
package com.altabex.myListview;

public interface SwipeMenuCreator {
	public void create(SwipeMenu menu);
}
