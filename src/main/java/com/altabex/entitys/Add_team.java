/*
 * Holds one add entry: its id, the teamid and vip_id it links, and integer state and type codes,
 * exposed through unchecked getters and setters.
 */
package com.altabex.entitys;

public class Add_team {
	
	private int add_id;
	private int teamid;
	private int vip_id;
	/**
	 * No constructor is declared, so every field stays 0 until a setter runs.
	 */
	private int add_state;
	private int add_type;
	public int getAdd_id() {
		return add_id;
	}
	public void setAdd_id(int add_id) {
		this.add_id = add_id;
	}
	public int getTeamid() {
		return teamid;
	}
	public void setTeamid(int teamid) {
		this.teamid = teamid;
	}
	public int getVip_id() {
		return vip_id;
	}
	public void setVip_id(int vip_id) {
		this.vip_id = vip_id;
	}
	public int getAdd_state() {
		return add_state;
	}
	public void setAdd_state(int add_state) {
		this.add_state = add_state;
	}
	public int getAdd_type() {
		return add_type;
	}
	public void setAdd_type(int add_type) {
		this.add_type = add_type;
	}
	
}
