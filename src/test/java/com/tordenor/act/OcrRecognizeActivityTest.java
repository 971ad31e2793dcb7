/*
 * Tests the OCR result screen with real tesseract models, reusing the language picker test's
 * server setup, page drawing and polling. setUp runs that test's setUp, sets premium type to 0 and
 * copies the English model into the app's tessdata folder under its key name; tearDown undoes
 * both. recognise builds the screen and waits for the dialog shown during recognition to close.
 * Tests cover recognition and a re-run after a language change, failure toasts, and copy and share
 * depending on premium status.
 */
package com.tordenor.act;

import static com.tordenor.act.LanguageSelectActivityTest.TESSDATA;
import static com.tordenor.act.LanguageSelectActivityTest.page;
import static com.tordenor.act.LanguageSelectActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cootek.billing.OwnedPurchases;
import com.document.pdf.scanner.docscan.R;
import com.tordenor.premium.PremiumManager;
import com.tordenor.view.TipVipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class OcrRecognizeActivityTest {
    /**
     * JUnit doesn't run hooks on a field, so this class's setUp and tearDown call the instance's
     * hooks themselves.
     */
    final LanguageSelectActivityTest languages = new LanguageSelectActivityTest();
    Application app;

    @Before
    public void setUp() throws Exception {
        languages.setUp();
        // Type 0 is the non-premium state that the upsell test relies on.
        PremiumManager.getInstance().setPremiumType(0);
        app = RuntimeEnvironment.getApplication();
        File models = new File(app.getExternalFilesDir(null), "tessdata");
        models.mkdirs();
        // REPLACE_EXISTING stops a copy left by an earlier test from making the copy throw.
        Files.copy(new File(TESSDATA, "eng.traineddata").toPath(), new File(models, "English.traineddata").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    @After
    public void tearDown() {
        languages.tearDown();
        PremiumManager.getInstance().setPremiumType(0);
    }

    static Intent ocrIntent(Context context, String languageKey, String image) {
        // The favorite holds one entry whose key and name are both the given key, with no pkgUrl.
        return new Intent(context, OcrRecognizeActivity.class).putExtra("ocr_img_path", image)
                .putExtra("ocr_favorite", "[{\"key\":\"" + languageKey + "\",\"name\":\"" + languageKey + "\"}]");
    }

    /** Starts recognition and waits until its wait dialog is gone. */
    static OcrRecognizeActivity recognise(Intent intent) {
        OcrRecognizeActivity ocr = Robolectric.buildActivity(OcrRecognizeActivity.class, intent).setup().get();
        // This is read right after setup, so the latest dialog is the wait dialog of this run.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing());
        return ocr;
    }

    @Test
    public void recognisesThePageThenReRunsWithTheLanguagePickedThere() throws Exception {
        // The sharp s appears only when the German model is used; English alone drops it.
        File page = page("Memo", "BROWN FOX Größe");
        // With English saved as favorite, the preview's OCR button goes straight to the OCR screen
        // instead of the picker.
        app.getSharedPreferences("ocr_settings.sp", 0).edit()
                .putString("ocr_favorite", "[{\"key\":\"English\",\"name\":\"English\"}]").commit();
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, new Intent(app, ImagePreviewActivity.class)
                .putExtra("doc_name", "Memo").putExtra("select_name", page.getPath())).setup().get();
        preview.findViewById(R.id.recognize).performClick();
        OcrRecognizeActivity ocr = recognise(shadowOf(app).getNextStartedActivity());
        TextView text = ocr.findViewById(R.id.tv_show_area);
        assertTrue(text.getText().toString().contains("BROWN FOX"));
        assertFalse(text.getText().toString().contains("ß"));

        ocr.findViewById(R.id.iv_language_select).performClick();
        // The language button starts the picker for a result; picker row 1 is German.
        ShadowActivity.IntentForResult pick = shadowOf(ocr).getNextStartedActivityForResult();
        LanguageSelectActivity select = LanguageSelectActivityTest.open(pick.intent);
        LanguageSelectActivityTest.pickAndDownload(select, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Delivering the picker's result starts a new recognition, shown by a fresh wait dialog.
        shadowOf(ocr).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        waitFor(() -> !wait.isShowing());
        assertTrue(text.getText().toString().contains("BROWN FOX Größe"));
    }

    @Test
    public void failedRecognitionToastsOnTheMainThread() throws Exception {
        String page = page("Scan", "TEXT").getPath();
        // No model for the language (tesseract fails), then an image that can't be decoded.
        Intent[] runs = {ocrIntent(app, "Klingon", page), ocrIntent(app, "English", page + ".gone")};
        for (int i = 0; i < runs.length; i++) {
            OcrRecognizeActivity ocr = recognise(runs[i]);
            // The toast count rises by one per run, so each failure shows exactly one toast and
            // leaves the text area empty.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Recognize Failed", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((TextView) ocr.findViewById(R.id.tv_show_area)).length());
        }
    }

    @Test
    public void copyAndShareAskOthersToBuyAndServePremiumUsers() throws Exception {
        OcrRecognizeActivity ocr = recognise(ocrIntent(app, "English", page("Note", "PAID TEXT").getPath()));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ocr.findViewById(R.id.tv_copy).performClick();
        // For a non-premium user, Copy opens the TipVipDialog upsell.
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell instanceof TipVipDialog && upsell.isShowing());
        // Activating without a purchase shows the failure toast, and the user stays non-premium.
        upsell.findViewById(R.id.fl_vip_active).performClick();
        assertEquals(app.getString(R.string.activate_vip_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(PremiumManager.getInstance().isPremiumUser());
        ocr.findViewById(R.id.tv_share).performClick();
        // Share shows the same upsell; nothing was copied and no activity started.
        assertTrue(upsell.isShowing());
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(shadowOf(ocr).getNextStartedActivity());

        // Paid elsewhere; the app's next start (MainActivity) reads the owned purchase.
        OwnedPurchases.add("docscannerpremiumsubscriptionbyyear999", System.currentTimeMillis());
        // Only create runs; the OCR screen that is already open then treats the user as premium.
        Robolectric.buildActivity(MainActivity.class).create();
        ocr.findViewById(R.id.tv_copy).performClick();
        assertEquals("PAID TEXT", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ocr.findViewById(R.id.tv_share).performClick();
        // Share now opens a chooser whose wrapped intent carries the recognized text as
        // EXTRA_TEXT.
        Intent chooser = shadowOf(ocr).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("PAID TEXT", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
