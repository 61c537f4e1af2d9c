/*
 * Holds the signed-in user's name, password, uid and login flag; toString gives the stored line
 * format, and the login flag is not part of it.
 */
package com.DraleVik.user;

/**
 * 当前登录的用户；toString() 是保存到本地文件的格式 "userName:pwd:uid"（UserManager.readUser 按此拆分）
 */
public class User {
	private String userName;
	private String pwd;
	private String uid;
	private boolean login;

	public User() {
	}

	public User(String userName, String pwd, String uid) {
		this.userName = userName;
		this.pwd = pwd;
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	@Override
	public String toString() {
		return userName + ":" + pwd + ":" + uid;
	}
}
