/*
 * Adds a name and two double amounts to the inherited team member fields.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Team_memberCaiw  extends Team_member implements Serializable{
    private String  vip_name;
    private double maxInMoney;
    private double maxOutMoney;


    public String getVip_name() {
        return vip_name;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public double getMaxInMoney() {
        return maxInMoney;
    }

    public void setMaxInMoney(double maxInMoney) {
        this.maxInMoney = maxInMoney;
    }

    public double getMaxOutMoney() {
        return maxOutMoney;
    }

    public void setMaxOutMoney(double maxOutMoney) {
        this.maxOutMoney = maxOutMoney;
    }

    public Team_memberCaiw(){}
    /**
     * Sets only the three added fields. Team_member's no-argument constructor runs implicitly
     * first, so the inherited fields stay at 0, null and 0.0.
     */
    public Team_memberCaiw(String  vip_name,double maxInMoney,double maxOutMoney){
        this.vip_name=vip_name;
        this.maxInMoney=maxInMoney;
        this.maxOutMoney=maxOutMoney;
    }
}
