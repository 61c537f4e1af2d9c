package com.DraleVik.common;

/**
 * 账号中心监听
 *
 */
public class UserApiListenerInfo {
    /**
     *账户注销回调
     * @param mLoginMessageInfo
     */
    public void onLogout(Object mLoginMessageInfo) {
    }
}
