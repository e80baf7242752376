/*
 * Extends the team record with a level name and a person's name; a single two-argument setter
 * fills both.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Team_infoSon  extends Team_info implements Serializable{
   private String level_name;
   private String vip_name;
   public Team_infoSon(){}

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getVip_name() {
        return vip_name;
    }
    /**
     * Sets the name and also overwrites level_name, so any value given earlier through
     * setLevel_name is replaced.
     */
    public void setVip_name(String vip_name,String level_name) {
        this.vip_name = vip_name;
        this.level_name=level_name;
    }

}
