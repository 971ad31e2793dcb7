/*
 * Lets AspectJ around-advice resume a pager click: run reads the activity, view and join point
 * from state and calls DocPagerActivity.handleClick, always returning null.
 */
package com.tordenor.act;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DocPagerClickClosure extends AroundClosure {
    public DocPagerClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] context = this.state;
        DocPagerActivity.handleClick((DocPagerActivity) context[0], (View) context[1], (JoinPoint) context[2]);
        return null;
    }
}
