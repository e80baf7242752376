/*
 * Holds one attendance entry for a team: a name, a money amount and an integer attendance_put. It
 * can be built empty or with all five values at once.
 */
package com.altabex.entitys;

public class Attendance {
	
	 //出席信息名单
	 public Attendance() {
		super();
	}
	private int attendance_id;
	 private int teamid;
	 private String attendance_name;
	 /**
	  * The amount is a double, so totals over many entries carry floating-point rounding.
	  */
	 private double attendance_money;
	 private int attendance_put;
	 
	 
	 public int getAttendance_put() {
		return attendance_put;
	}

	public void setAttendance_put(int attendance_put) {
		this.attendance_put = attendance_put;
	}
	
	public int getAttendance_id() {
		return attendance_id;
	}
	public void setAttendance_id(int attendance_id) {
		this.attendance_id = attendance_id;
	}
	public int getTeamid() {
		return teamid;
	}
	public void setTeamid(int teamid) {
		this.teamid = teamid;
	}
	public String getAttendance_name() {
		return attendance_name;
	}
	public void setAttendance_name(String attendance_name) {
		this.attendance_name = attendance_name;
	}
	public double getAttendance_money() {
		return attendance_money;
	}
	public void setAttendance_money(double attendance_money) {
		this.attendance_money = attendance_money;
	}

	public Attendance(int attendance_id, int teamid, String attendance_name,
			double attendance_money,int attendance_put) {
		super();
		this.attendance_id = attendance_id;
		this.teamid = teamid;
		this.attendance_name = attendance_name;
		this.attendance_money = attendance_money;
		this.attendance_put = attendance_put;
	}


	/**
	 * Returns only the name, so string concatenation or any list that renders objects through
	 * toString shows just the name. An unset name becomes "null" when concatenated.
	 */
	public String toString() {
		return attendance_name ;
	}
	 
	 
	 
}
