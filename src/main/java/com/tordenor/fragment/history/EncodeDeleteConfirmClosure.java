/*
 * Lets the click tracer run the confirmed single-row delete of the create history: run ignores its
 * args and forwards the four state slots to DeleteConfirmListener.onDeleteConfirmed.
 */
package com.tordenor.fragment.history;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-closure that unpacks the state built in HistoryEncodeFragment.DeleteConfirmListener.onClick and runs
 * onDeleteConfirmed.
 */
public class EncodeDeleteConfirmClosure extends AroundClosure {
    public EncodeDeleteConfirmClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots must keep the order of the array built in onClick: listener, dialog, boxed button
        // index, join point; slot 2 is unboxed with Conversions.intValue.
        HistoryEncodeFragment.DeleteConfirmListener.onDeleteConfirmed((HistoryEncodeFragment.DeleteConfirmListener) state[0],
                (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
