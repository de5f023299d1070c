/*
 * Holds one role's details as strings, plus an integer via, with plain getters and setters and no
 * checks. Its field names match the keys of the user object in the role JSON the page hands over,
 * and the tests show via coming out as the vip value passed to enterServer.
 */
package com.solberen.longchengsanguo.data;

public class RoleInfoData {
	private String level;
	private String nickname;
	private String player_id;
	private String server_id;
	private String time;
	private int via;
	public String getLevel() {
		return level;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPlayer_id() {
		return player_id;
	}
	public String getServer_id() {
		return server_id;
	}
	public String getTime() {
		return time;
	}
	public int getVia() {
		return via;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}
	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setVia(int via) {
		this.via = via;
	}
}
