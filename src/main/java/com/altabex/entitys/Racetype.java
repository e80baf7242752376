/*
 * Names one race type under a sport: racetype_id identifies the type, sport_id links it to a sport
 * and racetype_name holds its label, all stored as given.
 */
package com.altabex.entitys;

public class Racetype { 
private int racetype_id;
private int sport_id;
private String racetype_name;


public Racetype() {
	super();
}
	public int getRacetype_id() {
	return racetype_id;
}
public void setRacetype_id(int racetype_id) {
	this.racetype_id = racetype_id;
}
public int getSport_id() {
	return sport_id;
}
public void setSport_id(int sport_id) {
	this.sport_id = sport_id;
}
public String getRacetype_name() {
	return racetype_name;
}
public void setRacetype_name(String racetype_name) {
	this.racetype_name = racetype_name;
}
/**
 * Arguments follow field order; the two int ids can be swapped without a compile error.
 */
public Racetype(int racetype_id, int sport_id, String racetype_name) {
	super();
	this.racetype_id = racetype_id;
	this.sport_id = sport_id;
	this.racetype_name = racetype_name;
}

}
