/*
 * Member profile extended with one more int field, add_id, which defaults to 0 and is set only
 * through its setter.
 */
package com.altabex.entitys;

public class VIPSon extends VIP{
    private int add_id;
    public VIPSon(){}

    public int getAdd_id() {
        return add_id;
    }

    public void setAdd_id(int add_id) {
        this.add_id = add_id;
    }
}
