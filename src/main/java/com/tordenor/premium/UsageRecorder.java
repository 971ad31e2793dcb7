package com.tordenor.premium;

import com.cootek.business.bbase;

import java.util.Map;

/**
 * Forwards both event overloads unchanged to bbase.usage().record.
 */
public class UsageRecorder implements com.cootek.billing.b.a {
    @Override
    public void a(String event) {
        bbase.usage().record(event);
    }

    @Override
    public void a(String event, Map data) {
        bbase.usage().record(event, data);
    }
}
