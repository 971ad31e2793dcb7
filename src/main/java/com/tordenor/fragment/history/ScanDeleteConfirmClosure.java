/*
 * AspectJ around-closure that proceeds into the delete-confirmation handler by passing its
 * captured state to DeleteConfirmListener.onDeleteConfirmed.
 */
package com.tordenor.fragment.history;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ScanDeleteConfirmClosure extends AroundClosure {
    public ScanDeleteConfirmClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] context = this.state;
        // Slot 2 holds the button index as a boxed Object, so Conversions.intValue turns it back
        // into an int; run returns null because the handler returns nothing.
        HistoryScanFragment.DeleteConfirmListener.onDeleteConfirmed((HistoryScanFragment.DeleteConfirmListener) context[0], (DialogInterface) context[1], Conversions.intValue(context[2]), (JoinPoint) context[3]);
        return null;
    }
}
