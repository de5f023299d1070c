/*
 * Carries a payment outcome as three strings that are set and read back unchanged, with no parsing
 * of their contents.
 */
package com.solberen.longchengsanguo.data;

public class payResult {
	/**
	 * All three fields read as null until their setters are called.
	 */
	private String  	pay_result;
	private String  	pay_result_data;
	private String  	pay_result_reason;
	public String getPay_result() {
		return pay_result;
	}
	public String getPay_result_data() {
		return pay_result_data;
	}
	public String getPay_result_reason() {
		return pay_result_reason;
	}
	public void setPay_result(String pay_result) {
		this.pay_result = pay_result;
	}
	public void setPay_result_data(String pay_result_data) {
		this.pay_result_data = pay_result_data;
	}
	public void setPay_result_reason(String pay_result_reason) {
		this.pay_result_reason = pay_result_reason;
	}
	
}
