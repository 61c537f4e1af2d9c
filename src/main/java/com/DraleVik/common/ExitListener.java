/*
 * Callback contract that reports an exit as either a failure message or a success message.
 */
package com.DraleVik.common;

public interface ExitListener {
    void fail(String msg);
    void ExitSuccess(String msg);
}
