/*
 * Robolectric tests for DocPagerActivity, the page grid of one doc. They cover previewing a page,
 * select mode with share, save and delete, renaming, adding camera pages to the same doc, a rename
 * dialog that survives rotation, and deleting every page. The pager helper opens the grid the way
 * the doc list does, through IntentHelper.openDocPager, and builds the activity from the intent
 * started for result. The same iv_setting button opens the rename dialog in normal mode but
 * selects all pages in select mode.
 */
package com.tordenor.act;

import static com.tordenor.act.DocKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;
import com.tordenor.util2.FileUtils;
import com.tordenor.util2.IntentHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DocKit.ShotCamera.class)
public class DocPagerActivityTest {

    @Before
    public void setUp() throws Exception {
        // Called with no settings, so these tests keep phone's defaults.
        phone();
    }

    @After
    public void tearDown() {
        reset();
    }

    /** The page grid as the doc list opens it. */
    private static DocPagerActivity pager(String doc) {
        DocListActivity home = Robolectric.buildActivity(DocListActivity.class).setup().get();
        idle();
        // Request code 107 and source "from_pdf" are what this helper passes; the grid is then
        // built from the intent the home screen actually started.
        IntentHelper.openDocPager(home, 107, doc, "from_pdf");
        return Robolectric.buildActivity(DocPagerActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
    }

    private static void rename(DocPagerActivity pager, String name) {
        // Outside select mode iv_setting opens the rename dialog, found afterwards by its "dialog"
        // tag. Idling before the lookup lets the fragment transaction commit.
        pager.findViewById(R.id.iv_setting).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) pager.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.x_edit)).setText(name);
        dialog.getDialog().findViewById(R.id.rename_ok).performClick();
        idle();
    }

    private static void confirmDelete(DocPagerActivity pager) {
        pager.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void pagesPreviewSelectShareSaveDeleteRenameAndAddPagesIntoTheSameDoc() throws Exception {
        // Seeds a doc with three pages, so the grid starts with three rows.
        File trip = doc("Trip", 1_000L, "2026-05-01_pdf1_000.jpg", "2026-05-01_pdf1_001.jpg", "2026-05-01_pdf1_002.jpg");
        DocPagerActivity pager = pager("Trip");
        RecyclerView grid = pager.findViewById(R.id.docs_recycler);
        assertEquals(3, grid.getAdapter().getItemCount());

        row(grid, 0).findViewById(R.id.doc).performClick();
        Intent preview = next();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // select_name carries a path to a real page file, which the rename step uses later to
        // check where pages moved.
        assertTrue(new File(preview.getStringExtra("select_name")).exists());

        // A long click enters select mode with row 0 selected. Selecting row 1 makes two pages,
        // hence two shared URIs and two scanned saved paths.
        row(grid, 0).findViewById(R.id.doc).performLongClick();
        assertEquals(View.VISIBLE, pager.findViewById(R.id.bottom_edit).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.photo).getVisibility());
        row(grid, 1).findViewById(R.id.selected).performClick();
        pager.findViewById(R.id.share).performClick();
        List<Uri> uris = next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        pager.findViewById(R.id.download).performClick();
        assertEquals(2, ShadowMediaScannerConnection.getSavedPaths().size());
        confirmDelete(pager);
        // Deleting the two selected pages leaves one, both on disk and in the adapter.
        assertEquals(1, trip.listFiles().length);
        assertEquals(1, grid.getAdapter().getItemCount());

        // Back must leave select mode so iv_setting renames again instead of selecting all.
        pager.onBackPressed(); // leaves select mode
        // A blank name is refused with a toast and the folder stays where it was.
        rename(pager, "  ");
        assertEquals(pager.getString(R.string.doc_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(trip.exists());
        // A valid name moves the folder and its one page, and updates the title.
        rename(pager, "Trip 2026");
        assertFalse(trip.exists());
        File renamed = new File(FileUtils.appDir, "Trip 2026");
        assertEquals(1, renamed.listFiles().length);
        assertEquals("Trip 2026", ((TextView) pager.findViewById(R.id.doc_name)).getText().toString());
        row(grid, 0).findViewById(R.id.doc).performClick(); // the grid lists the moved pages
        assertEquals(renamed, new File(next().getStringExtra("select_name")).getParentFile());

        pager.findViewById(R.id.photo).performClick();
        // The camera opened from the grid adds pages to this doc: two shots plus the one remaining
        // page make 3.
        DocMultiSceneActivity camera = open(next());
        View screen = camera.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        DocMultiSceneActivityTest.shoot(screen, 2);
        screen.findViewById(R.id.ll_batch_layout).performClick();
        idle();
        assertEquals("Trip 2026", next().getStringExtra("doc_name"));
        assertEquals(3, renamed.listFiles().length);
    }

    @Test
    public void theRenameDialogRestoredAfterRotationStillRenames() throws Exception {
        doc("Memo", 1_000L, "2026-05-01_pdf1_000.jpg");
        // The grid is rebuilt from the pager's intent so the test holds a controller it can
        // recreate.
        ActivityController<DocPagerActivity> controller = Robolectric.buildActivity(DocPagerActivity.class, pager("Memo").getIntent()).setup();
        controller.get().findViewById(R.id.iv_setting).performClick();
        idle();
        // Recreating with the dialog open checks that the restored dialog fragment, not the
        // original, completes the rename.
        controller.recreate();
        idle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.x_edit)).setText("Memo 2");
        dialog.getDialog().findViewById(R.id.rename_ok).performClick();
        idle();
        // A successful rename dismisses the dialog, so no fragment is left under the tag.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(1, new File(FileUtils.appDir, "Memo 2").listFiles().length);
    }

    @Test
    public void deletingEveryPageDeletesTheDocAndCloses() throws Exception {
        File doc = doc("Notes", 1_000L, "2026-05-01_pdf1_000.jpg", "2026-05-01_pdf1_001.jpg");
        DocPagerActivity pager = pager("Notes");
        RecyclerView grid = pager.findViewById(R.id.docs_recycler);
        // A long click enters select mode; iv_setting then selects every page, so the delete
        // empties the doc.
        row(grid, 1).findViewById(R.id.doc).performLongClick();
        pager.findViewById(R.id.iv_setting).performClick(); // select all
        confirmDelete(pager);
        assertFalse(doc.exists());
        assertTrue(pager.isFinishing());
        // Removing the last page deletes the folder and finishes the grid with result code 101 for
        // its caller.
        assertEquals(101, shadowOf(pager).getResultCode());
    }
}
