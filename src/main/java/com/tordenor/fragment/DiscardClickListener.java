/*
 * Dialog button handler that drops the current batch. It cancels any PDF build that is still
 * running, clears the batch state and then leaves the screen through the back action.
 */
package com.tordenor.fragment;

import android.content.DialogInterface;

class DiscardClickListener implements DialogInterface.OnClickListener {
    final DocsFragment docsFragment;

    DiscardClickListener(DocsFragment fragment) {
        this.docsFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.docsFragment.isBatchTaskRunning()) {
            this.docsFragment.cancelBatchTask();
        }
        this.docsFragment.resetBatch();
        this.docsFragment.getActivity().onBackPressed();
    }
}
