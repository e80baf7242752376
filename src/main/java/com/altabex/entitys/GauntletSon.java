/*
 * Adds a single team_name string, kept beside both inherited team ids.
 */
package com.altabex.entitys;

public class GauntletSon extends Gauntlet {
	private String team_name;

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

}
