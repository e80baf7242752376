/*
 * Describes one sponsor of an event: its id, its name, its image path and the id of the event it
 * belongs to. Each object points to one event through matches_id, so an event with several
 * sponsors needs one object per sponsor.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Sponsors implements Serializable {
	private int sponsors_id;
	private String sponsors_name;
	private String sponsors_path;
	private int matches_id;
	
	public int getSponsors_id() {
		return sponsors_id;
	}
	public void setSponsors_id(int sponsors_id) {
		this.sponsors_id = sponsors_id;
	}
	public String getSponsors_name() {
		return sponsors_name;
	}
	public void setSponsors_name(String sponsors_name) {
		this.sponsors_name = sponsors_name;
	}
	public String getSponsors_path() {
		return sponsors_path;
	}
	public void setSponsors_path(String sponsors_path) {
		this.sponsors_path = sponsors_path;
	}
	public int getMatches_id() {
		return matches_id;
	}
	public void setMatches_id(int matches_id) {
		this.matches_id = matches_id;
	}
	public Sponsors() {
		super();
	}
	/**
	 * Arguments follow field order. The two int ids sit at the ends, so the two strings are the
	 * pair most easily swapped.
	 */
	public Sponsors(int sponsors_id, String sponsors_name, String sponsors_path, int matches_id) {
		super();
		this.sponsors_id = sponsors_id;
		this.sponsors_name = sponsors_name;
		this.sponsors_path = sponsors_path;
		this.matches_id = matches_id;
	}
	
	
}
