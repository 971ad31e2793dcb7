package com.tordenor.fragment.history;

import android.content.DialogInterface;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.UsageRecorder;
import com.tordenor.bean.UserInputQRCodeBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Confirmation handler for deleting one encode entry. It captures the bean and position at
 * long-press time.
 */
class EncodeDeleteConfirmListener implements DialogInterface.OnClickListener {
    final EncodeHistoryRowListener outer;
    final UserInputQRCodeBean bean;
    final int position;

    EncodeDeleteConfirmListener(EncodeHistoryRowListener outer, UserInputQRCodeBean bean, int position) {
        this.outer = outer;
        this.bean = bean;
        this.position = position;
    }

    /**
     * The store deletes by bean but the adapter removes by position. The row at position must
     * still be that bean when OK is pressed.
     */
    static final void onDeleteConfirmed(EncodeDeleteConfirmListener listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        listener.outer.fragment.dataStore.delete(listener.bean);
        listener.outer.fragment.adapter.removeItem(listener.position);
        // Recomputed from the remaining count. For example, removing the only entry leaves 0,
        // which shows the empty view.
        HistoryEncodeFragment.applyEmptyState(listener.outer.fragment, listener.outer.fragment.adapter.getItemCount() == 0);
        UsageRecorder.recordJoined("/APP/HISTORY_DELETE_ACK_CREATE", listener.bean.getStrType());
    }

    // The click is routed through the click tracer, which then runs onDeleteConfirmed
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The array order (this, dialog, boxed which, join point) must match the casts in
        // EncodeDeleteConfirmClosure.run.
        ClickTracer.aspectOf().traceDialogClick(new EncodeDeleteConfirmClosure(new Object[] {this, dialog, Conversions.intObject(which), Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
    }

    private static final JoinPoint.StaticPart clickJoinPoint;
    static {
        Factory factory = new Factory("EncodeDeleteConfirmListener.java", EncodeDeleteConfirmListener.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.fragment.history.EncodeDeleteConfirmListener", "android.content.DialogInterface:int", "dialog:which", "", "void"), 204);
    }
}
