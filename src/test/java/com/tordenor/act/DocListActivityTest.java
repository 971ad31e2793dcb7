/*
 * Tests the doc list screen against doc folders written by DocKit. One test covers newest-first
 * order, the ad row and thumbnails, and opening a doc. Another covers an empty doc root, which
 * goes straight to the scan flow. The third covers select mode: share, save and delete for the
 * chosen docs, then deleting the last doc, which brings back the empty view. Each test starts from
 * a cleared doc root set up by phone() and undoes the settings with reset().
 */
package com.tordenor.act;

import static com.tordenor.act.DocKit.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocListActivityTest {

    @Before
    public void setUp() throws Exception {
        phone();
    }

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Built without an intent; idle() runs the loading work posted to the main looper, so rows
     * exist before the test reads them.
     */
    private static DocListActivity home() {
        DocListActivity home = Robolectric.buildActivity(DocListActivity.class).setup().get();
        idle();
        return home;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDocsNewestFirstAndTapOpensThePageGrid() throws Exception {
        // Folder times of 1,000,000 and 2,000,000 ms set the order, so New comes before Old.
        doc("Old", 1_000_000L, "2026-01-05_pdf1_000.jpg", "2026-01-05_pdf1_001.jpg");
        doc("New", 2_000_000L, "2026-12-17_pdf2_000.jpg");
        RecyclerView list = home().findViewById(R.id.recycler_view);

        View first = row(list, 0);
        assertEquals("New", text(first, R.id.doc_name));
        // The page count of the doc: New holds one page, Old two.
        assertEquals("1", text(first, R.id.doc_num));
        // The date text follows the page file name, since the folder's time is only seconds after
        // the epoch.
        assertEquals("2026/12/17", text(first, R.id.last_edit));
        // Position 1 holds the ad row of type 111, so the second doc sits at adapter position 2.
        assertEquals(111, list.getAdapter().getItemViewType(1)); // the ad row
        View second = row(list, 2);
        assertEquals("Old", text(second, R.id.doc_name));
        assertEquals("2", text(second, R.id.doc_num));
        ImageView thumbnail = second.findViewById(R.id.thumbnail);
        // The thumbnail is loaded off the main thread, so the test polls for up to 5 s instead of
        // idling once.
        assertTrue(await(() -> thumbnail.getDrawable() != null));

        second.findViewById(R.id.item).performClick();
        // The tap starts the page grid for Old, which must show its name and both of its pages.
        DocPagerActivity pager = open(next());
        assertEquals("Old", ((TextView) pager.findViewById(R.id.doc_name)).getText().toString());
        assertEquals(2, ((RecyclerView) pager.findViewById(R.id.docs_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void noDocsOpensTheScanFlow() throws Exception {
        // With no doc folders the list screen starts the scan flow by itself, and no tap is
        // needed.
        home();
        Intent scan = next();
        assertEquals(DocMultiSceneActivity.class.getName(), scan.getComponent().getClassName());
        // The extra tells the scan flow which screen opened it.
        assertEquals("from_doc_list", scan.getStringExtra("source_from"));
    }

    @Test
    public void selectModeSharesSavesAndDeletesTheSelectedDocs() throws Exception {
        // Three docs placed at positions 0, 2 and 3 around the ad row, with A's two pages making
        // three pages in A and B together.
        File a = doc("A", 3_000_000L, "2026-03-01_pdf1_000.jpg", "2026-03-01_pdf1_001.jpg");
        File b = doc("B", 2_000_000L, "2026-02-01_pdf1_000.jpg");
        File c = doc("C", 1_000_000L, "2026-01-01_pdf1_000.jpg");
        DocListActivity home = home();
        RecyclerView list = home.findViewById(R.id.recycler_view);

        // A long press enters select mode: the edit bar shows and iv_to_doc hides.
        row(list, 0).findViewById(R.id.item).performLongClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_edit).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_to_doc).getVisibility());
        home.findViewById(R.id.iv_select_all).performClick();
        // After select all, tapping C's icon deselects it, which leaves A and B.
        row(list, 3).findViewById(R.id.select_icon).performClick(); // C off again

        home.findViewById(R.id.share).performClick();
        // Share starts a chooser; the real send intent is inside it under EXTRA_INTENT.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One URI per page: A's two pages plus B's one page make 3.
        assertEquals(3, uris.size());

        home.findViewById(R.id.download).performClick();
        // Saving passes each selected page to the media scanner, so 3 paths, including B's page.
        assertEquals(3, ShadowMediaScannerConnection.getSavedPaths().size());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(b, "2026-02-01_pdf1_000.jpg").getAbsolutePath()));

        // Delete first asks in a dialog; nothing is removed until the positive button is pressed.
        home.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
        // Only C is left, and with one doc the adapter has just 1 item, with no ad row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("C", text(row(list, 0), R.id.doc_name));
        // After deleting, select mode ends, and the empty view stays hidden because a doc remains.
        assertEquals(View.GONE, home.findViewById(R.id.bottom_edit).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.no_doc_ll).getVisibility());

        // Deleting the last doc leaves the root empty, so the empty view must show.
        row(list, 0).findViewById(R.id.item).performLongClick(); // the last doc
        home.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(c.exists());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_doc_ll).getVisibility());
    }
}
