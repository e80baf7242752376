/*
 * Extends Match_player with two strings, vip_name and attendance_name, filled through the setters
 * since only the no-argument constructor exists; like its parent, it is not Serializable.
 */
package com.altabex.entitys;

public class Match_playerSon extends Match_player {
    private String vip_name;
    private String attendance_name;
    public String getVip_name() {
		return vip_name;
	}

	public void setVip_name(String vip_name) {
		this.vip_name = vip_name;
	}

	public String getAttendance_name() {
		return attendance_name;
	}

	public void setAttendance_name(String attendance_name) {
		this.attendance_name = attendance_name;
	}

	public Match_playerSon() {
    }
}
