/*
 * Cancel-button handler for the rename dialog: dismisses it, then calls onCancel if a listener is
 * set.
 */
package com.tordenor.fragment;

import android.view.View;

class RenameCancelClickListener implements View.OnClickListener {
    final DocRenameDialogFragment owner;

    RenameCancelClickListener(DocRenameDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
    }
}
