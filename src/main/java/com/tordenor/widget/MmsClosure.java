/*
 * An AspectJ around-closure for MmsClickListener: run() ignores its argument, takes the listener,
 * view and join point from state slots 0 to 2, calls the static onClickBody with them and returns
 * null.
 */
package com.tordenor.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MmsClosure extends AroundClosure {
    public MmsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MmsClickListener listener = (MmsClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        MmsClickListener.onClickBody(listener, view, joinPoint);
        return null;
    }
}
