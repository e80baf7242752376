package com.altabex.entitys;

import java.io.Serializable;

/**
 * Fields have package access rather than private, so any class in com.altabex.entitys can read and
 * write them directly, bypassing the setters. matches_id ties the team to one match.
 */
public class Packetteam  implements Serializable{
	//主键ID
	int packet_id;
	//战队名称
	String packet_name;
	//战队所属赛事
	int matches_id;
	//战队类型
	int packet_type;
	public int getPacket_id() {
		return packet_id;
	}
	public void setPacket_id(int packet_id) {
		this.packet_id = packet_id;
	}
	public String getPacket_name() {
		return packet_name;
	}
	public void setPacket_name(String packet_name) {
		this.packet_name = packet_name;
	}
	public int getMatches_id() {
		return matches_id;
	}
	public void setMatches_id(int matches_id) {
		this.matches_id = matches_id;
	}
	public int getPacket_type() {
		return packet_type;
	}
	public void setPacket_type(int packet_type) {
		this.packet_type = packet_type;
	}
	public Packetteam() {
		super();
	}
	public Packetteam(int packet_id, String packet_name, int matches_id, int packet_type) {
		super();
		this.packet_id = packet_id;
		this.packet_name = packet_name;
		this.matches_id = matches_id;
		this.packet_type = packet_type;
	}
	
	
}
