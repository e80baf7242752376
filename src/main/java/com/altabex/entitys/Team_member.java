/*
 * Serializable data holder linking a registered user to a team, with a position id and name, an
 * amount and a count. Team_memberCaiw and Team_memberSon extend it with extra fields. Values go in
 * through the setters or the seven-argument constructor and come out through the getters, with no
 * logic in between.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Team_member implements Serializable {
    private int member_id; //球队成员编号
    private int teamid; //球队编号
    private int vip_id; //注册用户编号
    private int job_id; //比赛位置编号
    private String location_name;//场上位置名称
    private double member_Assets; //参加活动盈利预算
    private int member_number;//参加活动次数

    /**
     * The ints start at 0, member_Assets at 0.0 and location_name at null.
     */
    public Team_member(){}

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getTeamid() {
        return teamid;
    }
    public void setTeamid(int teamid) {
        this.teamid = teamid;
    }

    public int getVip_id() {
        return vip_id;
    }

    public void setVip_id(int vip_id) {
        this.vip_id = vip_id;
    }

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public double getMember_Assets() {
        return member_Assets;
    }

    public void setMember_Assets(double member_Assets) {
        this.member_Assets = member_Assets;
    }

    public int getMember_number() {
        return member_number;
    }

    public void setMember_number(int member_number) {
        this.member_number = member_number;
    }

    /**
     * Here member_Assets is taken as an int and widened to double on assignment, so this
     * constructor can only set whole amounts: 150 becomes 150.0. Use setMember_Assets for
     * fractional values.
     */
    public Team_member(int member_id, int teamid, int vip_id, int job_id, String location_name, int member_Assets, int member_number) {
        this.member_id = member_id;
        this.teamid = teamid;
        this.vip_id = vip_id;
        this.job_id = job_id;
        this.location_name = location_name;
        this.member_Assets = member_Assets;
        this.member_number = member_number;
    }

}
