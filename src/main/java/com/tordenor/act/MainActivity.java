/*
 * Main screen activity that, on creation, calls the privacy wrapper's main-screen hook, requests
 * three ad slots, checks for an update, queries existing purchases and creates two DbCache stores.
 * The purchase query writes the premium type into PremiumManager: 1 for the monthly product, 2 for
 * the yearly one, 0 when neither is found. When a subscription is found it also posts a
 * Placeholder event on EventBus. That same PremiumManager state decides whether the exit material
 * is enabled.
 */
package com.tordenor.act;

import android.os.Bundle;

import com.cootek.billing.BillingManager;
import com.cootek.billing.bean.PurchaseInfo;
import com.cootek.billing.core.PurchaseUtils;
import com.cootek.billing.core.listener.QueryPurchasesListener;
import com.cootek.business.base.AccountConfig;
import com.cootek.business.base.BBaseMainBaseActivity;
import com.cootek.business.bbase;
import com.cootek.privacywrapper.GdprWrapper;
import com.tordenor.ad.ScannerGGDelegate;
import com.tordenor.bean.placeholder.Placeholder;
import com.tordenor.db.DbCache;
import com.tordenor.premium.PremiumManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MainActivity extends BBaseMainBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GdprWrapper.Companion.getInstance(this).onEnterMainActivity();

        ScannerGGDelegate.requestSlot2();
        ScannerGGDelegate.requestSlot3();
        ScannerGGDelegate.requestSlot1();

        // check upgrade
        bbase.upgrade().checkUpdate();

        // query premium products
        queryPremiumProducts();

        DbCache.create(this, "ScanResult", 1);
        DbCache.create(this, "EncodeResult", 1);
    }

    /**
     * Premium users get no exit material.
     */
    @Override
    protected boolean isExitMaterialEnable() {
        return !PremiumManager.getInstance().isPremiumUser();
    }

    @Override
    protected AccountConfig.MaterialBean exitMaterial() {
        return bbase.account().getMaterial().getExit();
    }

    @Override
    protected int exitMaterialDelayLoadtime() {
        return 3000;
    }

    @Override
    public boolean isAutoShowExitMaterial() {
        return true;
    }

    private void queryPremiumProducts() {
        BillingManager.getInstance().queryPurchases(new QueryPurchasesListener() {
            @Override
            public void onQueryFinished(int code, List<PurchaseInfo> details) {
                // Only a code of 0 changes anything. Any other code leaves PremiumManager with
                // whatever type and purchase it held before.
                if (code == 0) {
                    PurchaseInfo monthly = PurchaseUtils.findBySku("docscannerpremiumsubscriptionbymonth1.99",
                            details);
                    PurchaseInfo yearly = PurchaseUtils.findBySku("docscannerpremiumsubscriptionbyyear999",
                            details);
                    // Monthly is checked first, so if both products are found the type is 1 and
                    // the monthly PurchaseInfo is the one stored.
                    if (monthly != null) {
                        PremiumManager.getInstance().setPremiumType(1);
                        PremiumManager.getInstance().setPurchaseInfo(monthly);
                        EventBus.getDefault().post(new Placeholder());
                    } else if (yearly != null) {
                        PremiumManager.getInstance().setPremiumType(2);
                        PremiumManager.getInstance().setPurchaseInfo(yearly);
                        EventBus.getDefault().post(new Placeholder());
                    } else {
                        // No event is posted here and the stored PurchaseInfo is not cleared, only
                        // the type.
                        PremiumManager.getInstance().setPremiumType(0);
                    }
                }
            }
        });
    }
}
