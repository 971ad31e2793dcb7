// Stands in for the cootek billing SDK's BillingConfig: what the app gives the billing SDK.
package com.cootek.billing;

import com.cootek.billing.record.BillingRecorder;

public interface BillingConfig {
    String getToken();

    BillingRecorder getRecorder();

    String getServerAddress();
}
