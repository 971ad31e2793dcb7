/*
 * Base presenter holding a context, an optional result callback, a lazily made wait dialog and the
 * Rx subscriptions it starts. destroy hides the dialog, unsubscribes every entry, marks the
 * presenter destroyed and drops its references. After that, showLoading no longer creates a
 * dialog.
 */
package com.tordenor.dialog;

import android.content.Context;

import com.document.pdf.scanner.docscan.R;
import com.tordenor.callback2.ResultCallback;
import com.tordenor.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BasePresenter {

    protected Context context;// 显示presenter的上下文

    protected ResultCallback model;// passed in construction param can be null
    protected WaitDialog dialog;

    protected boolean destroyed;

    private List<Subscription> subscriptions;

    public BasePresenter(Context context, ResultCallback model) {
        this.context = context;
        this.model = model;
        subscriptions = new ArrayList<>();
    }

    protected void addSubscription(Subscription subscription) {
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    public void showLoading() {
        // After destroy, dialog is null and destroyed is true, so no new dialog is built and
        // nothing is shown.
        if (dialog == null && !destroyed) {
            dialog = new WaitDialog(context);
            dialog.setHint(context.getResources().getString(R.string.loading));
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        hideLoading();
        unsubscribeAll();
        // destroyed is set before context is nulled, so a later showLoading never reaches the null
        // context.
        destroyed = true;
        context = null;
        dialog = null;
        model = null;
    }

    public void unsubscribeAll() {
        if (subscriptions != null) {
            for (int i = 0; i < subscriptions.size(); i++) {
                Subscription subscription = subscriptions.get(i);
                // Null entries added through addSubscription are skipped.
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        }
    }
}
