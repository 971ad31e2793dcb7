package com.tordenor.fragment.history;

import android.view.View;

import com.tordenor.UsageRecorder;
import com.tordenor.adapter.EncodeHistoryAdapter;
import com.tordenor.bean.UserInputQRCodeBean;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.LogUtils;
import com.tordenor.widget.AlertDialogBuilder;
import com.document.pdf.scanner.docscan.R;

/**
 * Row listener for encode history. A tap reopens the entry, and a long press asks before deleting
 * it.
 */
class EncodeHistoryRowListener implements EncodeHistoryAdapter.EncodeHistoryItemListener {
    final HistoryEncodeFragment fragment;

    EncodeHistoryRowListener(HistoryEncodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, UserInputQRCodeBean bean, int position) {
        // The type is read before navigating and is sent with the usage event.
        String type = bean.getStrType();
        // The saved bean is handed back to the encode screen with the value 3.
        IntentHelper.openEncode(fragment.getActivity(), bean, 3);
        UsageRecorder.recordJoined("/APP/HISTORY_RESULT_CLICK_CREATE", type);
        LogUtils.logError("vz-HistoryFragment", "click start " + bean);
    }

    @Override
    public boolean onItemLongClick(View view, UserInputQRCodeBean bean, int position) {
        UsageRecorder.recordJoined("/APP/HISTORY_DELETE_CREATE");
        new AlertDialogBuilder(fragment.getActivity())
                .setTitleAndMessage(R.string.alert_dialog_delete_title, R.string.alert_dialog_delete_msg)
                .setPositiveButton(R.string.alert_dialog_btn_ok, new EncodeDeleteConfirmListener(this, bean, position))
                .setNegativeButton(R.string.alert_dialog_btn_cancel, AlertDialogBuilder.DISMISS_LISTENER)
                .show();
        // Returns true, reporting the long press as handled.
        return true;
    }
}
