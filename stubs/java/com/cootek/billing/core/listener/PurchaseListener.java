// Stands in for the cootek billing SDK's core PurchaseListener: a purchase's outcome for a SKU.
package com.cootek.billing.core.listener;

import com.cootek.billing.bean.PurchaseInfo;

import java.util.List;

public interface PurchaseListener {
    void onPurchasesUpdated(String sku, List<PurchaseInfo> purchases);

    void onPurchaseResult(int responseCode, String sku, boolean paid);
}
