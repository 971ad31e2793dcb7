/*
 * Robolectric tests for DocsGenActivity's back button. The same intent, naming the doc "Trip", is
 * opened twice. With no batch, back starts DocListActivity and finishes. With one page shot, back
 * asks first, and confirming opens EditImageActivity for that doc while the activity stays open.
 */
package com.tordenor.act;

import static com.tordenor.act.DocKit.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.document.pdf.scanner.docscan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DocKit.ShotCamera.class)
public class DocsGenActivityTest {

    @Before
    public void setUp() throws Exception {
        phone();
    }

    @After
    public void tearDown() {
        reset();
    }

    @Test
    public void backGoesHomeWithoutABatchAndSavesAPageIntoTheNamedDoc() throws Exception {
        // "/DOC_ROOT_PATH" names the doc the page must be saved into, checked through the doc_name
        // in the editor's bundle.
        Intent intent = new Intent(app(), DocsGenActivity.class).putExtra("/DOC_ROOT_PATH", "Trip");
        DocsGenActivity empty = open(intent);
        empty.onBackPressed();
        assertEquals(DocListActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(empty.isFinishing());

        DocsGenActivity gen = open(intent);
        // The camera screen here sits in fragment_container, not fl_container, but takes shots
        // through the same shoot helper.
        DocMultiSceneActivityTest.shoot(gen.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView(), 1);
        gen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent edit = next();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Trip", edit.getBundleExtra("scanner_image_bundle").getString("doc_name"));
        assertFalse(gen.isFinishing());
    }
}
