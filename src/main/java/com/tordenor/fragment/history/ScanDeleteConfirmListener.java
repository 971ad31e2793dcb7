package com.tordenor.fragment.history;

import android.content.DialogInterface;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.UsageRecorder;
import com.tordenor.bean.ScanResultBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Confirmation handler for deleting one scan result. Only the position is captured, so the row is
 * looked up again when OK is pressed.
 */
class ScanDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ScanHistoryRowListener outer;
    final int position;

    ScanDeleteConfirmListener(ScanHistoryRowListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    static final void onDeleteConfirmed(ScanDeleteConfirmListener listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        // get must run before remove. Removing first would shift later rows up and delete the
        // neighbour from the store. The cast relies on results being filled with ScanResultBean by
        // loadHistory.
        listener.outer.fragment.dataStore.delete((ScanResultBean) listener.outer.fragment.results.get(listener.position));
        // position is an int, so this calls remove by index, not by object.
        listener.outer.fragment.results.remove(listener.position);
        listener.outer.fragment.adapter.notifyDataSetChanged();
        // Recomputed from what remains. For example, 1 row before the delete leaves 0 and shows
        // the empty view.
        HistoryScanFragment.applyEmptyState(listener.outer.fragment, listener.outer.fragment.results.size() == 0);
        UsageRecorder.recordJoined("/APP/HISTORY_DELETE_ACK");
    }

    // The click is routed through the click tracer, which then runs onDeleteConfirmed
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The array order (this, dialog, boxed which, join point) must match whatever unpacks this
        // closure.
        ClickTracer.aspectOf().traceDialogClick(new ScanDeleteConfirmClosure(new Object[] {this, dialog, Conversions.intObject(which), Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
    }

    private static final JoinPoint.StaticPart clickJoinPoint;
    static {
        Factory factory = new Factory("ScanDeleteConfirmListener.java", ScanDeleteConfirmListener.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.fragment.history.ScanDeleteConfirmListener", "android.content.DialogInterface:int", "dialog:which", "", "void"), 205);
    }
}
