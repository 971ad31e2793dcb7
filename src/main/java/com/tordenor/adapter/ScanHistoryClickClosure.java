/*
 * Holds the adapter, clicked view and join point that ScanHistoryAdapter.onClick packs, in that
 * order. run unpacks them by index, ignores its args, calls handleItemClick and returns null.
 */
package com.tordenor.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScanHistoryClickClosure extends AroundClosure  {

    public ScanHistoryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ScanHistoryAdapter.handleItemClick((ScanHistoryAdapter)
                state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
