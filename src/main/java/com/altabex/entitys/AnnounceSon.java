/*
 * Announce plus an mp_name string that neither base constructor sets.
 */
package com.altabex.entitys;

public class AnnounceSon extends Announce {
	private String mp_name;

	public String getMp_name() {
		return mp_name;
	}

	public void setMp_name(String mp_name) {
		this.mp_name = mp_name;
	}
}
