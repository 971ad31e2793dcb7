package com.tordenor.fragment.history;

import android.content.DialogInterface;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.UsageRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Confirmation handler for clearing all scan history.
 */
class ScanClearConfirmListener implements DialogInterface.OnClickListener {
    final HistoryScanFragment fragment;

    ScanClearConfirmListener(HistoryScanFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * which is ignored, so attach this only to the positive button. The in-memory list is emptied
     * and the adapter notified before the store is cleared and the empty state forced.
     */
    static final void onClearConfirmed(ScanClearConfirmListener listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        listener.fragment.results.clear();
        listener.fragment.adapter.notifyDataSetChanged();
        listener.fragment.dataStore.deleteAll();
        HistoryScanFragment.applyEmptyState(listener.fragment, true);
        UsageRecorder.recordJoined("/APP/HISTORY_CLEAN_ACK");
    }

    // The click is routed through the click tracer, which then runs onClearConfirmed
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The array holds this, dialog, boxed which and the join point.
        // ScanClearConfirmClosure.run casts by index.
        ClickTracer.aspectOf().traceDialogClick(new ScanClearConfirmClosure(new Object[] {this, dialog, Conversions.intObject(which), Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
    }

    private static final JoinPoint.StaticPart clickJoinPoint;
    static {
        Factory factory = new Factory("ScanClearConfirmListener.java", ScanClearConfirmListener.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.fragment.history.ScanClearConfirmListener", "android.content.DialogInterface:int", "dialog:which", "", "void"), 116);
    }
}
