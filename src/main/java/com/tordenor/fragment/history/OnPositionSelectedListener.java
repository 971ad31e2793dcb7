/*
 * Single-method callback that hands a selected int position to its listener.
 */
package com.tordenor.fragment.history;

public interface OnPositionSelectedListener {
    void onPositionSelected(int position);
}
