/*
 * Holds an organize entry: an id and an integer state, plus name, email and phone as unchecked
 * strings. Unlike CBA_admin, which carries an organize_id, this class is not Serializable, so it
 * cannot be put into a Bundle as a Serializable value as it stands.
 */
package com.altabex.entitys;

/**
 * 
 *
 *赛事机构
 */
public class Cba_organize {

	

	
	private String organize_email;
	
	private int organize_id;
	
	private String organize_name;
	
	private int organize_state;
	
	private String organize_phone;

	public String getOrganize_email() {
		return organize_email;
	}

	public void setOrganize_email(String organize_email) {
		this.organize_email = organize_email;
	}

	public int getOrganize_id() {
		return organize_id;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}

	public String getOrganize_name() {
		return organize_name;
	}

	public void setOrganize_name(String organize_name) {
		this.organize_name = organize_name;
	}

	public int getOrganize_state() {
		return organize_state;
	}

	public void setOrganize_state(int organize_state) {
		this.organize_state = organize_state;
	}

	public String getOrganize_phone() {
		return organize_phone;
	}

	public void setOrganize_phone(String organize_phone) {
		this.organize_phone = organize_phone;
	}
}
