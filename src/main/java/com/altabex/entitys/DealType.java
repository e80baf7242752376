/*
 * Pairs a numeric dealType_id with its name. It is created either empty for use with the setters,
 * or filled in one step by the two-argument constructor.
 */
package com.altabex.entitys;

public class DealType {

    private int dealType_id;
    private String dealType_name;

    public DealType() {
    }

    public DealType(int dealType_id, String dealType_name) {
        this.dealType_id = dealType_id;
        this.dealType_name = dealType_name;
    }

    public int getDealType_id() {
        return dealType_id;
    }

    public void setDealType_id(int dealType_id) {
        this.dealType_id = dealType_id;
    }

    public String getDealType_name() {
        return dealType_name;
    }

    public void setDealType_name(String dealType_name) {
        this.dealType_name = dealType_name;
    }
}
