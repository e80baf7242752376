/*
 * Pairs an integer state id with its name; it can be built empty or with both values.
 */
package com.altabex.entitys;

public class Competition_state {
	private int Competition_stateid;
	private String Competition_statename;
	public int getCompetition_stateid() {
		return Competition_stateid;
	}
	/**
	 * The fields start with a capital letter, so the lower-case parameter does not shadow them and
	 * the plain assignment reaches the field without this.
	 */
	public void setCompetition_stateid(int competition_stateid) {
		Competition_stateid = competition_stateid;
	}
	public String getCompetition_statename() {
		return Competition_statename;
	}
	public void setCompetition_statename(String competition_statename) {
		Competition_statename = competition_statename;
	}
	public Competition_state(int competition_stateid,
			String competition_statename) {
		super();
		Competition_stateid = competition_stateid;
		Competition_statename = competition_statename;
	}
	public Competition_state() {
		super();
	}
	
}
