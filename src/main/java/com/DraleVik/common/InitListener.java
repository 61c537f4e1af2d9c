/*
 * Callback contract that reports SDK initialization as either a failure message or a success
 * message.
 */
package com.DraleVik.common;

public interface InitListener {
    void fail(String msg);
    void initSuccess(String msg);
}
