package com.altabex.entitys;

import java.io.Serializable;

/**
 * Erent plus the title of the linked match and the number of athletes in the event.
 */
public class ErentSon extends Erent implements Serializable {
	private String matches_title;
	private int sum;

	public String getMatches_title() {
		return matches_title;
	}

	public void setMatches_title(String matches_title) {
		this.matches_title = matches_title;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}
}
