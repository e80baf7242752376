/*
 * Ties a Footballer profile to one application by apply_id, adding a crew_playerid, a player_state
 * code and a vip_id. The profile fields are inherited, so one Serializable object holds both.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Matche_crew extends Footballer implements Serializable {
    private int crew_playerid;             //球员id
    private int apply_id;                      //参赛报名表ID
    private int player_state; //状态
    private int vip_id;//类型

    public Matche_crew() {
    }

    public int getVip_id() {
        return vip_id;
    }

    public void setVip_id(int vip_id) {
        this.vip_id = vip_id;
    }

    public int getPlayer_state() {
        return player_state;
    }

    public void setPlayer_state(int player_state) {
        this.player_state = player_state;
    }

    public int getCrew_playerid() {
        return crew_playerid;
    }

    public void setCrew_playerid(int crew_playerid) {
        this.crew_playerid = crew_playerid;
    }

    public int getApply_id() {
        return apply_id;
    }

    public void setApply_id(int apply_id) {
        this.apply_id = apply_id;
    }

    /**
     * The third and fourth arguments (player_sum, player_yellow) and the sixth to eighth
     * (identity, name, path) go to Footballer through super. The rest stay here, with vip_id last.
     */
    public Matche_crew(int crew_playerid, int apply_id, int player_sum, int player_yellow, int player_state, String player_identity, String player_name, String player_path, int vip_id) {
        super(player_identity, player_name, player_path, player_sum, player_yellow);
        this.crew_playerid = crew_playerid;
        this.apply_id = apply_id;
        this.player_state = player_state;
        this.vip_id = vip_id;
    }
}
