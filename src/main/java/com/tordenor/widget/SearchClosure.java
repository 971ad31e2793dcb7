/*
 * An AspectJ around-closure for SearchClickListener: run() ignores its argument and reads the
 * listener, view and join point from state slots 0 to 2, then calls the static onClickBody and
 * returns null.
 */
package com.tordenor.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchClosure extends AroundClosure {
    public SearchClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchClickListener listener = (SearchClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        SearchClickListener.onClickBody(listener, view, joinPoint);
        return null;
    }
}
