/*
 * Holds one article record: title, content, date text, its own id, the id of the announce record
 * it belongs to, an image path, an account string and a popularity count. It can be filled in one
 * step by the eight-argument constructor or field by field through the setters. Neither path
 * checks its input, so absent values stay null or 0.
 */
package com.altabex.entitys;

public class Information {
    private String information_title;                // 标题
    private String information_content;            //内容
    private String information_date;              //时间
    private int  information_id;                 //资讯Id
    private int announce_id;//赛事id
    private String information_pcpath;//招赛照片
    private String information_account;//用户账号
    private int information_popularity;//流量

    public Information() {
    }

  

    public int getInformation_popularity() {
		return information_popularity;
	}



	public void setInformation_popularity(int information_popularity) {
		this.information_popularity = information_popularity;
	}



	public String getInformation_account() {
        return information_account;
    }

    /**
     * The parameter is named information_name but is stored into information_account, so
     * getInformation_account returns whatever is passed here.
     */
    public void setInformation_account(String information_name) {
        this.information_account = information_name;
    }

    public String getInformation_title() {
        return information_title;
    }

    public void setInformation_title(String information_title) {
        this.information_title = information_title;
    }

    public String getInformation_content() {
        return information_content;
    }

    public void setInformation_content(String information_content) {
        this.information_content = information_content;
    }

    public String getInformation_date() {
        return information_date;
    }

    public void setInformation_date(String information_date) {
        this.information_date = information_date;
    }

    public int getInformation_id() {
        return information_id;
    }

    public void setInformation_id(int information_id) {
        this.information_id = information_id;
    }

    public int getAnnounce_id() {
        return announce_id;
    }

    public void setAnnounce_id(int announce_id) {
        this.announce_id = announce_id;
    }

    public String getInformation_pcpath() {
        return information_pcpath;
    }

    public void setInformation_pcpath(String information_pcpath) {
        this.information_pcpath = information_pcpath;
    }

    /**
     * The argument order differs from the field order: title, content, date, then information_id,
     * announce_id, image path, the account (named information_name) and popularity. For example,
     * passing 7 and 3 as the fourth and fifth arguments makes 7 the item id and 3 the announce id.
     */
    public Information(String information_title, String information_content, String information_date, int information_id, int announce_id, String information_pcpath, String information_name, int information_popularity) {
        this.information_title = information_title;
        this.information_content = information_content;
        this.information_date = information_date;
        this.information_id = information_id;
        this.announce_id= announce_id;
        this.information_pcpath = information_pcpath;
        this.information_account = information_name;
        this.information_popularity=information_popularity;
    }
}
