/*
 * Carries GetDirectionClickListener's click body: run ignores its args, reads the stored state
 * array, casts slots 0, 1 and 2 to listener, view and join point, calls onClickBody and returns
 * null.
 */
package com.tordenor.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetDirectionClosure extends AroundClosure {
    public GetDirectionClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GetDirectionClickListener listener = (GetDirectionClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        GetDirectionClickListener.onClickBody(listener, view, joinPoint);
        return null;
    }
}
