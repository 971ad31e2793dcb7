/*
 * Groups callback interfaces; ListCallback either delivers a loaded list or reports failure.
 */
package com.tordenor.callback;

import java.util.List;

public interface Callbacks {

    interface ListCallback<T> {

        void onLoaded(List<T> list);
        void onFailed();

    }

}
