// Stands in for the cootek billing SDK's core QueryPurchasesListener: the owned purchases.
package com.cootek.billing.core.listener;

import com.cootek.billing.bean.PurchaseInfo;

import java.util.List;

public interface QueryPurchasesListener {
    void onQueryFinished(int code, List<PurchaseInfo> purchases);
}
