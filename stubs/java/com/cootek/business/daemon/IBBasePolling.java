// Stands in for the cootek business SDK's IBBasePolling: the app's polling callbacks.
package com.cootek.business.daemon;

public interface IBBasePolling {
    void pollingAction();

    void pollingActionByDay(boolean b);
}
