/*
 * Tests the page preview screen opened from a document's page grid, with DocKit helpers building
 * the app state and the fake documents. setUp sets is_enable_ocr to true and tearDown calls reset.
 * preview opens DocPagerActivity for the document, taps a page in its grid, and builds the preview
 * from the next started intent.
 */
package com.tordenor.act;

import static com.tordenor.act.DocKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Before
    public void setUp() throws Exception {
        phone("is_enable_ocr", "true");
    }

    @After
    public void tearDown() {
        reset();
    }

    /** Taps a page in the doc's page grid. */
    private static ImagePreviewActivity preview(String doc, int page) throws Exception {
        // The grid screen finds the document by doc_name, and the page's doc view is what starts
        // the preview.
        Intent intent = new Intent(app(), DocPagerActivity.class).putExtra("doc_name", doc);
        RecyclerView grid = Robolectric.buildActivity(DocPagerActivity.class, intent).setup().get().findViewById(R.id.docs_recycler);
        row(grid, page).findViewById(R.id.doc).performClick();
        return open(next());
    }

    @Test
    public void swipeCountsPagesAndSavesAndSharesThePageOnScreen() throws Exception {
        // Three pages; the test expects pages[2] to be the page at pager index 2.
        File[] pages = doc("Lease", 1_000L, "2026-07-01_pdf1_000.jpg", "2026-07-01_pdf1_001.jpg", "2026-07-01_pdf1_002.jpg").listFiles();
        ImagePreviewActivity preview = preview("Lease", 1);
        TextView counter = preview.findViewById(R.id.doc_num);
        // The counter is one-based: page index 1 of 3 shows 2/3.
        assertEquals("2/3", counter.getText().toString());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.recognize).getVisibility());

        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Moving the pager to index 2 updates the counter to 3/3 before download and share are
        // tapped.
        assertEquals("3/3", counter.getText().toString());
        preview.findViewById(R.id.download).performClick();
        // Download passes the path of the page on screen to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(pages[2].getPath()));
        preview.findViewById(R.id.share).performClick();
        // Share wraps an ACTION_SEND in a chooser, and its stream names the current page's file.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(pages[2].getName()));
    }

    @Test
    public void ocrOffHidesTheOcrButtonAndAMissingDocCloses() throws Exception {
        // Setting the remote flag to false overrides the true set in setUp, and the OCR button is
        // hidden.
        remote("is_enable_ocr", "false");
        doc("Memo", 1_000L, "2026-07-01_pdf1_000.jpg");
        assertEquals(View.GONE, preview("Memo", 0).findViewById(R.id.recognize).getVisibility());
        // No document named Gone exists, so the screen finishes and shows a toast.
        assertTrue(open(new Intent(app(), ImagePreviewActivity.class).putExtra("doc_name", "Gone")).isFinishing());
        assertEquals(app().getString(R.string.no_doc_found), ShadowToast.getTextOfLatestToast());
    }
}
