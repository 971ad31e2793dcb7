/*
 * Drives the gallery import path from start to finish. Twelve JPEGs are inserted into the media
 * store, and the document list's gallery button opens the picker. The picker must list the images
 * newest first, stop the selection at ten and hand the batch back to the document screen. DocKit
 * supplies the shared fixtures, with phone and reset called around each test, and the class runs
 * with the ShotCamera shadow.
 */
package com.tordenor.act;

import static com.tordenor.act.DocKit.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;
import com.tordenor.bean.FileInfo;
import com.tordenor.fragment.DocsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DocKit.ShotCamera.class)
public class PictureSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        phone();
    }

    @After
    public void tearDown() {
        reset();
    }

    @Test
    public void galleryImagesListNewestFirstAndTenPicksJoinTheBatch() throws Exception {
        // Each image gets a DATE_ADDED one minute after the one before: image 1 is at the base
        // plus 60, and image 12 at the base plus 720. This fixes the newest-first order by number.
        // The date is set by a separate update after the insert.
        for (int i = 1; i <= 12; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "img" + i + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri image = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            ContentValues added = new ContentValues();
            added.put(MediaStore.Images.Media.DATE_ADDED, 1_700_000_000L + i * 60);
            app().getContentResolver().update(image, added, null, null);
            try (OutputStream out = app().getContentResolver().openOutputStream(image)) {
                // Writes a real 30x40 JPEG so each entry has content that can be decoded.
                out.write(jpeg(30, 40, 0xFF3060C0));
            }
        }
        Intent scan = new Intent(app(), DocMultiSceneActivity.class).putExtra("source_from", "from_doc_list");
        DocMultiSceneActivity host = open(scan);
        DocsFragment docs = (DocsFragment) host.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        docs.getView().findViewById(R.id.iv_gallery).performClick();

        // next() yields the intent that the gallery click started, and open builds that activity
        // from it.
        PictureSelectActivity select = open(next());
        assertEquals(select.getString(R.string.select_pictures), ((TextView) select.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView grid = select.findViewById(R.id.recycler_view);
        // The grid fills later, so await polls until all twelve items are present.
        assertTrue(await(() -> grid.getAdapter().getItemCount() == 12));
        com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) grid.getAdapter();
        // Newest first: item 0 is img12 and item 11 is img1. Matching "/img1-" with the trailing
        // dash keeps it from also matching img12.
        assertTrue(((FileInfo) adapter.getItem(0)).getName().contains("/img12-"));
        assertTrue(((FileInfo) adapter.getItem(11)).getName().contains("/img1-"));

        // Eleven picks are made. The first ten are accepted, and the eleventh raises the warning
        // dialog while the count stays at ten.
        for (int i = 0; i < 11; i++) {
            row(grid, i).performClick();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the 11th pick warns
        TextView importButton = select.findViewById(R.id.tv_action);
        assertEquals("Import(10)", importButton.getText().toString());
        importButton.performClick();
        idle();
        // Importing closes the picker, and the document screen's batch counter shows the ten
        // images.
        assertTrue(select.isFinishing());
        View screen = docs.getView();
        assertEquals("10", ((TextView) screen.findViewById(R.id.tv_batch_cnt)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_batch_counter).getVisibility());
    }
}
