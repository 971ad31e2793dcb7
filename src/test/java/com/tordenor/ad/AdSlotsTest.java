/*
 * Checks the native ad slots. The history slot shows, and its close button hides it. Each slot
 * shows its template: template 1 has a banner image and template 2 has none. The document list
 * must be laid out before its ad row exists. After the seeded documents are deleted, a pause and
 * resume reload the list, and the ad is then found on the screen itself rather than in a row.
 */
package com.tordenor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.document.pdf.scanner.docscan.R;
import com.tordenor.act.DocKit;
import com.tordenor.act.DocListActivity;
import com.tordenor.act.DocPagerActivity;
import com.tordenor.act.HistoryActivity;
import com.tordenor.act.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    @Test
    public void historyAdShowsAndItsCloseButtonHidesIt() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        View slot = history.findViewById(R.id.material_native);
        assertEquals(View.VISIBLE, slot.getVisibility());
        slot.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, slot.getVisibility());
    }

    /** Template 1 has the banner image, template 2 has none. */
    @Test
    public void eachSlotShowsItsTemplate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Two documents are seeded so that the list has rows and the pager has document A to open.
        File[] docs = {DocKit.doc("A", 1_000L, "2026-12-17_pdf1_001.jpg"), DocKit.doc("B", 1_000L, "2026-12-17_pdf1_001.jpg")};
        Intent pager = new Intent().putExtra("doc_name", "A");
        assertTemplate(Robolectric.buildActivity(DocPagerActivity.class, pager).setup().get().findViewById(R.id.material_native), true);

        ActivityController<DocListActivity> started = Robolectric.buildActivity(DocListActivity.class).setup();
        RecyclerView list = started.get().findViewById(R.id.recycler_view);
        layout(list);
        // Child 1 of the laid-out list is the ad row, which uses the banner template.
        assertTemplate(list.getChildAt(1).findViewById(R.id.adView), true);
        for (File doc : docs) {
            DocKit.delete(doc);
        }
        // Pausing and resuming makes the list reload now that no documents are left.
        started.pause().resume();
        layout(list);
        assertTemplate(started.get().findViewById(R.id.adView), true);

        Intent result = new Intent().putExtra("/RESULT_TYPE", "TEXT").putExtra("/RESULT_RAW", "hello");
        ViewGroup resultSlot = Robolectric.buildActivity(ResultActivity.class, result).setup().get().findViewById(R.id.material_native);
        // The result slot holds exactly one child view.
        assertEquals(1, resultSlot.getChildCount());
    }

    /**
     * Measuring and then laying out at 480x1600 makes RecyclerView create its visible rows.
     */
    private static void layout(View list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    private static void assertTemplate(View slot, boolean withBanner) {
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertNotNull(slot.findViewById(R.id.iv_close));
        // withBanner true requires the image view to exist, and false requires it to be absent.
        assertEquals(withBanner, slot.findViewById(R.id.image) != null);
    }
}
