/*
 * Base dialog that inflates the layout a subclass names, makes it the content view, lets the
 * subclass wire its views, and will not show over a finishing activity.
 */
package com.tordenor.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.tordenor.callback2.DialogCallback;
import com.document.pdf.scanner.docscan.R;

public abstract class BaseDialog extends AppCompatDialog {

    protected Context context;
    protected View contentView;

    protected DialogCallback callback;


    public BaseDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
        setContentView(contentView);
        // getLayoutId and initViews run from this constructor, before any subclass field
        // initializers or constructor body, so they must not depend on subclass fields.
        initViews(context);
    }


    @Override
    public void show() {
        // 如果Context是Activity则在Activity存活时才显示Dialog
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            super.show();
        }
    }

    /**
     * Stored for subclasses to invoke; it stays null until this is called.
     */
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    protected abstract void initViews(Context context);

    protected abstract int getLayoutId();
}
