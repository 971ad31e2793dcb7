package com.cootek.billing;

import com.cootek.billing.bean.PurchaseInfo;

/** Test code: adds an owned purchase to the billing stand-in, as a paid subscription would. */
public class OwnedPurchases {
    public static void add(String sku, long purchaseTime) {
        BillingManager.getInstance().ownedPurchases.add(new PurchaseInfo(sku, purchaseTime));
    }
}
