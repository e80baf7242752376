/*
 * Callback that receives the chosen team object along with the caller's tag.
 */
package com.altabex.interfaces;

public interface SelecteTeam {
	public void selecteTeam(String tag,Object object);
}
