/*
 * Holds one team's line for a schedule entry: its own matche_maem_id, the apply_id of its
 * application, the vs_plan_id of the entry, a jersey colour and an int score. Matche_maemSon
 * extends it with a team name. Both are Serializable, so adding or renaming fields changes the
 * serial form they write.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Matche_maem implements Serializable {
    private int matche_maem_score;//得分
    private int matche_maem_id;                         // 球队Id
    private int apply_id;                               //参赛报名表ID
    private String matche_maem_Jersey;                      //球衣颜色
    private int vs_plan_id;//赛赛事赛程表ID

    /**
     * Leaves the score and ids at 0 and the jersey null until set.
     */
    public Matche_maem() {
    }

    public int getMatche_maem_score() {
        return matche_maem_score;
    }

    public void setMatche_maem_score(int matche_maem_score) {
        this.matche_maem_score = matche_maem_score;
    }

    public int getMatche_maem_id() {
        return matche_maem_id;
    }

    public void setMatche_maem_id(int matche_maem_id) {
        this.matche_maem_id = matche_maem_id;
    }

    public int getApply_id() {
        return apply_id;
    }

    public void setApply_id(int apply_id) {
        this.apply_id = apply_id;
    }

    public String getMatche_maem_Jersey() {
        return matche_maem_Jersey;
    }

    public void setMatche_maem_Jersey(String matche_maem_Jersey) {
        this.matche_maem_Jersey = matche_maem_Jersey;
    }

    public int getVs_plan_id() {
        return vs_plan_id;
    }

    public void setVs_plan_id(int vs_plan_id) {
        this.vs_plan_id = vs_plan_id;
    }

    /**
     * Takes values in declaration order, score first. For example, (2, 10, 4, "red", 8) stores
     * score 2, id 10, apply 4, jersey red and plan 8.
     */
    public Matche_maem(int matche_maem_score, int matche_maem_id, int apply_id, String matche_maem_Jersey, int vs_plan_id) {
        this.matche_maem_score = matche_maem_score;
        this.matche_maem_id = matche_maem_id;
        this.apply_id = apply_id;
        this.matche_maem_Jersey = matche_maem_Jersey;
        this.vs_plan_id = vs_plan_id;
    }
}
