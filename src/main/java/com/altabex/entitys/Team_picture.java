/*
 * Plain data holder for one picture tied to a team by teamid, holding its id, description text,
 * path and a date stored as a String. Unlike the team and member classes, it does not implement
 * Serializable.
 */
package com.altabex.entitys;

public class Team_picture {
    private int team_pcid;
    private int teamid;
    private String team_pcExplain;
    private String team_pcPath;
    /**
     * The date is an unparsed String, so its format is whatever the caller supplies; nothing here
     * validates or converts it.
     */
    private String team_pcDate;
    public Team_picture(){}

    public int getTeam_pcid() {
        return team_pcid;
    }

    public void setTeam_pcid(int team_pcid) {
        this.team_pcid = team_pcid;
    }

    public int getTeamid() {
        return teamid;
    }

    public void setTeamid(int teamid) {
        this.teamid = teamid;
    }

    public String getTeam_pcExplain() {
        return team_pcExplain;
    }

    public void setTeam_pcExplain(String team_pcExplain) {
        this.team_pcExplain = team_pcExplain;
    }

    public String getTeam_pcPath() {
        return team_pcPath;
    }

    public void setTeam_pcPath(String team_pcPath) {
        this.team_pcPath = team_pcPath;
    }

    public String getTeam_pcDate() {
        return team_pcDate;
    }

    public void setTeam_pcDate(String team_pcDate) {
        this.team_pcDate = team_pcDate;
    }

    /**
     * The arguments map one-to-one onto the fields, in declaration order.
     */
    public Team_picture(int team_pcid, int teamid, String team_pcExplain, String team_pcPath, String team_pcDate) {
        this.team_pcid = team_pcid;
        this.teamid = teamid;
        this.team_pcExplain = team_pcExplain;
        this.team_pcPath = team_pcPath;
        this.team_pcDate = team_pcDate;
    }
}
