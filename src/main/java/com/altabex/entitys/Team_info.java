/*
 * Serializable data holder for one team's record: owner and sport ids, name and area, three money
 * amounts, win, loss and tie counts, icon path, contact details, colour and a level id. It can be
 * filled in two ways: the no-argument constructor followed by setters, or the 18-argument
 * constructor in one call. Values are read back through the getters, and no method computes or
 * checks anything. Team_infoSon inherits all of this, including Serializable, and can be passed
 * wherever a Team_info is expected.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Team_info implements Serializable {
    private int teamid; //球队编号
    private int vip_id; //负责人编号
    private int  sport_id; //运动种类
    private String team_name; //球队名
    private String team_shiqu; //归宿市区
    private String team_region; //球队区域
    /**
     * The three double amounts are stored exactly as given. No method keeps them consistent with
     * one another; for example, nothing compares spending against the budget.
     */
    private double team_AssetsZ; //球队资产总量
    private String team_Explain; //球队简介
    /**
     * These three match counters are plain ints set from outside and no method increments them. To
     * record a win, a caller must read the count, add one and set it back.
     */
    private int team_success;//比赛成功
    private int team_not;//比赛失败
    private int team_tie; //比赛平局
    private String team_path; //球队图标
    private double team_AssetsQ;//球队预算总量
    private double team_AssetsT;//球队账户支出
    private String team_contactway;//联系方式
    private String team_wechat;//微信
    private String team_colour;//比赛颜色
    /**
     * This is the only field whose constructor parameter has a different name, level.
     */
    private int level_id;//用户级别
    /**
     * Every int and double starts at 0 and every String at null until the setters run.
     */
    public Team_info() {

    }

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public String getTeam_colour() {
        return team_colour;
    }

    public void setTeam_colour(String team_colour) {
        this.team_colour = team_colour;
    }

    public String getTeam_contactway() {
        return team_contactway;
    }

    public void setTeam_contactway(String team_contactway) {
        this.team_contactway = team_contactway;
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

    public int getSport_id() {
        return sport_id;
    }

    /**
     * The parameter name is capitalized, but it still assigns the lower-case sport_id field.
     */
    public void setSport_id(int Sport_id) {
        this.sport_id = Sport_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_region() {
        return team_region;
    }

    public void setTeam_region(String team_region) {
        this.team_region = team_region;
    }

    public double getTeam_AssetsZ() {
        return team_AssetsZ;
    }

    public void setTeam_AssetsZ(double team_AssetsZ) {
        this.team_AssetsZ = team_AssetsZ;
    }

    public String getTeam_Explain() {
        return team_Explain;
    }

    public void setTeam_Explain(String team_Explain) {
        this.team_Explain = team_Explain;
    }

    public int getTeam_success() {
        return team_success;
    }

    public void setTeam_success(int team_success) {
        this.team_success = team_success;
    }

    public int getTeam_not() {
        return team_not;
    }

    public void setTeam_not(int team_not) {
        this.team_not = team_not;
    }

    public int getTeam_tie() {
        return team_tie;
    }

    public void setTeam_tie(int team_tie) {
        this.team_tie = team_tie;
    }

    public String getTeam_path() {
        return team_path;
    }

    public void setTeam_path(String team_path) {
        this.team_path = team_path;
    }

    public double getTeam_AssetsQ() {
        return team_AssetsQ;
    }

    public void setTeam_AssetsQ(double team_AssetsQ) {
        this.team_AssetsQ = team_AssetsQ;
    }

    public double getTeam_AssetsT() {
        return team_AssetsT;
    }

    public void setTeam_AssetsT(double team_AssetsT) {
        this.team_AssetsT = team_AssetsT;
    }

    public String getTeam_wechat() {
        return team_wechat;
    }

    public void setTeam_wechat(String team_wechat) {
        this.team_wechat = team_wechat;
    }

    public String getTeam_shiqu() {
        return team_shiqu;
    }

    public void setTeam_shiqu(String team_shiqu) {
        this.team_shiqu = team_shiqu;
    }

    /**
     * The argument order differs from the field order: team_region comes right after team_name,
     * and team_shiqu is the last argument, after level. Positional calls must follow this
     * signature, not the field list; a district passed in the fifth slot would land in
     * team_region.
     */
    public Team_info(int teamid, int vip_id, int sport_id, String team_name, String team_region, double team_AssetsZ, String team_Explain, int team_success, int team_not, int team_tie, String team_path, double team_AssetsQ, double team_AssetsT, String team_contactway, String team_wechat, String team_colour, int level, String team_shiqu) {
        this.teamid = teamid;
        this.vip_id = vip_id;
        this.sport_id = sport_id;
        this.team_name = team_name;
        this.team_shiqu=team_shiqu;
        this.team_region = team_region;
        this.team_AssetsZ = team_AssetsZ;
        this.team_Explain = team_Explain;
        this.team_success = team_success;
        this.team_not = team_not;
        this.team_tie = team_tie;
        this.team_path = team_path;
        this.team_AssetsQ = team_AssetsQ;
        this.team_AssetsT = team_AssetsT;
        this.team_contactway = team_contactway;
        this.team_wechat=team_wechat;
        this.team_colour=team_colour;
        // The level argument is stored in level_id, which is what getLevel_id returns.
        this.level_id=level;
    }
}
