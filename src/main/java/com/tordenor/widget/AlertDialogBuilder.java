package com.tordenor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A support AlertDialog builder with a title-and-message shortcut; each show() builds and shows a
 * new dialog, so one builder can be shown again.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    /** A button listener that only closes the dialog. */
    public static final DialogInterface.OnClickListener DISMISS_LISTENER = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder setTitleAndMessage(int titleRes, int messageRes) {
        setTitle(titleRes);
        setMessage(messageRes);
        return this;
    }
}
