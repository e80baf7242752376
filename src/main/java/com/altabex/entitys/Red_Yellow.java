/*
 * Holds the card and conduct record of one registration: red cards, yellow cards, a sportsmanship
 * score, the record's own id and the team name. The counts are stored as set; nothing here totals
 * them or links the cards to the score.
 */
package com.altabex.entitys;

/**
 * 奖惩表
 */
public class Red_Yellow {

	//报名表id
	private int apply_id;
	//红牌
	private int reds;
	//黄牌
	private int yellows;
	//体育精神
	private int sportsmanship;
	//奖惩id
	private int red_Yellowid;
	
	private String team_name;
	
	/**
	 * Leaves every count at 0 and the team name at null.
	 */
	public Red_Yellow() {
		super();
	}
	
	
	public String getTeam_name() {
		return team_name;
	}


	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}


	public int getApply_id() {
		return apply_id;
	}
	public void setApply_id(int apply_id) {
		this.apply_id = apply_id;
	}
	public int getReds() {
		return reds;
	}
	public void setReds(int reds) {
		this.reds = reds;
	}
	public int getYellows() {
		return yellows;
	}
	public void setYellows(int yellows) {
		this.yellows = yellows;
	}
	public int getSportsmanship() {
		return sportsmanship;
	}
	public void setSportsmanship(int sportsmanship) {
		this.sportsmanship = sportsmanship;
	}
	public int getRed_Yellowid() {
		return red_Yellowid;
	}
	public void setRed_Yellowid(int red_Yellowid) {
		this.red_Yellowid = red_Yellowid;
	}
	/**
	 * The five ints come first, in field order, followed by team_name. A swap between reds and
	 * yellows compiles and goes unnoticed.
	 */
	public Red_Yellow(int apply_id, int reds, int yellows, int sportsmanship, int red_Yellowid, String team_name) {
		super();
		this.apply_id = apply_id;
		this.reds = reds;
		this.yellows = yellows;
		this.sportsmanship = sportsmanship;
		this.red_Yellowid = red_Yellowid;
		this.team_name = team_name;
	}
	
	
}
