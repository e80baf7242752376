/*
 * Extends Add_team with a team_name string, which is null until set.
 */
package com.altabex.entitys;

public class Add_teamSon extends Add_team {
	private String team_name;

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
}
