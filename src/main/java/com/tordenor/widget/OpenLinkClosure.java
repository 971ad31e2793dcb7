/*
 * An AspectJ around-closure for OpenLinkClickListener: run() ignores its argument and reads the
 * listener, view and join point from state slots 0 to 2, then calls the static onClickBody and
 * returns null.
 */
package com.tordenor.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenLinkClosure extends AroundClosure {
    public OpenLinkClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenLinkClickListener listener = (OpenLinkClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        OpenLinkClickListener.onClickBody(listener, view, joinPoint);
        return null;
    }
}
