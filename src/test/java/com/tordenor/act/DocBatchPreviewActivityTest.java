/*
 * Tests the batch page preview on a two-page batch folder. The steps are: delete a page, edit the
 * one left and feed the editor's result back, then go back and read the result. It also checks
 * that deleting the last page closes the screen and reports zero pages.
 */
package com.tordenor.act;

import static com.tordenor.act.DocKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocBatchPreviewActivityTest {

    @Before
    public void setUp() throws Exception {
        phone();
    }

    @After
    public void tearDown() {
        reset();
    }

    @Test
    public void batchPagesAreEditedDeletedAndHandedBack() throws Exception {
        // Two pages, so the pager starts at 1/2; the page names start with a blank and stay that
        // way on disk.
        File batch = doc("My Origin Batch Doc/1700000000000", 1_000L, " 1700000000001.jpg", " 1700000000002.jpg");
        // The extra carries only the batch folder's own name, not its full path.
        Intent intent = new Intent(app(), DocBatchPreviewActivity.class).putExtra("/FILE_ROOT_PATH", "1700000000000");
        DocBatchPreviewActivity preview = open(intent);
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.tv_batch_pager)).getText().toString());

        // Deleting removes the shown page's file from the folder at once, before any result is
        // sent back.
        preview.findViewById(R.id.iv_delete).performClick();
        assertArrayEquals(new String[]{" 1700000000002.jpg"}, batch.list());
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_batch_pager)).getText().toString());
        preview.findViewById(R.id.iv_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(preview).getNextStartedActivityForResult();
        // The edit screen is started for a result with request code 142, and the result must come
        // back with that same code.
        assertEquals(142, edit.requestCode);
        EditImageActivity crop = open(edit.intent);
        crop.findViewById(R.id.ok).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Passes the editor's result to the preview the way the system would, so the preview swaps
        // in the edited page.
        shadowOf(preview).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // The path of the edited image, which the preview must put in place of the old page.
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("/EDIT_IMG_PATH");

        // Going back sets the result: the page count and the paths of the pages left, here one
        // edited path.
        preview.onBackPressed();
        Intent back = shadowOf(preview).getResultIntent();
        assertEquals(1, back.getIntExtra("/KEY_BATCH_CNT", 0));
        List<String> paths = back.getStringArrayListExtra("/KEY_BATCH_ALL_PATH");
        assertEquals(cropped, paths.get(0)); // the page left, as edited
        assertTrue(new File(cropped).exists());

        preview.findViewById(R.id.iv_delete).performClick(); // the last page: the screen closes
        preview.findViewById(R.id.iv_delete).performClick(); // taps that come before it has gone
        preview.findViewById(R.id.iv_edit).performClick();
        // After the last page is gone the screen is finishing, and the taps after it start nothing
        // and throw nothing.
        assertTrue(preview.isFinishing());
        // With no pages left the result count is 0; the -1 default shows if the extra is missing.
        assertEquals(0, shadowOf(preview).getResultIntent().getIntExtra("/KEY_BATCH_CNT", -1));
    }
}
