/*
 * Holds one row of a points table for a registration: the round, wins, losses, draws, points,
 * goals scored, goals conceded, goal difference, the row's own id and the team name. All counts
 * are stored exactly as set. Nothing here derives the points from the results or the difference
 * from the goals, so callers must keep them consistent.
 */
package com.altabex.entitys;

/**
 * 积分表
 */
public class Ranking {
	//报名表id
	private int apply_id;
	//轮次
	private int ranking_Garees;
	//胜
	private int ranking_win;
	//负
	private int ranking_defeat;
	//平
	private int ranking_flat;
	//积分
	private int ranking_Credits;
	//进球
	private int ranking_goal;
	//失球
	private int ranking_turnover;
	//净胜球
	private int ranking_difference;
	//积分id
	private int ranking_id;
	
	/**
	 * Unlike the other fields, this is text rather than an id, so the row carries the team's name
	 * directly.
	 */
	private String team_name;
	
	
	public Ranking() {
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
	public int getRanking_Garees() {
		return ranking_Garees;
	}
	public void setRanking_Garees(int ranking_Garees) {
		this.ranking_Garees = ranking_Garees;
	}
	public int getRanking_win() {
		return ranking_win;
	}
	public void setRanking_win(int ranking_win) {
		this.ranking_win = ranking_win;
	}
	public int getRanking_defeat() {
		return ranking_defeat;
	}
	public void setRanking_defeat(int ranking_defeat) {
		this.ranking_defeat = ranking_defeat;
	}
	public int getRanking_flat() {
		return ranking_flat;
	}
	public void setRanking_flat(int ranking_flat) {
		this.ranking_flat = ranking_flat;
	}
	public int getRanking_Credits() {
		return ranking_Credits;
	}
	public void setRanking_Credits(int ranking_Credits) {
		this.ranking_Credits = ranking_Credits;
	}
	public int getRanking_goal() {
		return ranking_goal;
	}
	public void setRanking_goal(int ranking_goal) {
		this.ranking_goal = ranking_goal;
	}
	public int getRanking_turnover() {
		return ranking_turnover;
	}
	public void setRanking_turnover(int ranking_turnover) {
		this.ranking_turnover = ranking_turnover;
	}
	public int getRanking_difference() {
		return ranking_difference;
	}
	/**
	 * The difference is a separate field. With 5 goals scored and 2 conceded it holds 3 only if a
	 * caller sets 3, and it can go below zero.
	 */
	public void setRanking_difference(int ranking_difference) {
		this.ranking_difference = ranking_difference;
	}
	public int getRanking_id() {
		return ranking_id;
	}
	public void setRanking_id(int ranking_id) {
		this.ranking_id = ranking_id;
	}
	/**
	 * Ten int arguments come before team_name, in field order. Swapping two counts, such as wins
	 * and losses, compiles and is stored silently.
	 */
	public Ranking(int apply_id, int ranking_Garees, int ranking_win, int ranking_defeat, int ranking_flat,
			int ranking_Credits, int ranking_goal, int ranking_turnover, int ranking_difference, int ranking_id,
			String team_name) {
		super();
		this.apply_id = apply_id;
		this.ranking_Garees = ranking_Garees;
		this.ranking_win = ranking_win;
		this.ranking_defeat = ranking_defeat;
		this.ranking_flat = ranking_flat;
		this.ranking_Credits = ranking_Credits;
		this.ranking_goal = ranking_goal;
		this.ranking_turnover = ranking_turnover;
		this.ranking_difference = ranking_difference;
		this.ranking_id = ranking_id;
		this.team_name = team_name;
	}
	
	
	
}
