/*
 * Robolectric tests of pressing back on the home list screen. A non-premium user gets an exit page
 * over the content, with a native ad and an exit button that finishes the activity. A user with a
 * subscription leaves at once, and no exit page is added.
 */
package com.tordenor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cootek.billing.OwnedPurchases;
import com.document.pdf.scanner.docscan.R;
import com.tordenor.act.DocListActivity;
import com.tordenor.premium.PremiumManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitPageTest {

    @After
    public void notPremium() {
        // PremiumManager is a shared singleton, so this reset after each test keeps premium state
        // from one test out of the next.
        PremiumManager.getInstance().setPremiumType(0);
        PremiumManager.getInstance().setPurchaseInfo(null);
    }

    @Test
    public void leavingHomeShowsTheExitPageWithItsAd() {
        DocListActivity home = Robolectric.buildActivity(DocListActivity.class).setup().get();
        home.onBackPressed();
        // The fragment commit is queued on the main looper, so that queued work must run before
        // the exit fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        Fragment exit = home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(exit instanceof AppExitFragment);
        assertTrue(exit.getView().isClickable() && exit.getView().getBackground().getOpacity() == PixelFormat.OPAQUE);
        View slot = exit.getView().findViewById(R.id.material_native);
        assertTrue(slot.findViewById(R.id.image) != null);
        exit.getView().findViewById(R.id.btn_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void premiumUserLeavesAtOnce() {
        // Records an owned monthly subscription before the home screen is built, so setup already
        // sees a premium user.
        OwnedPurchases.add("docscannerpremiumsubscriptionbymonth1.99", System.currentTimeMillis());
        DocListActivity home = Robolectric.buildActivity(DocListActivity.class).setup().get();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(0, home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppExitFragment).count());
    }
}
