/*
 * Drives the QR create flow end to end under Robolectric. An editor screen is filled in and
 * submitted, the intent it starts is fed to EncodeActivity, and the QR bitmap on screen is decoded
 * back to text to check the payload. The helpers chain in order: create returns the next started
 * intent, or null when the editor refused; encode builds the result screen from it; code takes its
 * QR image. Tests share the app-wide started-activity queue and the encode result cache, so each
 * check reads the intent started by the click just before it.
 */
package com.tordenor.act;

import static com.tordenor.qrcode.QrScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.document.pdf.scanner.docscan.R;
import com.tordenor.bean.UserInputQRCodeBean;
import com.tordenor.db.EncodeResultCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EncodeActivityTest {
    /**
     * The shadow of this application holds the queue of started activities that create and the
     * tests drain one intent at a time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Types the fields into the editor and taps create; returns the activity that opened. */
    private Intent create(Intent editor, String... fields) {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editor).setup().get();
        // Every editor that create fills is checked to open with an empty toolbar title.
        assertEquals("", ((Toolbar) edit.findViewById(R.id.toolbar_tittle_act)).getTitle().toString());
        // Strings fill the three edit boxes in order, so passing more than three would run past
        // the ids array.
        int[] ids = {R.id.et_common_create, R.id.et_second_create, R.id.et_third_create};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) edit.findViewById(ids[i])).setText(fields[i]);
        }
        // When a required field is empty, the click only shows a toast and starts nothing, so the
        // returned intent is null, as the first contact attempt shows.
        edit.findViewById(R.id.btn_create).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static EncodeActivity encode(Intent intent) {
        // setup runs create, start and resume, so the QR bitmap is already set on the image view
        // when the test reads it.
        return Robolectric.buildActivity(EncodeActivity.class, intent).setup().get();
    }

    private static Bitmap code(EncodeActivity screen) {
        return bitmapOf((ImageView) screen.findViewById(R.id.iv_qrcode_encode));
    }

    @Test
    public void contactIsEncodedStoredRestyledSavedSharedAndReEdited() throws Exception {
        DocMultiSceneActivity scene = open();
        ViewGroup tabs = scene.findViewById(R.id.tab_layout);
        // The second tab holds the create buttons; each button click below must start one editor
        // intent, whose type extra is collected.
        tabs.getChildAt(1).performClick();
        int[] buttons = {R.id.icon_text_link, R.id.icon_text_text, R.id.icon_text_contact, R.id.icon_text_phone, R.id.icon_text_email};
        String types = "";
        Intent editor = null;
        for (int id : buttons) {
            scene.findViewById(id).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            types += started.getStringExtra("qr_code_type") + " ";
            // Only the contact button's intent is kept as the editor for the rest of the test.
            editor = id == R.id.icon_text_contact ? started : editor;
        }
        // Each type is appended with a trailing space, hence the space at the end.
        assertEquals("URI TEXT ADDRESSBOOK TEL EMAIL_ADDRESS ", types);

        // Two of three contact fields: nothing starts and the empty-field toast shows.
        assertNull(create(editor, "Jane Doe", "5550100"));
        assertEquals(app.getString(R.string.toast_edit_empty), ShadowToast.getTextOfLatestToast());
        EncodeActivity screen = encode(create(editor, "Jane Doe", "5550100", "jane@example.com"));
        // MECARD payload: each of N, TEL and EMAIL ends with ';', and the record ends with ';;'.
        assertEquals("MECARD:N:Jane Doe;TEL:5550100;EMAIL:jane@example.com;;", read(code(screen)));
        List<UserInputQRCodeBean> rows = EncodeResultCache.getInstance().queryAll();
        // Only the successful encode stored a row; the refused attempt added none.
        assertEquals(1, rows.size());

        RecyclerView styles = screen.findViewById(R.id.rcv_qrcode_style);
        Bitmap shown = code(screen);
        // Styles 1 to 4, then back to 0; each click must change the bitmap from the one before, so
        // style 0 is also checked against style 4.
        for (int style : new int[]{1, 2, 3, 4, 0}) {
            styles.scrollToPosition(style);
            // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
            // scrolled and the looper idled first.
            idle();
            styles.findViewHolderForAdapterPosition(style).itemView.performClick();
            assertFalse("style " + style, code(screen).sameAs(shown));
            shown = code(screen);
        }

        screen.findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        // Save writes one jpg into the qrcode folder of external storage; decoding it gives the
        // same payload, so the saved image stays readable.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "qrcode").listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertEquals("MECARD:N:Jane Doe;TEL:5550100;EMAIL:jane@example.com;;", read(BitmapFactory.decodeFile(saved[0].getPath())));
        screen.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser whose wrapped intent carries a FileProvider content URI; opening
        // it through the content resolver checks the provider serves the temp file.
        Uri stream = shadowOf(app).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.document.pdf.scanner.docscan.fileprovider/qrcode/tmp/share_qrcode.jpg", stream.toString());
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)));

        screen.findViewById(R.id.iv_reedit).performClick();
        assertTrue(screen.isFinishing());
        // Re-edit finishes the encode screen and starts an editor in db_mode 2; two fields now
        // suffice and the email keeps its earlier value.
        Intent reedit = shadowOf(app).getNextStartedActivity();
        assertEquals(2, reedit.getIntExtra("db_mode", 0));
        EncodeActivity edited = encode(create(reedit, "Jane Doe", "5550199"));
        assertEquals("MECARD:N:Jane Doe;TEL:5550199;EMAIL:jane@example.com;;", read(code(edited)));
        rows = EncodeResultCache.getInstance().queryAll();
        // Still one row: the re-edit updated the stored row, and content2 holds the new phone
        // number.
        assertEquals(1, rows.size());
        assertEquals("5550199", rows.get(0).getContent2());
    }

    @Test
    public void eachTypeEncodesItsPayload_tooMuchTextFailsAndCloses() throws Exception {
        open();
        // Each case is type, typed text and expected payload: TEL and EMAIL gain tel: and mailto:
        // prefixes, URI and TEXT pass through unchanged.
        String[][] cases = {{"URI", "https://example.com/a", "https://example.com/a"}, {"TEXT", "Hello", "Hello"},
                {"TEL", "5550100", "tel:5550100"}, {"EMAIL_ADDRESS", "jane@example.com", "mailto:jane@example.com"}};
        for (String[] c : cases) {
            // Editor intents are built directly with the type extra instead of going through the
            // scene's buttons.
            assertEquals(c[2], read(code(encode(create(new Intent(app, EditActivity.class).putExtra("qr_code_type", c[0]), c[1])))));
        }
        assertEquals(4, EncodeResultCache.getInstance().queryAll().size());

        // new char[3000] holds NUL characters, replaced by 'x' to give 3000 letters; the editor
        // accepts them, and encoding fails later.
        Intent tooBig = create(new Intent(app, EditActivity.class).putExtra("qr_code_type", "TEXT"), new String(new char[3000]).replace('\0', 'x'));
        // The controller is kept so the failed screen can be destroyed after the checks.
        ActivityController<EncodeActivity> failed = Robolectric.buildActivity(EncodeActivity.class, tooBig).setup();
        assertEquals(app.getString(R.string.encode_fail_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(failed.get().isFinishing());
        failed.destroy();
        // The failed encode stored no row, so the count stays at the four cases.
        assertEquals(4, EncodeResultCache.getInstance().queryAll().size());
    }
}
