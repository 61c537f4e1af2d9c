/*
 * Describes one login remembered on this device: the name, password and LoginType. Being
 * Serializable lets it be stored and read back as an object, and serialVersionUID keeps it
 * readable after compatible changes.
 */
package com.DraleVik.user;

import java.io.Serializable;

/**
 * 本设备上保存的登录记录（账号/手机号、密码、登录方式）
 */
public class LoginUser implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum LoginType {
		ACCOUNT_PWD, PHONE_CODE, FAST_LOGIN
	}

	private String name;
	private String psw;
	private LoginType type;

	/**
	 * Leaves type null; callers can fill it in later with setType.
	 */
	public LoginUser(String name, String psw) {
		this.name = name;
		this.psw = psw;
	}

	public LoginUser(String name, String psw, LoginType type) {
		this.name = name;
		this.psw = psw;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getPsw() {
		return psw;
	}

	public LoginType getType() {
		return type;
	}

	public void setType(LoginType type) {
		this.type = type;
	}
}
