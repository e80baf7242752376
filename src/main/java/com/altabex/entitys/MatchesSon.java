/*
 * Adds an apply state to the inherited event fields; it starts at 5, not 0, until setApply_state
 * changes it.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class MatchesSon extends Matches implements Serializable{
	private int  apply_state=5;

	public int getApply_state() {
		return apply_state;
	}

	public void setApply_state(int apply_state) {
		this.apply_state = apply_state;
	}
	
}
