/*
 * Robolectric walk through the single-page path. It takes one photo on the scanner, opens the
 * batch in EditImageActivity, crops with the default scale and filters in PDFImageActivity. It
 * then renames the doc, saves it and opens the saved page in ImagePreviewActivity. Each screen is
 * opened from the intent the previous one started, so the extras passed between them are exercised
 * as in use.
 */
package com.tordenor.act;

import static com.tordenor.act.DocKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;
import com.tordenor.util2.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DocKit.ShotCamera.class)
public class EditImageActivityTest {

    @Before
    public void setUp() throws Exception {
        phone();
    }

    @After
    public void tearDown() {
        reset();
    }

    @Test
    public void onePageIsCroppedFilteredRenamedSavedAndPreviewed() throws Exception {
        Intent scan = new Intent(app(), DocMultiSceneActivity.class).putExtra("source_from", "from_doc_list");
        DocMultiSceneActivity host = open(scan);
        android.view.View screen = host.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        // A single press followed by 800 ms of looper time, the same as shoot(screen, 1).
        screen.findViewById(R.id.photo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        screen.findViewById(R.id.ll_batch_layout).performClick();

        EditImageActivity edit = open(next());
        // The default scale is chosen before ok, so the crop uses the editor's default frame.
        edit.findViewById(R.id.default_scale).performClick();
        edit.findViewById(R.id.ok).performClick();
        idle();
        Intent filterIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        PDFImageActivity filter = open(filterIntent);
        Bitmap shown = ((BitmapDrawable) ((ImageView) filter.findViewById(R.id.pdf_iv)).getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Checks the centre pixel of the image the filter screen shows, before anything is saved.
        assertEquals(101, (pixel >> 16) & 0xFF, 8); // the red shot, greyed and contrast raised
        assertEquals(101, pixel & 0xFF, 8);

        filter.findViewById(R.id.iv_setting).performClick();
        idle();
        android.support.v4.app.DialogFragment rename = (android.support.v4.app.DialogFragment) filter.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) rename.getDialog().findViewById(R.id.x_edit)).setText(" Invoice 7 ");
        rename.getDialog().findViewById(R.id.rename_ok).performClick();
        assertEquals("Invoice 7", ((TextView) filter.findViewById(R.id.doc_name)).getText().toString());

        filter.findViewById(R.id.ok).performClick();
        // Saving writes the single page into a folder named after the trimmed name, with "_pdf" in
        // its file name.
        File[] pages = new File(FileUtils.appDir, "Invoice 7").listFiles();
        assertEquals(1, pages.length);
        assertTrue(pages[0].getName().contains("_pdf"));
        Intent preview = shadowOf(filter).getNextStartedActivityForResult().intent;
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ImagePreviewActivity page = open(preview);
        // The preview counter reads "1/1" because the doc holds one page.
        assertEquals("1/1", ((TextView) page.findViewById(R.id.doc_num)).getText().toString());
    }
}
