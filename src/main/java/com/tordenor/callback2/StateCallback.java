/*
 * Lets a caller ask whether something is ready and put it back to its start state.
 */
package com.tordenor.callback2;

public interface StateCallback {

    boolean isReady();

    void reset();
}
