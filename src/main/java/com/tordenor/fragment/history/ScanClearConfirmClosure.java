/*
 * Lets the click tracer run the confirmed clear of the scan history: run ignores its args and
 * forwards the four state slots to HistoryScanFragment.ClearConfirmListener.onClearConfirmed.
 */
package com.tordenor.fragment.history;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-closure that unpacks the state built in HistoryScanFragment.ClearConfirmListener.onClick and runs
 * onClearConfirmed.
 */
public class ScanClearConfirmClosure extends AroundClosure {
    public ScanClearConfirmClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order must match the array built in onClick; slot 2 holds the boxed button index,
        // unboxed here with Conversions.intValue.
        HistoryScanFragment.ClearConfirmListener.onClearConfirmed((HistoryScanFragment.ClearConfirmListener) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
