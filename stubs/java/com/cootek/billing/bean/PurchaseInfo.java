// Stands in for the cootek billing SDK's PurchaseInfo: one owned purchase.
package com.cootek.billing.bean;

public class PurchaseInfo {
    private final String sku;
    private final long purchaseTime;

    public PurchaseInfo(String sku, long purchaseTime) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
