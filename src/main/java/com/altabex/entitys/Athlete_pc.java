/*
 * Serializable link from pc_id to an athlete_id and one path string. Nothing enforces uniqueness,
 * so many instances may share one athlete_id.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Athlete_pc implements Serializable{
	private int pc_id;
	private int athlete_id;
	private String pc_path;
	public int getPc_id() {
		return pc_id;
	}
	public void setPc_id(int pc_id) {
		this.pc_id = pc_id;
	}
	public int getAthlete_id() {
		return athlete_id;
	}
	public void setAthlete_id(int athlete_id) {
		this.athlete_id = athlete_id;
	}
	public String getPc_path() {
		return pc_path;
	}
	public void setPc_path(String pc_path) {
		this.pc_path = pc_path;
	}
	
}
