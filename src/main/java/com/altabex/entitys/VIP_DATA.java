/*
 * Holds one VIP shared by the whole process. The single instance is created when the class loads
 * and returned by getInstance. Its vip field is null until setVip, or a direct assignment to the
 * public field, stores a member.
 */
package com.altabex.entitys;

public class VIP_DATA {
    private static VIP_DATA instance =new VIP_DATA();
    public VIP vip=null;
    public static VIP_DATA getInstance(){

        return instance;
    }
    public void setVip(VIP vip) {
        this.vip = vip;
    }

    public VIP getVip() {
        return vip;
    }
}
