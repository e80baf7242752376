/*
 * Serializable holder for one coverage item tied to a matches_id: title, content and a date kept
 * as text. It is built either with the no-argument constructor and setters or with the
 * five-argument constructor.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Coverage implements Serializable {
private int coverage_id;
private String coverage_title;
private String coverage_content;
private int matches_id;


/**
 * The date is a plain string with no enforced format, so sorting items by it is textual.
 */
private String coverage_date;

public int getCoverage_id() {
	return coverage_id;
}

public void setCoverage_id(int coverage_id) {
	this.coverage_id = coverage_id;
}

public String getCoverage_title() {
	return coverage_title;
}

public void setCoverage_title(String coverage_title) {
	this.coverage_title = coverage_title;
}

public String getCoverage_content() {
	return coverage_content;
}

public void setCoverage_content(String coverage_content) {
	this.coverage_content = coverage_content;
}

public int getMatches_id() {
	return matches_id;
}

public void setMatches_id(int matches_id) {
	this.matches_id = matches_id;
}

public String getCoverage_date() {
	return coverage_date;
}

public void setCoverage_date(String coverage_date) {
	this.coverage_date = coverage_date;
}

public Coverage() {
	super();
}



/**
 * Parameters follow field order; coverage_id and matches_id are both ints, so swapping them in a
 * call compiles.
 */
public Coverage(int coverage_id, String coverage_title,
		String coverage_content, int matches_id,
		String coverage_date) {
	super();
	this.coverage_id = coverage_id;
	this.coverage_title = coverage_title;
	this.coverage_content = coverage_content;
	this.matches_id = matches_id;
	this.coverage_date = coverage_date;

}





}
