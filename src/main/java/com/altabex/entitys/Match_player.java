/*
 * Records one member's appearance in one game: its own id, the game_id and member_id it links, an
 * Attendance_id code, and int goal and assist counts. Match_playerSon extends it with a vip_name
 * and an attendance_name, and it is not Serializable.
 */
package com.altabex.entitys;

public class Match_player {
    private int match_playerid;            //球员Id
    private int game_id;                     //球队Id
    private int member_id;                     //队员Id
    /**
     * This field starts with a capital letter, so the setter and constructor assign it without
     * this.
     */
    private int Attendance_id;                 //出场状态
    private int player_playergoal;             //进球
    private int player_playerAST;              //助攻
    
    public Match_player() {
    }

    public int getMatch_playerid() {
        return match_playerid;
    }

    public void setMatch_playerid(int match_playerid) {
        this.match_playerid = match_playerid;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getAttendance_id() {
        return Attendance_id;
    }

    public void setAttendance_id(int attendance_id) {
        Attendance_id = attendance_id;
    }

    public int getPlayer_playergoal() {
        return player_playergoal;
    }

    public void setPlayer_playergoal(int player_playergoal) {
        this.player_playergoal = player_playergoal;
    }

    public int getPlayer_playerAST() {
        return player_playerAST;
    }

    public void setPlayer_playerAST(int player_playerAST) {
        this.player_playerAST = player_playerAST;
    }

    /**
     * Takes the six values in declaration order. For example, (1, 5, 9, 2, 0, 1) gives id 1, game
     * 5, member 9, attendance code 2, no goals and one assist.
     */
    public Match_player(int match_playerid, int game_id, int member_id, int attendance_id, int player_playergoal, int player_playerAST) {
        this.match_playerid = match_playerid;
        this.game_id = game_id;
        this.member_id = member_id;
        Attendance_id = attendance_id;
        this.player_playergoal = player_playergoal;
        this.player_playerAST = player_playerAST;
    }
}
