/*
 * Single-method contract for cancelling a request in flight; ProgressSubscriber implements it.
 */
package com.DraleVik.remote.rx.callback;

public interface Cancelable {
    public void cancel();

}
