/*
 * Holds one record attached to a team by teamid: a name, a date kept as text, an int popularity
 * counter and an image path. It is built empty or all at once through the six-argument
 * constructor, which takes values in declaration order.
 */
package com.altabex.entitys;

public class Football_baby {
 private  int baby_id; //宝贝Id
    private int teamid;   //球队id
    private String baby_name;//宝贝名称
    private String baby_date;//时间
    /**
     * An int counter that nothing here increments, so any change arrives as a whole new value
     * through the setter.
     */
    private int baby_popularity;//流程流量
    private String baby_path;//图片路径

    /**
     * Leaves the ids and popularity at 0 and the strings null until set.
     */
    public Football_baby() {
    }



    public int getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(int baby_id) {
        this.baby_id = baby_id;
    }

    public int getTeamid() {
        return teamid;
    }

    public void setTeamid(int teamid) {
        this.teamid = teamid;
    }

    public String getBaby_name() {
        return baby_name;
    }

    public void setBaby_name(String baby_name) {
        this.baby_name = baby_name;
    }

    public String getBaby_date() {
        return baby_date;
    }

    public void setBaby_date(String baby_date) {
        this.baby_date = baby_date;
    }

    public int getBaby_popularity() {
        return baby_popularity;
    }

    public void setBaby_popularity(int baby_popularity) {
        this.baby_popularity = baby_popularity;
    }

    public String getBaby_path() {
        return baby_path;
    }

    public void setBaby_path(String baby_path) {
        this.baby_path = baby_path;
    }

    public Football_baby(int baby_id, int teamid, String baby_name, String baby_date, int baby_popularity, String baby_path) {
        this.baby_id = baby_id;
        this.teamid = teamid;
        this.baby_name = baby_name;
        this.baby_date = baby_date;
        this.baby_popularity = baby_popularity;
        this.baby_path = baby_path;
    }
}
