// Stands in for the cootek billing SDK's BillingListener (the app sets none).
package com.cootek.billing.api.listener;

public interface BillingListener {
}
