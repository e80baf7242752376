/*
 * Pairs an mp_id with its name. The name's accessors are spelled getMp_naem and setMp_naem while
 * the field is mp_name, so bean-style property lookup sees the property as mp_naem, not mp_name.
 */
package com.altabex.entitys;

public class Match_payment_type {
    private int mp_id;
    private String mp_name;

    public Match_payment_type() {
    }

    public int getMp_id() {
        return mp_id;
    }

    public void setMp_id(int mp_id) {
        this.mp_id = mp_id;
    }

    public String getMp_naem() {
        return mp_name;
    }

    public void setMp_naem(String mp_naem) {
        this.mp_name = mp_naem;
    }

    public Match_payment_type(int mp_id, String mp_naem) {
        this.mp_id = mp_id;
        this.mp_name = mp_naem;
    }
}
