/*
 * Serializable link between an organize_id and a vip_id under its own cba_id. It also has an
 * integer state whose codes are not interpreted here.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class CBA_admin implements Serializable{  
	
	private int cba_id;
	
	private int organize_id;
	
	private int vip_id;
	
	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getOrganize_id() {
		return organize_id;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}

	public int getCba_id() {
		return cba_id;
	}

	public void setCba_id(int cba_id) {
		this.cba_id = cba_id;
	}

	public int getVip_id() {
		return vip_id;
	}

	public void setVip_id(int vip_id) {
		this.vip_id = vip_id;
	}
	
	
}
