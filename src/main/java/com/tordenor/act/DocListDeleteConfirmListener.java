package com.tordenor.act;

import android.content.DialogInterface;

class DocListDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DocListActivity activity;

    DocListDeleteConfirmListener(DocListActivity docListActivity) {
        this.activity = docListActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Deletion runs first. Then onBackPressed, with editMode still set, only leaves select
        // mode instead of closing the screen.
        this.activity.processSelected(true);
        this.activity.onBackPressed();
    }
}
