/*
 * Tracks premium status as an integer type persisted through SharePreUtils, plus purchase info
 * kept only in memory. The holder class builds the single instance on the first getInstance call.
 * Its constructor either migrates an older stored account name or loads the saved type.
 */
package com.tordenor.premium;

import android.text.TextUtils;

import com.cootek.business.utils.SharePreUtils;

public class PremiumManager {

    private static class PremiumHolder {
        private static PremiumManager instance = new PremiumManager();
    }

    private int premiumType;
    private com.cootek.billing.bean.PurchaseInfo purchaseInfo;

    public static PremiumManager getInstance(){
        return PremiumHolder.instance;
    }

    private PremiumManager() {

        String account = SharePreUtils.getInstance().getString("/PREMIUM_USER_ACCOUNT_NAME", "");

        // A stored account name from an older version is migrated to premium type 1
        if (!TextUtils.isEmpty(account)) {
            SharePreUtils.getInstance().removeKey("/PREMIUM_USER_ACCOUNT_NAME");
            setPremiumType(1);
        } else {
            loadPremiumType();
        }
    }


    /**
     * Writes to storage only on change: from 0, setting 2 stores it, and setting 2 again does
     * nothing.
     */
    public void setPremiumType(int type) {
        if (premiumType != type) {
            premiumType = type;
            SharePreUtils.getInstance().putInt("key_premium_type", type);
        }
    }

    private void loadPremiumType() {
        premiumType = SharePreUtils.getInstance().getInt("key_premium_type", 0);
    }

    /**
     * Any positive type counts as premium; 0, the default when nothing is stored, does not.
     */
    private boolean isPremium() {
        return premiumType > 0;
    }

    public void setPurchaseInfo(com.cootek.billing.bean.PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public com.cootek.billing.bean.PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public boolean isPremiumUser() {
        return isPremium();
    }

}
