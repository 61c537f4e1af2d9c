package com.DraleVik.common;

/**
 * 实名结果处理
 */
public interface IRealNameCallback {
    /**
     * Exactly one path applies: realName with age status and amount, or notRealName with a
     * message.
     */
    void realName(String ageStatus, int amount);
    void notRealName(String msg);
}
