package com.tordenor.act;

import android.content.DialogInterface;

class DocListDeleteCancelListener implements DialogInterface.OnClickListener {
    final DocListActivity activity;

    DocListDeleteCancelListener(DocListActivity docListActivity) {
        this.activity = docListActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Cancelling leaves select mode the same way back does, but never closes the screen when
        // select mode is off.
        if (this.activity.editMode && this.activity.adapter != null) {
            this.activity.editMode = false;
            this.activity.exitSelectMode();
            this.activity.adapter.applySelection(false, false);
        }
    }
}
