/*
 * Carries the listener, view and join point for a windmill click so that run can pass them to
 * WindmillClickListener.onClickBody. run ignores its arguments and returns null.
 */
package com.tordenor.ad;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WindmillClickClosure extends AroundClosure {
    public WindmillClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WindmillClickListener.onClickBody((WindmillClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
