/*
 * Serializable profile of a registered member: an int id plus contact, identity, registration,
 * avatar, nickname, account and WeChat details, all kept as Strings. Two constructors fill
 * different subsets of the fields and the no-argument one fills none; setters cover every field.
 * VIPSon extends it with one more int, and VIP_DATA keeps a single instance of it shared across
 * the process.
 */
package com.altabex.entitys;

import java.io.Serializable;

public  class VIP implements Serializable {
    private int vip_id; //会员编号
    private String vip_name; //会员姓名
    private String vip_phone; //会员电话
    /**
     * The birth date and the registration date below are plain Strings, and no format is enforced.
     */
    private String vip_Birthdate;//出生年月
    private String vip_region; //会员所在区域
    private String vip_qq; //会员QQ
    private String vip_identity;//身份证号
    private String vip_schoo; //会员毕业学校
    private String vip_date; //注册时间
    private String vip_koseki; //会员户籍
    private String vip_sex; //会员性别
    private String vip_path;//会员头像
    private String vip_nickname;//会员昵称
    private String vip_account;//账户
    private String vip_WeChat;//微信

    /**
     * All Strings stay null and vip_id stays 0 until set.
     */
    public VIP(){}

    public String getVip_WeChat() {
        return vip_WeChat;
    }

    public void setVip_WeChat(String vip_WeChat) {
        this.vip_WeChat = vip_WeChat;
    }

    public String getVip_account() {
        return vip_account;
    }

    public void setVip_account(String vip_account) {
        this.vip_account = vip_account;
    }

    /**
     * Fills thirteen of the fifteen fields. vip_account and vip_WeChat stay null and must be set
     * afterwards if needed.
     */
    public VIP(int vip_id, String vip_name, String vip_phone, String vip_Birthdate, String vip_region, String vip_qq, String vip_identity, String vip_schoo, String vip_date, String vip_koseki, String vip_sex, String vip_path,String vip_nickname) {
        this.vip_id = vip_id;
        this.vip_name = vip_name;
        this.vip_phone = vip_phone;
        this.vip_Birthdate = vip_Birthdate;
        this.vip_region = vip_region;
        this.vip_qq = vip_qq;
        this.vip_identity = vip_identity;
        this.vip_schoo = vip_schoo;
        this.vip_date = vip_date;
        this.vip_koseki = vip_koseki;
        this.vip_sex = vip_sex;
        this.vip_path = vip_path;
        this.vip_nickname=vip_nickname;
    }

    /**
     * Takes no id, registration date, avatar path or nickname, so vip_id stays 0 and those three
     * Strings stay null. WeChat comes before account here, the reverse of the field order, so
     * positional calls must swap them accordingly.
     */
    public VIP(String vip_name, String vip_phone, String vip_Birthdate, String vip_region, String vip_qq, String vip_identity, String vip_schoo, String vip_koseki, String vip_sex,String  WeChat,String account) {
        this.vip_name = vip_name;
        this.vip_phone = vip_phone;
        this.vip_Birthdate = vip_Birthdate;
        this.vip_region = vip_region;
        this.vip_qq = vip_qq;
        this.vip_identity = vip_identity;
        this.vip_schoo = vip_schoo;
        this.vip_koseki = vip_koseki;
        this.vip_sex = vip_sex;
        this.vip_account=account;
        this.vip_WeChat=WeChat;
    }

    public String getVip_nickname() {
        return vip_nickname;
    }

    public void setVip_nickname(String vip_nickname) {
        this.vip_nickname = vip_nickname;
    }

    public String getVip_koseki() {
        return vip_koseki;
    }

    public void setVip_koseki(String vip_koseki) {
        this.vip_koseki = vip_koseki;
    }

    public String getVip_sex() {
        return vip_sex;
    }

    public void setVip_sex(String vip_sex) {
        this.vip_sex = vip_sex;
    }

    public String getVip_path() {
        return vip_path;
    }

    public void setVip_path(String vip_path) {
        this.vip_path = vip_path;
    }

    public String getVip_date() {
        return vip_date;
    }

    public void setVip_date(String vip_date) {
        this.vip_date = vip_date;
    }

    public int getVip_id() {
        return vip_id;
    }

    public void setVip_id(int vip_id) {
        this.vip_id = vip_id;
    }

    public String getVip_name() {
        return vip_name;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public String getVip_phone() {
        return vip_phone;
    }

    public void setVip_phone(String vip_phone) {
        this.vip_phone = vip_phone;
    }

    public String getVip_Birthdate() {
        return vip_Birthdate;
    }

    public void setVip_Birthdate(String vip_Birthdate) {
        this.vip_Birthdate = vip_Birthdate;
    }

    public String getVip_region() {
        return vip_region;
    }

    public void setVip_region(String vip_region) {
        this.vip_region = vip_region;
    }

    public String getVip_qq() {
        return vip_qq;
    }

    public void setVip_qq(String vip_qq) {
        this.vip_qq = vip_qq;
    }

    public String getVip_identity() {
        return vip_identity;
    }

    public void setVip_identity(String vip_identity) {
        this.vip_identity = vip_identity;
    }

    public String getVip_schoo() {
        return vip_schoo;
    }

    public void setVip_schoo(String vip_schoo) {
        this.vip_schoo = vip_schoo;
    }
}
