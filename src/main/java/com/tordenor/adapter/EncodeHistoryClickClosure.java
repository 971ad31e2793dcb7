/*
 * Holds the adapter, clicked view and join point that EncodeHistoryAdapter.onClick packs, in that
 * order. run unpacks them by those indexes, ignores its args, calls handleItemClick and returns
 * null.
 */
package com.tordenor.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EncodeHistoryClickClosure extends AroundClosure  {

    public EncodeHistoryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EncodeHistoryAdapter.handleItemClick((EncodeHistoryAdapter)
                state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
