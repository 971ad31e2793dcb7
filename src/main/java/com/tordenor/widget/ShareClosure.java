/*
 * An AspectJ around-closure for ShareClickListener: run() ignores its argument, takes the
 * listener, view and join point from state slots 0 to 2, calls the static onClickBody with them
 * and returns null.
 */
package com.tordenor.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareClosure extends AroundClosure {
    public ShareClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareClickListener listener = (ShareClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ShareClickListener.onClickBody(listener, view, joinPoint);
        return null;
    }
}
