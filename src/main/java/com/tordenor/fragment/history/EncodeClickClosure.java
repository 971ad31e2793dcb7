/*
 * Lets the click tracer run HistoryEncodeFragment.handleClick: run ignores its args and passes the
 * fragment, the clicked view and the join point from state slots 0 to 2.
 */
package com.tordenor.fragment.history;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EncodeClickClosure extends AroundClosure {
    public EncodeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HistoryEncodeFragment.handleClick((HistoryEncodeFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
