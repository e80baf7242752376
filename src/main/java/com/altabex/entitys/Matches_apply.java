/*
 * Records one team's registration for an event by linking an apply id, an event id, a state code
 * and a team id, all stored as ints.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Matches_apply implements Serializable {
	private int apply_id;//报名表编号
	private int matches_id;//赛事id
	private int apply_state;//报名状态
	private int teamid;//球队id
	
	/**
	 * Leaves all four ids and the state at 0.
	 */
	public Matches_apply() {
		super();
	}
	
	
	public int getTeamid() {
		return teamid;
	}


	public void setTeamid(int teamid) {
		this.teamid = teamid;
	}


	public int getApply_id() {
		return apply_id;
	}
	public void setApply_id(int apply_id) {
		this.apply_id = apply_id;
	}
	public int getMatches_id() {
		return matches_id;
	}
	public void setMatches_id(int matches_id) {
		this.matches_id = matches_id;
	}
	public int getApply_state() {
		return apply_state;
	}
	public void setApply_state(int apply_state) {
		this.apply_state = apply_state;
	}
	/**
	 * All four arguments are ints, so a swapped pair such as matches_id and teamid compiles and is
	 * stored silently.
	 */
	public Matches_apply(int apply_id, int matches_id, int apply_state, int teamid) {
		super();
		this.apply_id = apply_id;
		this.matches_id = matches_id;
		this.apply_state = apply_state;
		this.teamid = teamid;
	}
	
	
}
