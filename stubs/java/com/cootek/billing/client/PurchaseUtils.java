// Stands in for the cootek billing SDK's client PurchaseUtils: finds a purchase by SKU.
package com.cootek.billing.client;

import com.cootek.billing.bean.PurchaseInfo;

import java.util.List;

public class PurchaseUtils {
    public static PurchaseInfo findPurchase(String sku, List<PurchaseInfo> purchases) {
        for (PurchaseInfo purchase : purchases) {
            if (sku.equals(purchase.getSku())) {
                return purchase;
            }
        }
        return null;
    }
}
