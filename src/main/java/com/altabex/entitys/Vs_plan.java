/*
 * Serializable record of one planned match within an event, tied to the event by matches_id. It
 * holds its own id, a time and a place as Strings, a round number and a state code. It carries no
 * logic, and nothing here defines or checks which state values are allowed.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Vs_plan implements Serializable {
    private int matches_id;//赛事编号
    private int vs_plan_id;//对战计划编号
    /**
     * The time is a String with no format checked.
     */
    private String vs_plan_date;//对战时间
    private String vs_plan_site;//对战场地
    private int vs_plan_lun; //对战轮数
    private int vs_plan_state;//对战状态

    /**
     * Numbers start at 0 and Strings at null, so an unset state or round reads as 0.
     */
    public Vs_plan(){}

    public int getMatches_id() {
        return matches_id;
    }

    public void setMatches_id(int matches_id) {
        this.matches_id = matches_id;
    }

    public int getVs_plan_id() {
        return vs_plan_id;
    }

    public void setVs_plan_id(int vs_plan_id) {
        this.vs_plan_id = vs_plan_id;
    }

    public String getVs_plan_date() {
        return vs_plan_date;
    }

    public void setVs_plan_date(String vs_plan_date) {
        this.vs_plan_date = vs_plan_date;
    }

    public String getVs_plan_site() {
        return vs_plan_site;
    }

    public void setVs_plan_site(String vs_plan_site) {
        this.vs_plan_site = vs_plan_site;
    }

    public int getVs_plan_lun() {
        return vs_plan_lun;
    }

    public void setVs_plan_lun(int vs_plan_lun) {
        this.vs_plan_lun = vs_plan_lun;
    }

    public int getVs_plan_state() {
        return vs_plan_state;
    }

    public void setVs_plan_state(int vs_plan_state) {
        this.vs_plan_state = vs_plan_state;
    }

    /**
     * The arguments follow field order, with matches_id before vs_plan_id; swapping the two ints
     * compiles without error but stores each in the other's field.
     */
    public Vs_plan(int matches_id, int vs_plan_id, String vs_plan_date, String vs_plan_site, int vs_plan_lun, int vs_plan_state) {
        this.matches_id = matches_id;
        this.vs_plan_id = vs_plan_id;
        this.vs_plan_date = vs_plan_date;
        this.vs_plan_site = vs_plan_site;
        this.vs_plan_lun = vs_plan_lun;
        this.vs_plan_state = vs_plan_state;
    }
}
