/*
 * Serializable holder for one athlete: two ids, three text fields, an explanation and three
 * counters, with getters and setters and only the implicit default constructor. Every field is an
 * int or a String, so the whole object can go through Java serialization, for example as an Intent
 * extra.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Athlete implements Serializable{
	private int athlete_id;
	private int erentid;
	private String  athlete_name;
	private String  athlete_team;
	private String  athlete_path;
	/**
	 * athlete_sum, athlete_votes and athlete_hits are independent ints. Nothing here keeps them
	 * consistent with each other or non-negative.
	 */
	private int  athlete_sum;
	private int athlete_votes;
	private int athlete_hits;
	private String athlete_explain;
	public String getAthlete_explain() {
		return athlete_explain;
	}
	public void setAthlete_explain(String athlete_explain) {
		this.athlete_explain = athlete_explain;
	}
	public int getAthlete_hits() {
		return athlete_hits;
	}
	public void setAthlete_hits(int athlete_hits) {
		this.athlete_hits = athlete_hits;
	}
	public int getAthlete_votes() {
		return athlete_votes;
	}
	public void setAthlete_votes(int athlete_votes) {
		this.athlete_votes = athlete_votes;
	}
	public int getAthlete_id() {
		return athlete_id;
	}
	public void setAthlete_id(int athlete_id) {
		this.athlete_id = athlete_id;
	}
	public int getErentid() {
		return erentid;
	}
	public void setErentid(int erentid) {
		this.erentid = erentid;
	}
	public String getAthlete_name() {
		return athlete_name;
	}
	public void setAthlete_name(String athlete_name) {
		this.athlete_name = athlete_name;
	}
	public String getAthlete_team() {
		return athlete_team;
	}
	public void setAthlete_team(String athlete_team) {
		this.athlete_team = athlete_team;
	}
	public String getAthlete_path() {
		return athlete_path;
	}
	public void setAthlete_path(String athlete_path) {
		this.athlete_path = athlete_path;
	}
	public int getAthlete_sum() {
		return athlete_sum;
	}
	public void setAthlete_sum(int athlete_sum) {
		this.athlete_sum = athlete_sum;
	}
	
	
	
}
