/*
 * Callback pair notified when a dialog is shown and when it is hidden.
 */
package com.tordenor.callback2;

import android.app.Dialog;

public interface DialogCallback {

    void onShow(Dialog dialog);

    void onHide(Dialog dialog);
}
