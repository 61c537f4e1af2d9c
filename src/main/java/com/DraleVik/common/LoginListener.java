/*
 * Login result callback: loginSuccess receives a result object, fail a message.
 */
package com.DraleVik.common;

public interface LoginListener {

    void loginSuccess(Object o);

    void fail(String msg);
}
