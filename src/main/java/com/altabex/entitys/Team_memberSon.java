/*
 * Team member record extended with three display strings: a name, a position name and an image
 * path. It has only the implicit no-argument constructor, so every added field must be filled
 * through its setter.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Team_memberSon  extends Team_member implements Serializable {
    private String  vip_name;
    private String  job_name;
    private String  vip_path;

    public String getVip_name() {
        return vip_name;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getVip_path() {
        return vip_path;
    }

    public void setVip_path(String vip_path) {
        this.vip_path = vip_path;
    }

}
