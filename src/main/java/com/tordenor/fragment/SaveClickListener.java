/*
 * Yes button of the new-document dialog. It keeps the current batch by finishing it the same way a
 * tap on the batch area does.
 */
package com.tordenor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.tordenor.UsageRecorder;
import com.tordenor.util2.IntentHelper;

class SaveClickListener implements DialogInterface.OnClickListener {
    final DocsFragment docsFragment;

    SaveClickListener(DocsFragment fragment) {
        this.docsFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // One photo opens the editor with its path and the document name, and the name is then
        // cleared; two or more start the PDF build; an empty batch does nothing.
        if(this.docsFragment.batchCount == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("scanner_image_path", this.docsFragment.lastImagePath);
            bundle.putString("doc_name", this.docsFragment.docName);
            IntentHelper.openEditImage(this.docsFragment.context, bundle);
            this.docsFragment.docName = "";
            UsageRecorder.recordJoined("/APP/DOC_SCAN_CAMERA", this.docsFragment.netFlag, this.docsFragment.flashState.name());
        } else if(this.docsFragment.batchCount > 1) {
            this.docsFragment.startBatchTask();
        }
    }
}
