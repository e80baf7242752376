/*
 * Carries one schedule entry: an id, a date and a site kept as plain text, an int vs_plan_lun, and
 * two ints aid and bid. It declares no constructor, so it is built empty, with every int at 0 and
 * every string null, and then filled through the setters.
 */
package com.altabex.entitys;

public class  CraetGp_vs {
    private int Vs_plan_id;
    private int aid;
    private int bid;

    public String getVs_plan_date() {
        return vs_plan_date;
    }

    public int getVs_plan_id() {
        return Vs_plan_id;
    }

    public void setVs_plan_id(int vs_plan_id) {
        // The field Vs_plan_id differs in case from the parameter, so this plain assignment
        // reaches the field without a this qualifier.
        Vs_plan_id = vs_plan_id;
    }

    public void setVs_plan_date(String vs_plan_date) {
        this.vs_plan_date = vs_plan_date;
    }

    private String vs_plan_date;
    private String vs_plan_site;
    private int vs_plan_lun;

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

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }
}
