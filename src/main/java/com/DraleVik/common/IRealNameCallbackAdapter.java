/*
 * Empty implementation of the real-name callback, so subclasses override only the results they
 * handle.
 */
package com.DraleVik.common;

public abstract class IRealNameCallbackAdapter implements IRealNameCallback {

    @Override
    public void realName(String userCode, int realNameState) {

    }

    @Override
    public void notRealName(String errMsg){

    }

    /**
     * Extra hook outside the interface; callers must hold the adapter type to reach it.
     */
    public void fetchRealNameStatusError(String errMsg) {

    }
}
