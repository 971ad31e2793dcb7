/*
 * A centred, 260dp-wide progress dialog built from dialog_wait with an updatable hint line.
 * Touches outside do not close it. Every dismiss also reports onHide to the dialog's callback when
 * one is set.
 */
package com.tordenor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordenor.dialog.BaseDialog;
import com.tordenor.util2.DensityUtil;
import com.document.pdf.scanner.docscan.R;

public class WaitDialog extends BaseDialog {
    private ProgressBar progressBar;
    private TextView hintView;

    public WaitDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wait;
    }

    @Override
    protected void initViews(Context context) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        // Only the width is overridden; the height keeps whatever the window attributes already
        // had.
        localLayoutParams.width = DensityUtil.dip2px(context, 260f);
        window.setAttributes(localLayoutParams);
        setCanceledOnTouchOutside(false);
        progressBar = contentView.findViewById(R.id.progress_bar);
        hintView = contentView.findViewById(R.id.tv_hint);

    }

    /**
     * Ignored until initViews has found tv_hint.
     */
    public void setHint(String hint) {
        if (hintView != null) {
            hintView.setText(hint);
        }
    }

    @Override
    public void dismiss() {
        // The callback is told only after the superclass dismissal has run.
        super.dismiss();
        if (callback != null) {
            callback.onHide(this);
        }
    }
}
