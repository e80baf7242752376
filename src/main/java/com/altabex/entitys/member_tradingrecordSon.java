/*
 * Extends Member_tradingrecord with the deal type's display name, which is filled only through its
 * setter.
 */
package com.altabex.entitys;

public class member_tradingrecordSon extends Member_tradingrecord {
    private String dealType_name;
    public member_tradingrecordSon(){}

    public String getDealType_name() {
        return dealType_name;
    }

    public void setDealType_name(String dealType_name) {
        this.dealType_name = dealType_name;
    }
}
