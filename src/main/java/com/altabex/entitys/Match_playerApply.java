/*
 * Holds an int sum beside a vip_name and a path string. With only the implicit constructor, sum
 * starts at 0 and both strings at null.
 */
package com.altabex.entitys;

public class Match_playerApply {
	private int sum;
	private String vip_name;
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getVip_name() {
		return vip_name;
	}

	public void setVip_name(String vip_name) {
		this.vip_name = vip_name;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

}
