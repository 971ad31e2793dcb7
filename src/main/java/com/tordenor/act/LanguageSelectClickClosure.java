/*
 * Lets AspectJ around-advice resume a language screen click: run reads the activity, view and join
 * point from state and calls LanguageSelectActivity.handleClick, returning null.
 */
package com.tordenor.act;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LanguageSelectClickClosure extends AroundClosure {
    public LanguageSelectClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] context = this.state;
        LanguageSelectActivity.handleClick((LanguageSelectActivity) context[0], (View) context[1], (JoinPoint) context[2]);
        return null;
    }
}
