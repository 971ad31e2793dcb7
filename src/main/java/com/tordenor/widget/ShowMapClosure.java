/*
 * Runs ShowMapClickListener's click body from stored state: run ignores its args, casts slots 0, 1
 * and 2 to listener, view and join point, calls onClickBody and returns null.
 */
package com.tordenor.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowMapClosure extends AroundClosure {
    public ShowMapClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShowMapClickListener listener = (ShowMapClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ShowMapClickListener.onClickBody(listener, view, joinPoint);
        return null;
    }
}
