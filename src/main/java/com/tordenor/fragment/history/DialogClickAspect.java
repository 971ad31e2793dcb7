package com.tordenor.fragment.history;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Closure that unpacks the dialog click state captured by the woven around-advice and passes it to
 * the confirm handler.
 */
public class DialogClickAspect extends AroundClosure {
    public DialogClickAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] context = this.state;
        // The state order is fixed: target, dialog, boxed button index, join point; Conversions
        // unboxes the index.
        HistoryScanFragment$3$1.onDeleteConfirmed((HistoryScanFragment$3$1) context[0], (DialogInterface) context[1], Conversions.intValue(context[2]), (JoinPoint) context[3]);
        return null;
    }
}
