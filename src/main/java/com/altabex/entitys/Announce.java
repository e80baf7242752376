/*
 * Mutable holder for an announce entry: several integer ids, a budget, a count, and location,
 * dates, phone and other details as text. Values arrive either through the thirteen-argument
 * constructor or through the no-argument one followed by setters. Neither path validates or
 * converts anything.
 */
package com.altabex.entitys;

public class Announce {

	private int announce_id;
	private int racetype_id;
	/**
	 * The budget is a double, so it is binary floating point; adding 0.1 and 0.2 gives
	 * 0.30000000000000004, not 0.3.
	 */
	private double announce_budget;
	private String announce_Location;
	/**
	 * Both dates are plain strings with no enforced format, so comparing them is textual rather
	 * than chronological.
	 */
	private String announce_date;
	private String announce_explain;
	private int teamid;
	private int mp_id;
	private int announce_renshu;
	private String announce_phone;
	private String announce_closedate;
	private String announce_Jersey;
	private int myteammp_id;
	public int getMyteammp_id() {
		return myteammp_id;
	}
	public void setMyteammp_id(int myteammp_id) {
		this.myteammp_id = myteammp_id;
	}
	public int getAnnounce_renshu() {
		return announce_renshu;
	}
	public void setAnnounce_renshu(int announce_renshu) {
		this.announce_renshu = announce_renshu;
	}
	public String getAnnounce_phone() {
		return announce_phone;
	}
	public void setAnnounce_phone(String announce_phone) {
		this.announce_phone = announce_phone;
	}
	public String getAnnounce_closedate() {
		return announce_closedate;
	}
	public void setAnnounce_closedate(String announce_closedate) {
		this.announce_closedate = announce_closedate;
	}
	public int getMp_id() {
		return mp_id;
	}
	public void setMp_id(int mp_id) {
		this.mp_id = mp_id;
	}
	public String getAnnounce_Jersey() {
		return announce_Jersey;
	}
	public void setAnnounce_Jersey(String announce_Jersey) {
		this.announce_Jersey = announce_Jersey;
	}
	public int getTeamid() {
		return teamid;
	}
	public void setTeamid(int teamid) {
		this.teamid = teamid;
	}
	public int getAnnounce_id() {
		return announce_id;
	}
	public void setAnnounce_id(int announce_id) {
		this.announce_id = announce_id;
	}
	public int getRacetype_id() {
		return racetype_id;
	}
	public void setRacetype_id(int racetype_id) {
		this.racetype_id = racetype_id;
	}
	public double getAnnounce_budget() {
		return announce_budget;
	}
	public void setAnnounce_budget(double announce_budget) {
		this.announce_budget = announce_budget;
	}
	public String getAnnounce_Location() {
		return announce_Location;
	}
	public void setAnnounce_Location(String announce_Location) {
		this.announce_Location = announce_Location;
	}
	public String getAnnounce_date() {
		return announce_date;
	}
	public void setAnnounce_date(String announce_date) {
		this.announce_date = announce_date;
	}
	public String getAnnounce_explain() {
		return announce_explain;
	}
	public void setAnnounce_explain(String announce_explain) {
		this.announce_explain = announce_explain;
	}
	
	
	
	/**
	 * Parameters follow field declaration order. teamid, mp_id and announce_renshu are adjacent
	 * ints, so swapping them in a positional call still compiles.
	 */
	public Announce(int announce_id, int racetype_id, double announce_budget,
			String announce_Location, String announce_date,
			String announce_explain, int teamid, int mp_id, int announce_renshu,
			String announce_phone, String announce_closedate,
			String announce_Jersey, int myteammp_id) {
		super();
		this.announce_id = announce_id;
		this.racetype_id = racetype_id;
		this.announce_budget = announce_budget;
		this.announce_Location = announce_Location;
		this.announce_date = announce_date;
		this.announce_explain = announce_explain;
		this.teamid = teamid;
		this.mp_id = mp_id;
		this.announce_renshu = announce_renshu;
		this.announce_phone = announce_phone;
		this.announce_closedate = announce_closedate;
		this.announce_Jersey = announce_Jersey;
		this.myteammp_id = myteammp_id;
	}
	/**
	 * Leaves every int at 0, the budget at 0.0 and every string null; callers fill the fields with
	 * setters.
	 */
	public Announce() {
		super();
	}
	
	
	
}
