/*
 * Receives the outcome of a request as plain strings: the decrypted payload on success, or a
 * display message on failure.
 */
package com.DraleVik.remote.rx.callback;

public interface ResultCallback<T> {
	void onSuccess(String response);

	void onFailure(String errorMsg);
}
