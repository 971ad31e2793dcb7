/*
 * Holds a click listener, the clicked view and the join point as state. run casts them in that
 * order, calls TipWarnDialogClickListener.handleClick and returns null.
 */
package com.tordenor.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipWarnClickClosure extends AroundClosure {
    public TipWarnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TipWarnDialogClickListener.handleClick((TipWarnDialogClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
