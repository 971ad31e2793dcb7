/*
 * Holds a TopBar, the clicked view and the join point as state. run casts them in that order,
 * calls TopBar.handleClick and returns null.
 */
package com.tordenor.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopBarClickClosure extends AroundClosure {
    public TopBarClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TopBar.handleClick((TopBar) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
