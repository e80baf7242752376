/*
 * Holds one transaction line for a member: its own id, a deal type id, the member id, the amount,
 * the date, and the product name and details. The amount is a double and the date is a string, and
 * neither is rounded, parsed or checked here. Unlike several sibling entities, this class is not
 * serializable.
 */
package com.altabex.entitys;

public class Member_tradingrecord {
	private int mt_id;//交易流水id
	private int dealType_id;//交易类型标识
	private int member_id;//用户id
	private double mt_mony;//交易金额
	private String mt_date;//交易日期
	private String mt_trcpuname;//交易产品名称
	private String mt_trdetails;//交易详情
	
	/**
	 * Leaves the ids at 0, the amount at 0.0 and the strings at null.
	 */
	public Member_tradingrecord() {
		super();
	}
	public String getMt_trdetails() {
		return mt_trdetails;
	}
	public void setMt_trdetails(String mt_trdetails) {
		this.mt_trdetails = mt_trdetails;
	}
	public int getMt_id() {
		return mt_id;
	}
	public void setMt_id(int mt_id) {
		this.mt_id = mt_id;
	}
	public int getDealType_id() {
		return dealType_id;
	}
	public void setDealType_id(int dealType_id) {
		this.dealType_id = dealType_id;
	}
	public int getMember_id() {
		return member_id;
	}
	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
	public double getMt_mony() {
		return mt_mony;
	}
	public void setMt_mony(double mt_mony) {
		this.mt_mony = mt_mony;
	}
	public String getMt_date() {
		return mt_date;
	}
	public void setMt_date(String mt_date) {
		this.mt_date = mt_date;
	}
	public String getMt_trcpuname() {
		return mt_trcpuname;
	}
	public void setMt_trcpuname(String mt_trcpuname) {
		this.mt_trcpuname = mt_trcpuname;
	}
	/**
	 * The seven arguments map one to one onto the fields in declaration order. The three ints, or
	 * the three strings, can be swapped among themselves without a compile error.
	 */
	public Member_tradingrecord(int mt_id, int dealType_id, int member_id, double mt_mony, String mt_date,
			String mt_trcpuname, String mt_trdetails) {
		super();
		this.mt_id = mt_id;
		this.dealType_id = dealType_id;
		this.member_id = member_id;
		this.mt_mony = mt_mony;
		this.mt_date = mt_date;
		this.mt_trcpuname = mt_trcpuname;
		this.mt_trdetails = mt_trdetails;
	}
	
	
	
}
