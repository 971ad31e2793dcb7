/*
 * Lets the click tracer run the confirmed clear of the create history: run ignores its args,
 * unpacks the four slots of the state array and passes them to
 * HistoryEncodeFragment.ClearConfirmListener.onClearConfirmed.
 */
package com.tordenor.fragment.history;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-closure that unpacks the state built in HistoryEncodeFragment.ClearConfirmListener.onClick and runs
 * onClearConfirmed.
 */
public class EncodeClearConfirmClosure extends AroundClosure {
    public EncodeClearConfirmClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order must match the array built in onClick; slot 2 holds the button index boxed,
        // and Conversions.intValue turns it back into an int.
        HistoryEncodeFragment.ClearConfirmListener.onClearConfirmed((HistoryEncodeFragment.ClearConfirmListener) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
