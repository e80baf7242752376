/*
 * Adds the team name to a Matche_maem record so both come back in one Serializable object, filled
 * through the setters.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Matche_maemSon extends Matche_maem implements Serializable {
    private String team_name;

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public Matche_maemSon() {
    }
}
