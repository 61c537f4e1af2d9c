package com.DraleVik.common;

public interface IShareCallback {
    /**
     * type有以下类型
     * QQ,
     * QQZone,
     * WeChat,
     * Moments,
     * WeiBo
     */
    enum Type {
        QQ,
        QQZone,
        WeChat,
        Moments,
        WeiBo
    }

    /**
     * Receives the share target as one of the Type values above.
     */
    void shared(Type type);
}
