/*
 * Bundles one Vs_plan with two Matche_maemSon values, ma and mb, into a single serializable
 * object. Serializing it succeeds only if each non-null member is serializable too, because Java
 * writes the members as part of the object.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Schedule implements Serializable {
	private Vs_plan vs;
	private Matche_maemSon ma;
	private Matche_maemSon mb;
	
	public Vs_plan getVs() {
		return vs;
	}
	public void setVs(Vs_plan vs) {
		this.vs = vs;
	}
	public Matche_maemSon getMa() {
		return ma;
	}
	public void setMa(Matche_maemSon ma) {
		this.ma = ma;
	}
	public Matche_maemSon getMb() {
		return mb;
	}
	public void setMb(Matche_maemSon mb) {
		this.mb = mb;
	}
	public Schedule(Vs_plan vs, Matche_maemSon ma, Matche_maemSon mb) {
		super();
		this.vs = vs;
		this.ma = ma;
		this.mb = mb;
	}
	public Schedule() {
		super();
	}
	
	
}
