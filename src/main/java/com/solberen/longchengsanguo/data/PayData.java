/*
 * Gathers the values of one payment request in a mutable object, with one getter and one setter
 * per field and no checks or conversion between them. Callers fill it through the setters and read
 * it back through the getters, and it holds no logic of its own.
 */
package com.solberen.longchengsanguo.data;

import java.math.BigInteger;

public class PayData {
	/**
	 * The int fields default to 0 when never set, so a 0 read back cannot show whether the setter
	 * was called.
	 */
	private int item_id;
	private int level;
	/**
	 * Stored as a plain int, so any amount above 2147483647 cannot be held here.
	 */
	private int money_num;
	private int money_type;
	/**
	 * A BigInteger has no fixed upper bound, so ids beyond the long range, such as 2^64, fit
	 * without overflow; unlike the int fields it reads as null when unset.
	 */
	private BigInteger player_id ;
	private String player_name;
	private  String product_name;
	private int product_num;
	private int product_type;
	/**
	 * Kept as a String rather than a number, so it is stored and returned with no parsing or range
	 * check.
	 */
	private String server_id;
	private String username;
	private int via;
	public int getItem_id() {
		return item_id;
	}
	public int getLevel() {
		return level;
	}
	public int getMoney_num() {
		return money_num;
	}
	public int getMoney_type() {
		return money_type;
	}
	public BigInteger getPlayer_id() {
		return player_id;
	}
	public String getPlayer_name() {
		return player_name;
	}
	public String getProduct_name() {
		return product_name;
	}
	public int getProduct_num() {
		return product_num;
	}
	public int getProduct_type() {
		return product_type;
	}
	public String getServer_id() {
		return server_id;
	}
	public String getUsername() {
		return username;
	}
	public int getVia() {
		return via;
	}
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setMoney_num(int money_num) {
		this.money_num = money_num;
	}
	public void setMoney_type(int money_type) {
		this.money_type = money_type;
	}
	public void setPlayer_id(BigInteger player_id) {
		this.player_id = player_id;
	}
	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setProduct_num(int product_num) {
		this.product_num = product_num;
	}
	public void setProduct_type(int product_type) {
		this.product_type = product_type;
	}
	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setVia(int via) {
		this.via = via;
	}
	
}
