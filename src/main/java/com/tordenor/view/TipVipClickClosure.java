/*
 * Carries a TipVipDialog, the clicked view and its join point as state. run passes them in that
 * order to TipVipDialog.handleClick and returns null.
 */
package com.tordenor.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipVipClickClosure extends AroundClosure {
    public TipVipClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TipVipDialog.handleClick((TipVipDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
