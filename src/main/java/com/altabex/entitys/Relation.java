/*
 * Records one follow relation as three ints: vip_id numbers the record, relation_vip holds the
 * follower's id and relationStatus holds a state code, all stored as given with no checks.
 */
package com.altabex.entitys;

public class Relation {
	//记录编号
	private int vip_id;
	//粉丝id
	private int relation_vip;
	//关注状态
	private int relationStatus;
	
	/**
	 * All three ints start at 0.
	 */
	public Relation() {
		super();
	}
	
	public int getVip_id() {
		return vip_id;
	}
	public void setVip_id(int vip_id) {
		this.vip_id = vip_id;
	}
	public int getRelation_vip() {
		return relation_vip;
	}
	public void setRelation_vip(int relation_vip) {
		this.relation_vip = relation_vip;
	}
	public int getRelationStatus() {
		return relationStatus;
	}
	public void setRelationStatus(int relationStatus) {
		this.relationStatus = relationStatus;
	}
	public Relation(int vip_id, int relation_vip, int relationStatus) {
		super();
		this.vip_id = vip_id;
		this.relation_vip = relation_vip;
		this.relationStatus = relationStatus;
	}
	
	
	
}
