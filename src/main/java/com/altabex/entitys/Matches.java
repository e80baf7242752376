/*
 * Carries one event's data as a plain serializable bean: ids for its sport, itself, its state and
 * its organizer, plus text for its title, start and end times, organizer, details, logo path,
 * team-registration flag and venue. Every value is stored as given, with no parsing or checks, so
 * the dates stay strings and the open flag stays a string rather than a boolean. Callers fill it
 * either field by field through the setters or all at once through the twelve-argument
 * constructor. MatchesSon extends it with an apply state.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Matches implements Serializable {
	//所属项目的id
	private int sport_id;
	//赛事id
	private int matches_id;
	//赛事状态id
	private int competition_stateid;
	//赛事名称
	private String matches_title;
	//赛事时间
	private String matches_begin;
	//赛事结束时间
	private String matches_end;
	//赛事主办方
	private String matches_organizer;
	//赛事详情
	private String matches_explain;
	//赛事主办方的id
	private int organize_id;
	//赛事LOGO img路径
	private String matches_path;
	//赛事是否开启团体报名
	private String matches_open;
	//赛事地点
	private String matches_place;

	public String getMatches_place() {
		return matches_place;
	}
	public void setMatches_place(String matches_place) {
		this.matches_place = matches_place;
	}
	public String getMatches_open() {
		return matches_open;
	}
	public void setMatches_open(String matches_open) {
		this.matches_open = matches_open;
	}
	public String getMatches_path() {
		return matches_path;
	}
	public void setMatches_path(String matches_path) {
		this.matches_path = matches_path;
	}
	public int getOrganize_id() {
		return organize_id;
	}
	public void setCba_id(int organize_id) {
		this.organize_id = organize_id;
	}
	public int getSport_id() {
		return sport_id;
	}
	public void setSport_id(int sport_id) {
		this.sport_id = sport_id;
	}
	public int getMatches_id() {
		return matches_id;
	}
	public void setMatches_id(int matches_id) {
		this.matches_id = matches_id;
	}
	public int getCompetition_stateid() {
		return competition_stateid;
	}
	public void setCompetition_stateid(int competition_stateid) {
		this.competition_stateid = competition_stateid;
	}
	public String getMatches_title() {
		return matches_title;
	}
	public void setMatches_title(String matches_title) {
		this.matches_title = matches_title;
	}
	/**
	 * The begin and end values are plain strings, so nothing here checks their format or that the
	 * start comes before the end.
	 */
	public String getMatches_begin() {
		return matches_begin;
	}
	public void setMatches_begin(String matches_begin) {
		this.matches_begin = matches_begin;
	}
	public String getMatches_end() {
		return matches_end;
	}
	public void setMatches_end(String matches_end) {
		this.matches_end = matches_end;
	}
	public String getMatches_organizer() {
		return matches_organizer;
	}
	public void setMatches_organizer(String matches_organizer) {
		this.matches_organizer = matches_organizer;
	}
	public String getMatches_explain() {
		return matches_explain;
	}
	public void setMatches_explain(String matches_explain) {
		this.matches_explain = matches_explain;
	}
	/**
	 * Leaves every int at 0 and every string at null until the matching setters run.
	 */
	public Matches() {
		super();
	}
	/**
	 * Arguments are copied straight to the fields in declaration order. Several neighbours share a
	 * type, so swapping matches_begin and matches_end, or sport_id and matches_id, still compiles
	 * and is stored without complaint.
	 */
	public Matches(int sport_id, int matches_id, int competition_stateid, String matches_title, String matches_begin,
			String matches_end, String matches_organizer, String matches_explain, int organize_id, String matches_path,
			String matches_open, String matches_place) {
		super();
		this.sport_id = sport_id;
		this.matches_id = matches_id;
		this.competition_stateid = competition_stateid;
		this.matches_title = matches_title;
		this.matches_begin = matches_begin;
		this.matches_end = matches_end;
		this.matches_organizer = matches_organizer;
		this.matches_explain = matches_explain;
		this.organize_id = organize_id;
		this.matches_path = matches_path;
		this.matches_open = matches_open;
		this.matches_place = matches_place;
	}
	
	
}
