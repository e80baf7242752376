/*
 * Records one suspension: the player's id, the vs_plan_id it relates to, a free-text explanation
 * and the suspension's own id. Only ids are kept here; SuspendedSon adds names, dates and team
 * details.
 */
package com.altabex.entitys;

public class Suspended {
	//运动员id
	private int crew_playerid;
	//球赛赛程
	private int vs_plan_id;
	//停赛详情
	private String suspended_explain;
	//停赛id
	private int suspended_id;
	
	/**
	 * Leaves the ids at 0 and the explanation at null.
	 */
	public Suspended() {
		super();
	}
	
	public int getCrew_playerid() {
		return crew_playerid;
	}
	public void setCrew_playerid(int crew_playerid) {
		this.crew_playerid = crew_playerid;
	}
	public int getVs_plan_id() {
		return vs_plan_id;
	}
	public void setVs_plan_id(int vs_plan_id) {
		this.vs_plan_id = vs_plan_id;
	}
	public String getSuspended_explain() {
		return suspended_explain;
	}
	public void setSuspended_explain(String suspended_explain) {
		this.suspended_explain = suspended_explain;
	}
	public int getSuspended_id() {
		return suspended_id;
	}
	public void setSuspended_id(int suspended_id) {
		this.suspended_id = suspended_id;
	}
	/**
	 * The three int arguments are positional, so a swapped player id and plan id compiles and
	 * stores the suspension against the wrong record.
	 */
	public Suspended(int crew_playerid, int vs_plan_id, String suspended_explain, int suspended_id) {
		super();
		this.crew_playerid = crew_playerid;
		this.vs_plan_id = vs_plan_id;
		this.suspended_explain = suspended_explain;
		this.suspended_id = suspended_id;
	}
	
	
}
