/*
 * Widens Game_team with announce details shown alongside a team's entry: location, date, budget,
 * closing date, race-type and mp names, an int announce_renshu, explanation text and a team image
 * path. Its announce_Location and announce_date are its own fields, apart from the same-named ones
 * in Game_teamSelcet, because the two classes are siblings and not parent and child.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Game_teamSon extends Game_team implements Serializable {
    private String announce_Location;                 // 赛事地点
    private String announce_date;
    /**
     * Because this is a double, whole and fractional amounts both fit, but any arithmetic on it is
     * subject to floating-point rounding.
     */
    private double announce_budget;  //比赛金额
    private String announce_closedate;//报名截止时间
    private String racetype_name;
    private String mp_name;
    private int announce_renshu;
    private String announce_explain;
    private String team_path;
    /**
     * Only the no-argument constructor exists, so the inherited Game_team fields must also be set
     * one by one.
     */
    public Game_teamSon() {
    }

    public String getTeam_path() {
        return team_path;
    }

    public void setTeam_path(String team_path) {
        this.team_path = team_path;
    }

    public String getAnnounce_closedate() {
        return announce_closedate;
    }

    public void setAnnounce_closedate(String announce_closedate) {
        this.announce_closedate = announce_closedate;
    }

    public double getAnnounce_budget() {
        return announce_budget;
    }

    public void setAnnounce_budget(double announce_budget) {
        this.announce_budget = announce_budget;
    }

    public String getAnnounce_date() {
        return announce_date;
    }

    public void setAnnounce_date(String announce_date) {
        this.announce_date = announce_date;
    }

    public String getAnnounce_Location() {
        return announce_Location;
    }

    public void setAnnounce_Location(String announce_Location) {
        this.announce_Location = announce_Location;
    }

    public String getRacetype_name() {
        return racetype_name;
    }

    public void setRacetype_name(String racetype_name) {
        this.racetype_name = racetype_name;
    }

    public String getMp_name() {
        return mp_name;
    }

    public void setMp_name(String mp_name) {
        this.mp_name = mp_name;
    }

    public int getAnnounce_renshu() {
        return announce_renshu;
    }

    public void setAnnounce_renshu(int announce_renshu) {
        this.announce_renshu = announce_renshu;
    }

    public String getAnnounce_explain() {
        return announce_explain;
    }

    public void setAnnounce_explain(String announce_explain) {
        this.announce_explain = announce_explain;
    }

}
