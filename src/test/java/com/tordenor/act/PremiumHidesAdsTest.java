/*
 * Shows that a purchase found while the home screen starts turns premium on. Every ad slot already
 * on screen is hidden, and so is the app wall. The test first builds each ad-bearing screen and
 * collects its slot view: the document list row, history, document pager, result and the QR pages.
 * It then records an owned purchase and starts the home screen again so the purchase is read. The
 * after method resets the premium singleton so later tests start unpaid.
 */
package com.tordenor.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cootek.billing.OwnedPurchases;
import com.document.pdf.scanner.docscan.R;
import com.tordenor.fragment.CodeFragment;
import com.tordenor.premium.PremiumManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PremiumHidesAdsTest {

    @After
    public void notPremium() {
        PremiumManager.getInstance().setPremiumType(0);
        PremiumManager.getInstance().setPurchaseInfo(null);
    }

    @Test
    public void aPurchaseFoundAtStartHidesEveryAdAndTheWindmill() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Two documents are seeded so that child 1 of the list, read below, is the ad row.
        for (String name : new String[]{"A", "B"}) {
            DocKit.doc(name, 1_000L, "2026-12-17_pdf1_001.jpg");
        }
        List<View> slots = new ArrayList<>();
        DocListActivity home = Robolectric.buildActivity(DocListActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // RecyclerView creates its child rows only on layout. The list is therefore measured and
        // laid out at 480x1600 before child 1 is read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        slots.add(list.getChildAt(1).findViewById(R.id.adView));
        slots.add(Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.material_native));
        Intent pager = new Intent().putExtra("doc_name", "A");
        slots.add(Robolectric.buildActivity(DocPagerActivity.class, pager).setup().get().findViewById(R.id.material_native));
        Intent result = new Intent().putExtra("/RESULT_TYPE", "TEXT").putExtra("/RESULT_RAW", "hello");
        slots.add(Robolectric.buildActivity(ResultActivity.class, result).setup().get().findViewById(R.id.material_native));
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CodeFragment code = (CodeFragment) qr.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ((ViewGroup) code.getView().findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : code.getChildFragmentManager().getFragments()) {
            slots.add(page.getView().findViewById(R.id.material_native));
        }

        // Records an owned purchase stamped with the current time. The next home screen launch
        // reads it and makes the user premium.
        OwnedPurchases.add("docscannerpremiumsubscriptionbyyear999", System.currentTimeMillis());
        Robolectric.buildActivity(DocListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PremiumManager.getInstance().isPremiumUser());
        // A second layout lets the list rebind its ad row after the premium change.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        for (View slot : slots) {
            assertEquals(View.GONE, slot.getVisibility());
        }
        assertEquals(View.GONE, home.findViewById(R.id.app_wall).getVisibility());
        // A history screen built after the purchase leaves its slot with no children at all,
        // rather than only hiding it.
        ViewGroup later = Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.material_native);
        assertEquals(0, later.getChildCount());
    }
}
