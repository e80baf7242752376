/*
 * Pairs a registration type code with the fee charged for that type, both held as ints, so a fee
 * has no fractional part; unlike Matches, it does not implement Serializable.
 */
package com.altabex.entitys;

public class MatchesGP {
	//赛事报名的类型
	private int matches_gptype;
	//每个类型所缴纳的费用
	private int matches_gpsum;
	
	public int getMatches_gptype() {
		return matches_gptype;
	}
	public void setMatches_gptype(int matches_gptype) {
		this.matches_gptype = matches_gptype;
	}
	public int getMatches_gpsum() {
		return matches_gpsum;
	}
	public void setMatches_gpsum(int matches_gpsum) {
		this.matches_gpsum = matches_gpsum;
	}
	
	public MatchesGP() {
		super();
	}
	
	public MatchesGP(int matches_gptype, int matches_gpsum) {
		super();
		this.matches_gptype = matches_gptype;
		this.matches_gpsum = matches_gpsum;
	}
	
	
}
