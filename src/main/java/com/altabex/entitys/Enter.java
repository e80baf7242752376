/*
 * Extends the Footballer profile with the numbers for one player entry in a match: goal, assist,
 * red and yellow counts, a state code, and the ids matche_maem_id and crew_playerid. Because it
 * inherits Footballer, one object carries both the identity fields and these tallies. It is
 * Serializable, and so is its parent, so inherited and own fields are written together.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Enter extends Footballer implements Serializable {
    //实体类
    private int matche_maem_id;
    private int crew_playerid;
    private int enter_goal;                    // 选手射门得分
    private int enter_id;   //入场球队球员Id
    private int enter_AST;                             // 选手助攻
    private int enter_red;                             // 选手被罚红牌
    /**
     * This field is separate from the inherited player_yellow; the constructor fills each one from
     * its own argument, so the two can hold different values.
     */
    private int enter_yellow;                            // 选手被罚黄牌
    private int enter_state;                              // 选手状态

    /**
     * Leaves every int at 0 and the inherited strings null until set.
     */
    public Enter() {
    }

    public int getEnter_id() {
        return enter_id;
    }

    public void setEnter_id(int enter_id) {
        this.enter_id = enter_id;
    }

    public int getEnter_state() {
        return enter_state;
    }

    public void setEnter_state(int enter_state) {
        this.enter_state = enter_state;
    }

    public int getCrew_playerid() {
        return crew_playerid;
    }

    public void setCrew_playerid(int crew_playerid) {
        this.crew_playerid = crew_playerid;
    }

    public int getEnter_goal() {
        return enter_goal;
    }

    public void setEnter_goal(int enter_goal) {
        this.enter_goal = enter_goal;
    }

    public int getEnter_AST() {
        return enter_AST;
    }

    public void setEnter_AST(int enter_AST) {
        this.enter_AST = enter_AST;
    }

    public int getMatche_maem_id() {
        return matche_maem_id;
    }

    public void setMatche_maem_id(int matche_maem_id) {
        this.matche_maem_id = matche_maem_id;
    }

    public int getEnter_red() {
        return enter_red;
    }

    public void setEnter_red(int enter_red) {
        this.enter_red = enter_red;
    }

    public int getEnter_yellow() {
        return enter_yellow;
    }

    public void setEnter_yellow(int enter_yellow) {
        this.enter_yellow = enter_yellow;
    }

    /**
     * The argument order differs from the field order. The fourth argument, player_yellow, and the
     * last four (identity, name, path, sum) go to Footballer; the rest stay here. For example,
     * Enter(1, 2, 3, 4, …) stores 1 as matche_maem_id, 2 as crew_playerid, 3 as enter_goal and 4
     * as the parent's player_yellow.
     */
    public Enter(int matche_maem_id, int crew_playerid, int enter_goal, int player_yellow, int enter_id, int enter_AST, int enter_red, int enter_yellow, int enter_state, String player_identity, String player_name, String player_path, int player_sum) {
        super(player_identity, player_name, player_path, player_sum, player_yellow);
        this.matche_maem_id = matche_maem_id;
        this.crew_playerid = crew_playerid;
        this.enter_goal = enter_goal;
        this.enter_id = enter_id;
        this.enter_AST = enter_AST;
        this.enter_red = enter_red;
        this.enter_yellow = enter_yellow;
        this.enter_state = enter_state;
    }
}
