/*
 * Links two teams, teamid_a and teamid_b, to an announce record under its own gauntlet_id, with an
 * int gauntlet_state. It is built empty through the implicit constructor and filled by the
 * setters, and GauntletSon extends it.
 */
package com.altabex.entitys;

public class Gauntlet {
	private int gauntlet_id;
	private int announce_id;
	private int teamid_a;
	private int teamid_b;
	private int gauntlet_state;

	public int getGauntlet_id() {
		return gauntlet_id;
	}

	public void setGauntlet_id(int gauntlet_id) {
		this.gauntlet_id = gauntlet_id;
	}

	public int getGauntlet_state() {
		return gauntlet_state;
	}

	public void setGauntlet_state(int gauntlet_state) {
		this.gauntlet_state = gauntlet_state;
	}

	public int getTeamid_a() {
		return teamid_a;
	}

	public void setTeamid_a(int teamid_a) {
		this.teamid_a = teamid_a;
	}

	public int getTeamid_b() {
		return teamid_b;
	}

	public void setTeamid_b(int teamid_b) {
		this.teamid_b = teamid_b;
	}

	public int getAnnounce_id() {
		return announce_id;
	}

	public void setAnnounce_id(int announce_id) {
		this.announce_id = announce_id;
	}

}
