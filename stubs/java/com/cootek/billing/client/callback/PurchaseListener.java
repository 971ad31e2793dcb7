// Stands in for the cootek billing SDK's client PurchaseListener: a purchase's outcome for a SKU.
package com.cootek.billing.client.callback;

import com.cootek.billing.bean.PurchaseInfo;

import java.util.List;

public interface PurchaseListener {
    void onPurchaseSuccess(String tag, List<PurchaseInfo> purchases);

    void onPurchaseFailed(int code, String tag, boolean isReconnect);
}
