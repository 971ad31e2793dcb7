// Stands in for the cootek billing SDK's client QueryPurchasesCallback: the owned purchases.
package com.cootek.billing.client.callback;

import com.cootek.billing.bean.PurchaseInfo;

import java.util.List;

public interface QueryPurchasesCallback {
    void onQueryFinished(int code, List<PurchaseInfo> purchases);
}
