/*
 * Holds one team's part in one game: the game and announce ids, the team id, a jersey colour, two
 * int score fields, a double deduction field, the opposing team's name as text, a state id and an
 * mp_id. Game_teamSelcet and Game_teamSon extend it with announce details, so one object carries
 * both the team line and its context. Being Serializable, it makes both subclasses serializable as
 * well.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Game_team implements Serializable {
    private int game_id;
    private int announce_id;
    private int teamid;
    private String Jersey_colour;//球衣颜色
    private int game_Score;//球队得分
    private int game_diufen;//球队丢分
    /**
     * This is a double rather than an int, so fractional deductions such as 0.5 fit, while the
     * other tallies here are whole numbers.
     */
    private double game_incident;//球队安全风纪扣分
    private String game_vsTeamname;//本场比赛的球队
    private int Competition_stateid;//参赛状态
    private int mp_id;//赛制形式
    /**
     * Leaves the ints and game_incident at 0 and the strings null; the setters then fill what is
     * needed.
     */
    public Game_team() {
    }

    public int getMp_id() {
        return mp_id;
    }

    public void setMp_id(int mp_id) {
        this.mp_id = mp_id;
    }

    public int getCompetition_stateid() {
        return Competition_stateid;
    }

    public void setCompetition_stateid(int competition_stateid) {
        // Competition_stateid starts with a capital letter, so it differs from the lower-case
        // parameter and is assigned without this; the same holds for Jersey_colour.
        Competition_stateid = competition_stateid;
    }

    public int getGame_diufen() {
        return game_diufen;
    }

    public void setGame_diufen(int game_diufen) {
        this.game_diufen = game_diufen;
    }

    public String getGame_vsTeamname() {
        return game_vsTeamname;
    }

    public void setGame_vsTeamname(String game_vsTeamname) {
        this.game_vsTeamname = game_vsTeamname;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public int getAnnounce_id() {
        return announce_id;
    }

    public void setAnnounce_id(int announce_id) {
        this.announce_id = announce_id;
    }

    public int getTeamid() {
        return teamid;
    }

    public void setTeamid(int teamid) {
        this.teamid = teamid;
    }

    public String getJersey_colour() {
        return Jersey_colour;
    }

    public void setJersey_colour(String jersey_colour) {
        Jersey_colour = jersey_colour;
    }

    public int getGame_Score() {
        return game_Score;
    }

    public void setGame_Score(int game_Score) {
        this.game_Score = game_Score;
    }

    public double getGame_incident() {
        return game_incident;
    }

    public void setGame_incident(double game_incident) {
        this.game_incident = game_incident;
    }

    /**
     * Takes all ten fields in declaration order; jersey_colour and competition_stateid are stored
     * into the capitalised fields.
     */
    public Game_team(int game_id, int announce_id, int teamid, String jersey_colour, int game_Score, int game_diufen, double game_incident, String game_vsTeamname, int competition_stateid, int mp_id) {
        this.game_id = game_id;
        this.announce_id = announce_id;
        this.teamid = teamid;
        Jersey_colour = jersey_colour;
        this.game_Score = game_Score;
        this.game_diufen = game_diufen;
        this.game_incident = game_incident;
        this.game_vsTeamname = game_vsTeamname;
        Competition_stateid = competition_stateid;
        this.mp_id = mp_id;
    }
}
