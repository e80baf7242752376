/*
 * Plain data holder of an int id, a name and an image path, filled either by the setters or by the
 * three-argument constructor.
 */
package com.altabex.entitys;

public class Ump {
    private int  ump_id;
    private String  ump_name;
    private String ump_path;
    /**
     * Until set, ump_id is 0 and both Strings are null.
     */
    public Ump(){}

    public String getUmp_path() {
        return ump_path;
    }

    public void setUmp_path(String ump_path) {
        this.ump_path = ump_path;
    }

    public int getUmp_id() {
        return ump_id;
    }

    public void setUmp_id(int ump_id) {
        this.ump_id = ump_id;
    }

    public String getUmp_name() {
        return ump_name;
    }

    public void setUmp_name(String ump_name) {
        this.ump_name = ump_name;
    }

    /**
     * The arguments are taken in the order id, name, path, which differs from the order of the
     * getters.
     */
    public Ump(int ump_id, String ump_name, String ump_path) {
        this.ump_id = ump_id;
        this.ump_name = ump_name;
        this.ump_path = ump_path;
    }
}
