/*
 * Team money record with the deal type's name added next to the inherited dealType_id; the name is
 * set only through its setter.
 */
package com.altabex.entitys;

public class Team_tradingrecordSon extends Team_tradingrecord {
    private String dealType_name;
    public Team_tradingrecordSon(){}

    public String getDealType_name() {
        return dealType_name;
    }

    public void setDealType_name(String dealType_name) {
        this.dealType_name = dealType_name;
    }
}
