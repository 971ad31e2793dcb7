package com.cootek.billing;

import com.cootek.billing.bean.PurchaseInfo;

/** Test-only: what a paid purchase leaves in the billing stand-in. */
public class OwnedPurchases {
    public static void add(String sku) {
        BillingManager.getInstance().ownedPurchases.add(new PurchaseInfo(sku, System.currentTimeMillis()));
    }
}
