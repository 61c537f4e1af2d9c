/*
 * Serializable holder for one order row, mirroring the orderId, userCode, dateStr and encryptToken
 * columns. OrderDbManager fills it from a cursor through the setters and reads it through the
 * getters on insert.
 */
package com.DraleVik.d.database;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	private String orderId;
	private String userCode;
	private String dateStr;
	private String encryptToken;

	public OrderInfo() {

	}

	/**
	 * Takes orderId before userCode, the reverse of the table's column order.
	 */
	public OrderInfo(String orderId, String userCode, String dateStr, String encryptToken) {
		this.orderId = orderId;
		this.userCode = userCode;

		this.dateStr = dateStr;
		this.encryptToken = encryptToken;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getEncryptToken() {
		return encryptToken;
	}

	public void setEncryptToken(String encryptToken) {
		this.encryptToken = encryptToken;
	}
}
