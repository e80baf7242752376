/*
 * Holds one message posted about an athlete: the athlete id, the text, the message's own id, the
 * poster's account name and the time as a string. No constructor is declared, so Java supplies a
 * no-argument one. Every object therefore starts with its ids at 0 and its strings null, and is
 * filled through the setters.
 */
package com.altabex.entitys;

/**
 * 赛事留言表
 */
public class Talk {
	//运动员id
	private int athlete_id;
	//留言内容
	private String talk_cont;
	//留言id
	private int 	talk_id;
	//留言的用户账号 
	private String talk_name;
	//留言时间
	private String talk_time;
	
	
	public int getTalk_id() {
		return talk_id;
	}
	public void setTalk_id(int talk_id) {
		this.talk_id = talk_id;
	}
	public int getAthlete_id() {
		return athlete_id;
	}
	public void setAthlete_id(int athlete_id) {
		this.athlete_id = athlete_id;
	}
	public String getTalk_cont() {
		return talk_cont;
	}
	public void setTalk_cont(String talk_cont) {
		this.talk_cont = talk_cont;
	}
	public String getTalk_name() {
		return talk_name;
	}
	public void setTalk_name(String talk_name) {
		this.talk_name = talk_name;
	}
	public String getTalk_time() {
		return talk_time;
	}
	public void setTalk_time(String talk_time) {
		this.talk_time = talk_time;
	}
	
	
}
