// Stands in for the cootek billing SDK's ItemsListener: told the items for sale.
package com.cootek.billing.api.listener;

import com.cootek.billing.bean.BillingItem;

import java.util.List;

public interface ItemsListener {
    void onResult(int code, List<BillingItem> items);
}
