/*
 * Lets AspectJ around-advice resume a delete-cancel dialog click: run reads the listener, dialog,
 * boxed button index and join point from state in that order, unboxes the index with Conversions
 * and calls handleClick, returning null.
 */
package com.tordenor.act;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DocPagerDeleteCancelClosure extends AroundClosure {
    public DocPagerDeleteCancelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] context = this.state;
        DocPagerActivity.DeleteCancelListener.handleClick((DocPagerActivity.DeleteCancelListener) context[0], (DialogInterface) context[1], Conversions.intValue(context[2]), (JoinPoint) context[3]);
        return null;
    }
}
