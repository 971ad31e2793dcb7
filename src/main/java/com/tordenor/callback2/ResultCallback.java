/*
 * Reports an outcome either as a typed result or as an error code with its cause.
 */
package com.tordenor.callback2;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode, Throwable throwable);
}
