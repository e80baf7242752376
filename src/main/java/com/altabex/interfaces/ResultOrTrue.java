/*
 * Callback contract that delivers one result object together with a boolean flag.
 */
package com.altabex.interfaces;

public interface ResultOrTrue {
	public void result(Object obj,boolean istrue);
}
