/*
 * Serializable bean for one comment on a news item, holding the text, the commenter's name and the
 * news item's id, each with a plain getter and setter.
 */
package com.altabex.entitys;

import java.io.Serializable;

/**
 * 资讯评论表
 */
public class Comments implements Serializable {
	//评论内容
	private String comment_content;
	//评论人的名字
	private String comment_name;
	//资讯id
	private int information_id;

	public String getComment_content() {
		return comment_content;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	public String getComment_name() {
		return comment_name;
	}
	public void setComment_name(String comment_name) {
		this.comment_name = comment_name;
	}
	public int getInformation_id() {
		return information_id;
	}
	public void setInformation_id(int information_id) {
		this.information_id = information_id;
	}
}
