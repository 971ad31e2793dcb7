/*
 * Lets AspectJ around-advice resume an image preview click: run reads the activity, view and join
 * point from state and calls ImagePreviewActivity.handleClick, returning null.
 */
package com.tordenor.act;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImagePreviewClickClosure extends AroundClosure {
    public ImagePreviewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] context = this.state;
        ImagePreviewActivity.handleClick((ImagePreviewActivity) context[0], (View) context[1], (JoinPoint) context[2]);
        return null;
    }
}
