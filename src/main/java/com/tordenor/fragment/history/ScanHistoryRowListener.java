package com.tordenor.fragment.history;

import android.os.Bundle;
import android.view.View;

import com.tordenor.UsageRecorder;
import com.tordenor.adapter.ScanHistoryAdapter;
import com.tordenor.util2.IntentHelper;
import com.tordenor.widget.AlertDialogBuilder;
import com.document.pdf.scanner.docscan.R;

/**
 * Row listener for scan history. Positions index results directly, so they must be below
 * results.size().
 */
class ScanHistoryRowListener implements ScanHistoryAdapter.ScanHistoryListener {
    final HistoryScanFragment fragment;

    ScanHistoryRowListener(HistoryScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // The result screen reads the type, formatted content and raw content under these keys.
        Bundle bundle = new Bundle();
        // Marks the source with the value 1.
        bundle.putInt("scan_result_src", 1);
        bundle.putString("/RESULT_TYPE", fragment.results.get(position).getType());
        bundle.putString("/RESULT_JSON", fragment.results.get(position).getFormatContent());
        bundle.putString("/RESULT_RAW", fragment.results.get(position).getContent());
        IntentHelper.openResult(fragment.getActivity(), bundle);
        UsageRecorder.recordJoined("/APP/HISTORY_RESULT_CLICK", fragment.results.get(position).getType());
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Only OK deletes, through ScanDeleteConfirmListener. Cancel just dismisses.
        new AlertDialogBuilder(fragment.getActivity())
                .setTitleAndMessage(R.string.alert_dialog_delete_title, R.string.alert_dialog_delete_msg)
                .setPositiveButton(R.string.alert_dialog_btn_ok, new ScanDeleteConfirmListener(this, position))
                .setNegativeButton(R.string.alert_dialog_btn_cancel, AlertDialogBuilder.DISMISS_LISTENER)
                .show();
        UsageRecorder.recordJoined("/APP/HISTORY_DELETE");
    }
}
