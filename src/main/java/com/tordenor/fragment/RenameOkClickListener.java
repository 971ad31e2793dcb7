/*
 * OK-button handler for the rename dialog: dismisses it, then passes the field's trimmed text to
 * onConfirm if a listener is set.
 */
package com.tordenor.fragment;

import android.view.View;

class RenameOkClickListener implements View.OnClickListener {
    final DocRenameDialogFragment owner;

    RenameOkClickListener(DocRenameDialogFragment dialogFragment) {
        owner = dialogFragment;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
        if (owner.listener != null) {
            owner.listener.onConfirm(owner.nameEditText.getTrimmedString());
        }
    }
}
