/*
 * A centred warning dialog built from dialog_tip_warn that touches outside cannot close. Its tv_ok
 * button closes it through TipWarnDialogClickListener.
 */
package com.tordenor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tordenor.dialog.BaseDialog;
import com.document.pdf.scanner.docscan.R;

public class TipWarnDialog extends BaseDialog {
    private TextView warnView;

    public TipWarnDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip_warn;
    }

    @Override
    protected void initViews(Context context) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        window.setAttributes(localLayoutParams);
        setCanceledOnTouchOutside(false);
        // Until this assignment runs, setWarning silently ignores its text, so warnings must be
        // set after initViews.
        warnView = contentView.findViewById(R.id.tv_warn);
        // The listener keeps a reference to this dialog so its handleClick can dismiss it.
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new TipWarnDialogClickListener(this));

    }

    public void setWarning(String warn) {
        if (warnView != null) {
            warnView.setText(warn);
        }
    }
}
