/*
 * Carries the listener, view and join point for one ad click so that run can pass them to
 * AdClickListener.onClickBody.
 */
package com.tordenor.ad;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdClickClosure extends AroundClosure {
    public AdClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are read in the order listener, view, join point, matching the array built in
        // onClick; run ignores its own args and returns null.
        AdClickListener.onClickBody((AdClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
