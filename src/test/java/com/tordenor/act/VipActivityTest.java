/*
 * Checks the premium screen against the owned-purchase list. Activating without payment fails with
 * a toast, and restoring with nothing owned leaves the user unpaid. Restoring owned subscriptions
 * sets the stored premium type and shows a renewal date. The after method resets the premium
 * singleton so each test starts unpaid.
 */
package com.tordenor.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cootek.billing.OwnedPurchases;
import com.cootek.business.utils.SharePreUtils;
import com.document.pdf.scanner.docscan.R;
import com.tordenor.premium.PremiumManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @After
    public void notPremium() {
        PremiumManager.getInstance().setPremiumType(0);
        PremiumManager.getInstance().setPurchaseInfo(null);
    }

    @Test
    public void activateFailsUnpaidAndRestoreFindsNoPurchase() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        vip.findViewById(R.id.tv_activate_premium).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(vip.getString(R.string.activate_vip_fail), ShadowToast.getTextOfLatestToast());
        vip.findViewById(R.id.tv_restore_purchase).performClick();
        // Restore with nothing owned keeps the activate button visible and the loading spinner
        // hidden.
        assertFalse(PremiumManager.getInstance().isPremiumUser());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.tv_activate_premium).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.iv_loading).getVisibility());
    }

    @Test
    public void restoreSetsThePremiumTypeMonthlyFirstAndShowsTheExpiryDate() {
        Calendar jan31 = Calendar.getInstance();
        jan31.set(2026, Calendar.JANUARY, 31, 12, 0);
        // Both screens are built before any purchase exists, so it is each restore click that
        // finds the purchases.
        VipActivity first = Robolectric.buildActivity(VipActivity.class).setup().get();
        VipActivity second = Robolectric.buildActivity(VipActivity.class).setup().get();
        // This product id restores as type 2, with the renewal date one year after the purchase
        // time.
        OwnedPurchases.add("docscannerpremiumsubscriptionbyyear999", jan31.getTimeInMillis());
        first.findViewById(R.id.tv_restore_purchase).performClick();
        assertEquals(2, premiumType());
        assertEquals(View.GONE, first.findViewById(R.id.tv_restore_purchase).getVisibility());
        assertEquals(first.getString(R.string.vip_auto_renewing, "2027.01.31"), text(first, R.id.tv_vip_date));

        // Once the monthly id is also owned, restore picks type 1, so the monthly purchase is
        // checked first. One month after the 31st lands on the last day of the shorter month.
        OwnedPurchases.add("docscannerpremiumsubscriptionbymonth1.99", jan31.getTimeInMillis());
        second.findViewById(R.id.tv_restore_purchase).performClick();
        assertEquals(1, premiumType());
        assertEquals(first.getString(R.string.vip_auto_renewing, "2026.02.28"), text(second, R.id.tv_vip_date));

        // A fresh screen reads the saved premium state at start. It shows the validity line and
        // repeats the second screen's date.
        VipActivity again = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_validity).getVisibility());
        assertEquals(text(second, R.id.tv_vip_date), text(again, R.id.tv_vip_date));
    }

    /**
     * Reads the saved premium type straight from preferences, with 0 meaning not premium.
     */
    private static int premiumType() {
        return SharePreUtils.getInstance().getInt("key_premium_type", 0);
    }

    private static String text(VipActivity vip, int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }
}
