/*
 * AspectJ around-closure that proceeds into a click handler by unpacking its captured state and
 * passing it to HistoryScanFragment.handleClick.
 */
package com.tordenor.fragment.history;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScanClickClosure extends AroundClosure {
    public ScanClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state order is fixed as fragment, clicked view, join point; any other order fails
        // the casts with ClassCastException.
        Object[] context = this.state;
        HistoryScanFragment.handleClick((HistoryScanFragment) context[0], (View) context[1], (JoinPoint) context[2]);
        return null;
    }
}
