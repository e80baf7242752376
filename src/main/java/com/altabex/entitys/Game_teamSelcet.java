/*
 * Adds the location and date of an announce record, plus the team's own name, to a Game_team row.
 * Only a no-argument constructor is declared, so all values come through the setters, and it is
 * Serializable through its parent.
 */
package com.altabex.entitys;

public class Game_teamSelcet extends Game_team {
	private String announce_Location;
	private String announce_date;
	private String myteamname;

	public String getMyteamname() {
		return myteamname;
	}

	public void setMyteamname(String myteamname) {
		this.myteamname = myteamname;
	}

	public Game_teamSelcet() {
	}

	public String getAnnounce_date() {
		return announce_date;
	}

	public void setAnnounce_date(String announce_date) {
		this.announce_date = announce_date;
	}

	public String getAnnounce_Location() {
		return announce_Location;
	}

	public void setAnnounce_Location(String announce_Location) {
		this.announce_Location = announce_Location;
	}

}
