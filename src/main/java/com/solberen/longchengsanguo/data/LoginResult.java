/*
 * Holds five login values as strings, each stored and returned unchanged through its own getter
 * and setter. Nothing is checked or converted, so callers get back exactly what was set.
 */
package com.solberen.longchengsanguo.data;

public class LoginResult {
	/**
	 * Every field starts as null until its setter runs, since no constructor fills them.
	 */
	private  String channel_id ;
	private  String extra ;
	private  String user_id;
	private  String user_token;
	private String user_name;
	public String getChannel_id() {
		return channel_id;
	}
	public String getExtra() {
		return extra;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getUser_token() {
		return user_token;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
}
