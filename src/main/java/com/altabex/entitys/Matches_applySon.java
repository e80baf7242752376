/*
 * Adds the team's name and badge path to a registration record, on top of the inherited ids and
 * state.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Matches_applySon extends Matches_apply implements Serializable {
	private String team_name;//球队名称
	private String team_path;//球队队标
	public Matches_applySon() {
		super();
	}
	public String getTeam_name() {
		return team_name;
	}
	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
	public String getTeam_path() {
		return team_path;
	}
	public void setTeam_path(String team_path) {
		this.team_path = team_path;
	}
	/**
	 * Sets only the two team fields; the inherited ids and state stay at 0.
	 */
	public Matches_applySon(String team_name, String team_path) {
		super();
		this.team_name = team_name;
		this.team_path = team_path;
	}
	/**
	 * Returns only the team name, which is null until it is set.
	 */
	@Override
	public String toString() {
		return team_name;
	}
	
	
}
