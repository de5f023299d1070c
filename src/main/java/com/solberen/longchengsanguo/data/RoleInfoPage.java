/*
 * Wraps a role message: its code as a string and its user as RoleInfoData. The tests show code "0"
 * leads to no SDK calls.
 */
package com.solberen.longchengsanguo.data;

public class RoleInfoPage {
	private String code;
	private RoleInfoData user;
	public String getCode() {
		return code;
	}
	public RoleInfoData getUser() {
		return user;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setUser(RoleInfoData user) {
		this.user = user;
	}
}
