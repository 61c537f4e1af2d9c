/*
 * Process-wide holder of the current User. saveUser updates that user and persists it through
 * UserInfo. readUser rebuilds a User from the stored record by splitting it on colons into the
 * three-argument constructor.
 */
package com.DraleVik.user;

import android.text.TextUtils;

public class UserManager {
	private static UserManager _instance = null;
	private User mUser = null;

	private UserManager() {

	}

	public static UserManager getInstance() {
		if (_instance == null) {
			synchronized (UserManager.class) {
				if (_instance == null)
					_instance = new UserManager();
			}
		}

		return _instance;
	}

	public boolean isLogin() {
		if (mUser != null) {
			return mUser.isLogin();
		} else {
			return false;
		}

	}

	public void saveUser(String userName, String passWord, String uid) {
		// An empty name or uid leaves the current user unchanged.
		if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(uid)){
			return;
		}

		if ( mUser == null) {
			mUser = new User();
		}

		this.mUser.setUserName(userName);
		this.mUser.setUid(uid);
		this.mUser.setPwd(passWord);
		// The uid is non-empty at this point, so the user is always marked logged in and written
		// to the file.
		if (uid != null) {
			this.mUser.setLogin(true);
			new UserInfo().saveUserInfo(mUser);
		}
	}

	public void cleanUser(){
		this.mUser = null;
	}

	/**
	 * Never returns null: when no user is held, an empty User is created and kept.
	 */
	public User getUser() {
		if (this.mUser != null) {
			return this.mUser;
		} else {
			this.mUser = new User();
			return this.mUser;
		}
	}

	public User readUser(){
		UserInfo userInfo = new UserInfo();
		if(userInfo.isFile()){
			String information  = userInfo.readUserInfo();
			// The record is split on colons: "a:b:c" gives User("a","b","c"). A record without a
			// colon, or with fewer than three parts, gives null.
			if(information.contains(":")){
				String infor[] = information.split(":");

				if(infor.length >= 3)
					return new User(infor[0],infor[1],infor[2]);
			}
		}

		return null;
	}
}
