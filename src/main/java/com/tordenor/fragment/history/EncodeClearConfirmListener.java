package com.tordenor.fragment.history;

import android.content.DialogInterface;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.UsageRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Confirmation handler for clearing all encode history. It holds the fragment whose adapter and
 * store it empties.
 */
class EncodeClearConfirmListener implements DialogInterface.OnClickListener {
    final HistoryEncodeFragment fragment;

    EncodeClearConfirmListener(HistoryEncodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * which is ignored, so attach this only to the positive button. The adapter is cleared first,
     * then the store, then the empty state is forced rather than recomputed.
     */
    static final void onClearConfirmed(EncodeClearConfirmListener listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        listener.fragment.adapter.clearItems();
        listener.fragment.dataStore.deleteAll();
        HistoryEncodeFragment.applyEmptyState(listener.fragment, true);
        UsageRecorder.recordJoined("/APP/HISTORY_CLEAN_ACK_CREATE");
    }

    // The click is routed through the click tracer, which then runs onClearConfirmed
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The array holds this, dialog, boxed which and the join point.
        // EncodeClearConfirmClosure.run depends on this order.
        ClickTracer.aspectOf().traceDialogClick(new EncodeClearConfirmClosure(new Object[] {this, dialog, Conversions.intObject(which), Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
    }

    private static final JoinPoint.StaticPart clickJoinPoint;
    static {
        Factory factory = new Factory("EncodeClearConfirmListener.java", EncodeClearConfirmListener.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.fragment.history.EncodeClearConfirmListener", "android.content.DialogInterface:int", "dialog:which", "", "void"), 113);
    }
}
