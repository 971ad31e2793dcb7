/*
 * An AspectJ around-closure for AddContactClickListener: run() ignores its argument and reads the
 * listener, clicked view and join point from state slots 0, 1 and 2, in that order, then hands
 * them to onClickBody and returns null.
 */
package com.tordenor.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddContactClosure extends AroundClosure {
    public AddContactClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddContactClickListener listener = (AddContactClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        AddContactClickListener.onClickBody(listener, view, joinPoint);
        return null;
    }
}
