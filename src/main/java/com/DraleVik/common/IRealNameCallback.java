package com.DraleVik.common;

/**
 * 实名结果处理
 */
public interface IRealNameCallback {
    /**
     * Exactly one path applies: realName with user code and real-name state, or notRealName with a
     * message.
     */
    void realName(String userCode, int realNameState);
    void notRealName(String msg);
}
