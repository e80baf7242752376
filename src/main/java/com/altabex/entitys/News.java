/*
 * Holds one system message with ids for itself, its type, its sender and its receiver, plus a
 * state code, the details text and the time. Sender and receiver are ints, so the message refers
 * to people by id only, and the time stays an unparsed string.
 */
package com.altabex.entitys;

/*
 * 系统消息
 */
public class News {
	//消息id
	private int news_id;
	//消息类型id
	private int news_typeid;
	//消息详情
	private String news_dateils;
	//消息发出者
	private int news_sender;
	//消息接受者
	private int news_receive;
	//消息状态
	private int news_state;
	//消息时间
	private String news_date;
	

	public int getNews_id() {
		return news_id;
	}


	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}


	public int getNews_typeid() {
		return news_typeid;
	}


	public void setNews_typeid(int news_typeid) {
		this.news_typeid = news_typeid;
	}


	public String getNews_dateils() {
		return news_dateils;
	}


	public void setNews_dateils(String news_dateils) {
		this.news_dateils = news_dateils;
	}


	public int getNews_sender() {
		return news_sender;
	}


	public void setNews_sender(int news_sender) {
		this.news_sender = news_sender;
	}


	public int getNews_receive() {
		return news_receive;
	}


	public void setNews_receive(int news_receive) {
		this.news_receive = news_receive;
	}


	public int getNews_state() {
		return news_state;
	}


	public void setNews_state(int news_state) {
		this.news_state = news_state;
	}


	public String getNews_date() {
		return news_date;
	}


	public void setNews_date(String news_date) {
		this.news_date = news_date;
	}


	/**
	 * Leaves all ids and the state at 0 and the text fields at null.
	 */
	public News() {
		super();
	}


	/**
	 * Five of the seven arguments are ints and easy to misorder. For example, passing the receiver
	 * in the sender slot still compiles and stores the message with the two roles swapped.
	 */
	public News(int news_id, int news_typeid, String news_dateils, int news_sender, int news_receive, int news_state,
			String news_date) {
		super();
		this.news_id = news_id;
		this.news_typeid = news_typeid;
		this.news_dateils = news_dateils;
		this.news_sender = news_sender;
		this.news_receive = news_receive;
		this.news_state = news_state;
		this.news_date = news_date;
	}
	
	
}
