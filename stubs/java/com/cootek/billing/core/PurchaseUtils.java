// Stands in for the cootek billing SDK's core PurchaseUtils: finds a purchase by SKU (the same
// search as the client PurchaseUtils).
package com.cootek.billing.core;

import com.cootek.billing.bean.PurchaseInfo;

import java.util.List;

public class PurchaseUtils {
    public static PurchaseInfo findBySku(String sku, List<PurchaseInfo> purchases) {
        return com.cootek.billing.client.PurchaseUtils.findPurchase(sku, purchases);
    }
}
