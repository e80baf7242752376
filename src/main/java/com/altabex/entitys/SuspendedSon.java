/*
 * Extends a suspension with display text: the match time, both team names, and the player's name,
 * team, photo path and shirt number. The extra values are plain fields filled through the setters
 * or the constructor. Nothing here fetches them or checks them against the inherited ids.
 */
package com.altabex.entitys;

public class SuspendedSon extends Suspended {
	private String Vs_plan_date;//比赛的时间段
	private String team_nameA;//主队
	private String team_nameB;//客队
	private String player_name;//运动员姓名
	private String team_name;//球队队名
	private String player_path;//运动员头像
	private int player_sum;//运动员球衣号码
	
	public String getVs_plan_date() {
		return Vs_plan_date;
	}

	/**
	 * The field's name starts with a capital letter, so this assignment works without this.
	 * because the parameter differs from the field in the case of its first letter.
	 */
	public void setVs_plan_date(String vs_plan_date) {
		Vs_plan_date = vs_plan_date;
	}

	public String getTeam_nameA() {
		return team_nameA;
	}

	public void setTeam_nameA(String team_nameA) {
		this.team_nameA = team_nameA;
	}

	public String getTeam_nameB() {
		return team_nameB;
	}

	public void setTeam_nameB(String team_nameB) {
		this.team_nameB = team_nameB;
	}

	public SuspendedSon() {
		super();
	}

	public String getPlayer_name() {
		return player_name;
	}
	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}
	public String getTeam_name() {
		return team_name;
	}
	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
	public String getPlayer_path() {
		return player_path;
	}
	public void setPlayer_path(String player_path) {
		this.player_path = player_path;
	}
	public int getPlayer_sum() {
		return player_sum;
	}
	public void setPlayer_sum(int player_sum) {
		this.player_sum = player_sum;
	}
	/**
	 * Sets only the four player fields; the match time, both team names and the inherited ids stay
	 * null or 0.
	 */
	public SuspendedSon(String player_name, String team_name, String player_path, int player_sum) {
		super();
		this.player_name = player_name;
		this.team_name = team_name;
		this.player_path = player_path;
		this.player_sum = player_sum;
	}
	
}
