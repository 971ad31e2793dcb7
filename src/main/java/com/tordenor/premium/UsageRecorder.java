/*
 * Forwards each billing event, with its data map when given, unchanged to bbase.usage().record.
 */
package com.tordenor.premium;

import com.cootek.business.bbase;

import java.util.Map;

public class UsageRecorder implements com.cootek.billing.record.BillingRecorder {
    @Override
    public void record(String event) {
        bbase.usage().record(event);
    }

    @Override
    public void record(String event, Map data) {
        bbase.usage().record(event, data);
    }
}
