/*
 * Plain data holder for one money record of a team: its own id, a deal type id, the team id, a
 * date string, an amount, a details text and two name strings. Team_tradingrecordSon adds the
 * display name of the deal type. The class is not Serializable, and no method checks the amount or
 * its sign.
 */
package com.altabex.entitys;

public class Team_tradingrecord {
    private int team_trid;
    private int dealType_id;
    private int teamid;
    /**
     * The date is kept as text, so any sorting or parsing is left to the caller.
     */
    private String team_trdate;
    /**
     * The amount is a double, so sums of many records can carry binary rounding error; 0.1 + 0.2,
     * for example, gives 0.30000000000000004.
     */
    private double team_trmoney;
    private String team_trdetails;
    private String team_trcpuname;
    private String team_trname;

    /**
     * Leaves the ids and the amount at 0 and every String at null.
     */
    public Team_tradingrecord(){}

    public int getTeam_trid() {
        return team_trid;
    }

    public void setTeam_trid(int team_trid) {
        this.team_trid = team_trid;
    }

    public int getDealType_id() {
        return dealType_id;
    }

    public void setDealType_id(int dealType_id) {
        this.dealType_id = dealType_id;
    }

    public int getTeamid() {
        return teamid;
    }

    public void setTeamid(int teamid) {
        this.teamid = teamid;
    }

    public String getTeam_trdate() {
        return team_trdate;
    }

    public void setTeam_trdate(String team_trdate) {
        this.team_trdate = team_trdate;
    }

    public double getTeam_trmoney() {
        return team_trmoney;
    }

    public void setTeam_trmoney(double team_trmoney) {
        this.team_trmoney = team_trmoney;
    }

    public String getTeam_trdetails() {
        return team_trdetails;
    }

    public void setTeam_trdetails(String team_trdetails) {
        this.team_trdetails = team_trdetails;
    }

    public String getTeam_trcpuname() {
        return team_trcpuname;
    }

    public void setTeam_trcpuname(String team_trcpuname) {
        this.team_trcpuname = team_trcpuname;
    }

    public String getTeam_trname() {
        return team_trname;
    }

    public void setTeam_trname(String team_trname) {
        this.team_trname = team_trname;
    }

    /**
     * The arguments follow the field declaration order one-to-one.
     */
    public Team_tradingrecord(int team_trid, int dealType_id, int teamid, String team_trdate, double team_trmoney, String team_trdetails, String team_trcpuname, String team_trname) {
        this.team_trid = team_trid;
        this.dealType_id = dealType_id;
        this.teamid = teamid;
        this.team_trdate = team_trdate;
        this.team_trmoney = team_trmoney;
        this.team_trdetails = team_trdetails;
        this.team_trcpuname = team_trcpuname;
        this.team_trname = team_trname;
    }
}
