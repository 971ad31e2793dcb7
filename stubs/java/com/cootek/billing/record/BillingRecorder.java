// Stands in for the cootek billing SDK's BillingRecorder: where the SDK records its events.
package com.cootek.billing.record;

import java.util.Map;

public interface BillingRecorder {
    void record(String event);

    void record(String event, Map data);
}
