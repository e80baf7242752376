/*
 * Holds three double amounts that are read and written only through setters; with no constructor
 * but Java's default, each starts at 0.0 and is never computed here.
 */
package com.altabex.entitys;

public class Team_Money {
	private double maxdateIn;
	private double maxdateout;
	private double monye;
	public double getMaxdateout() {
		return maxdateout;
	}
	public void setMaxdateout(double maxdateout) {
		this.maxdateout = maxdateout;
	}
	public double getMaxdateIn() {
		return maxdateIn;
	}
	public void setMaxdateIn(double maxdateIn) {
		this.maxdateIn = maxdateIn;
	}
	public double getMonye() {
		return monye;
	}
	public void setMonye(double monye) {
		this.monye = monye;
	}
	
	

}
