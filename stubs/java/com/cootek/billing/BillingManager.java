// Stands in for the cootek billing SDK's BillingManager (both its client and its core API): it
// answers unpaid. Queries report code 0 and the owned purchases, which nothing in the app or the
// stand-ins adds to (only a test, through the package-private list); a purchase always fails.
package com.cootek.billing;

import android.app.Activity;
import android.content.Context;

import com.cootek.billing.api.listener.BillingListener;
import com.cootek.billing.api.listener.ItemsListener;
import com.cootek.billing.bean.PurchaseInfo;
import com.cootek.billing.client.callback.PurchaseListener;
import com.cootek.billing.client.callback.QueryPurchasesCallback;
import com.cootek.billing.core.listener.QueryPurchasesListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager {
    /** The response code of a purchase that did not go through. */
    private static final int PURCHASE_FAILED = 6;

    private static BillingManager instance;

    final List<PurchaseInfo> ownedPurchases = new ArrayList<>();

    private final Map<String, List<PurchaseListener>> purchaseListeners = new HashMap<>();
    private final Map<String, List<com.cootek.billing.core.listener.PurchaseListener>> corePurchaseListeners = new HashMap<>();

    public static void init(Context context, String publicKey, Object unused, BillingConfig config) {
        instance = new BillingManager();
    }

    public static BillingManager getInstance() {
        return instance;
    }

    public void setBillingListener(BillingListener listener) {
    }

    public void setItemsListener(ItemsListener listener) {
    }

    public void queryPurchases(QueryPurchasesCallback callback) {
        callback.onQueryFinished(0, new ArrayList<>(ownedPurchases));
    }

    public void queryPurchases(QueryPurchasesListener listener) {
        listener.onQueryFinished(0, new ArrayList<>(ownedPurchases));
    }

    public void registerPurchaseListener(String sku, PurchaseListener listener) {
        listenersOf(purchaseListeners, sku).add(listener);
    }

    public void unregisterPurchaseListener(String sku, PurchaseListener listener) {
        listenersOf(purchaseListeners, sku).remove(listener);
    }

    public void addPurchaseListener(String sku, com.cootek.billing.core.listener.PurchaseListener listener) {
        listenersOf(corePurchaseListeners, sku).add(listener);
    }

    public void removePurchaseListener(String sku, com.cootek.billing.core.listener.PurchaseListener listener) {
        listenersOf(corePurchaseListeners, sku).remove(listener);
    }

    /** Never paid: every listener of the SKU hears of the failure. */
    public void purchase(Activity activity, String sku, String type, String tag) {
        for (PurchaseListener listener : new ArrayList<>(listenersOf(purchaseListeners, sku))) {
            listener.onPurchaseFailed(PURCHASE_FAILED, sku, false);
        }
        for (com.cootek.billing.core.listener.PurchaseListener listener : new ArrayList<>(listenersOf(corePurchaseListeners, sku))) {
            listener.onPurchaseResult(PURCHASE_FAILED, sku, false);
        }
    }

    private static <T> List<T> listenersOf(Map<String, List<T>> listeners, String sku) {
        List<T> list = listeners.get(sku);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(sku, list);
        }
        return list;
    }
}
