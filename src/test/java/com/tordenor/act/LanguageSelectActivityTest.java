/*
 * Exercises the OCR language picker against a local HTTP file server that serves trained models
 * from the system tesseract data folder. setUp grants storage permission, registers disk stats for
 * the external files folder, starts the server on a free port and points the remote language list
 * at it; tearDown resets the config and stops the server. The static helpers page, waitFor,
 * pickAndDownload and open are also used by the OCR screen tests. Downloads run on
 * FileDownloader's service, which the test starts itself from the intent the app asks for, then
 * polls until the picker finishes or warns.
 */
package com.tordenor.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tordenor.util2.FileUtils;
import com.tordenor.view.TipWarnDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.FileServer;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectActivityTest {
    /**
     * Served and compared models come from this folder, so eng.traineddata and deu.traineddata
     * must exist there.
     */
    static final File TESSDATA = new File("/usr/share/tesseract-ocr/5/tessdata");
    FileServer server;
    Application app;

    /** Remote config: OCR on, English, German and Klingon (not on the server) from the local file server. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // StatFs queries on this path now return these block counts instead of zero.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
        // Port 0 lets the system pick a free port, read back with getPort.
        server = new FileServer(TESSDATA, 0).start();
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        // Each entry has key, name and pkgUrl; the saved model is named after the key, such as
        // English.traineddata, while the URL uses the server's file name.
        DocKit.remote("is_enable_ocr", "true", "ocr_support_language", "[{\"key\":\"English\",\"name\":\"English\",\"pkgUrl\":\""
                + url + "eng.traineddata\"},{\"key\":\"German\",\"name\":\"German\",\"pkgUrl\":\"" + url
                + "deu.traineddata\"},{\"key\":\"Klingon\",\"name\":\"Klingon\",\"pkgUrl\":\"" + url + "tlh.traineddata\"}]");
    }

    @After
    public void tearDown() {
        DocKit.reset();
        server.stop();
    }

    /** A doc folder holding one page with large black words on white; returns the page. */
    static File page(String doc, String words) throws Exception {
        File dir = new File(FileUtils.appDir, doc);
        dir.mkdirs();
        Bitmap page = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(56);
        // Size-56 text on a 640 by 480 white page, with its baseline at y 200 and starting at x
        // 40.
        new Canvas(page).drawText(words, 40, 200, paint);
        File file = new File(dir, "page_001.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static void waitFor(BooleanSupplier done) {
        // At most 600 rounds: each advances the main looper clock by 100 ms and sleeps 20 ms of
        // real time so worker threads can run, for about 12 s in all.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 600);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps a list row, then Done; the system starts FileDownloader's service; waits for the downloads. */
    static void pickAndDownload(LanguageSelectActivity select, int row) {
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // measure(0, 0) passes unspecified specs; the layout at 480 by 800 then creates the rows
        // clicked by index.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(row).performClick();
        select.findViewById(R.id.tv_ocr_deal).performClick();
        Intent[] service = new Intent[1]; // asked for from a worker thread
        // The start request comes from a worker thread, so it is polled for; the one-slot array
        // carries it out of the lambda.
        waitFor(() -> (service[0] = shadowOf(select.getApplication()).getNextStartedService()) != null);
        assertNotNull(select.getPackageManager().resolveService(service[0], 0)); // only a declared service starts
        // Robolectric does not run started services on its own, so the service is built with that
        // intent and given one start command with flags 0 and startId 1.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service[0]).create().startCommand(0, 1);
        // A finished picker means success; a TipWarnDialog means the download failed.
        waitFor(() -> select.isFinishing() || ShadowDialog.getLatestDialog() instanceof TipWarnDialog);
        FileDownloader.getImpl().unBindService(); // as at the end of the process: the next test starts it anew
    }

    static LanguageSelectActivity open(Intent intent) {
        LanguageSelectActivity select = Robolectric.buildActivity(LanguageSelectActivity.class, intent).setup().get();
        // Idling after setup runs work posted during start, such as loading the list.
        shadowOf(Looper.getMainLooper()).idle();
        return select;
    }

    @Test
    public void previewOcrButtonPicksALanguageDownloadsItAndOpensOcr() throws Exception {
        File page = page("Letter", "HELLO");
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, new Intent(app, ImagePreviewActivity.class)
                .putExtra("doc_name", "Letter").putExtra("select_name", page.getPath())).setup().get();
        preview.findViewById(R.id.recognize).performClick();
        LanguageSelectActivity select = open(shadowOf(app).getNextStartedActivity());
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // All three configured languages are listed.
        assertEquals(3, list.getAdapter().getItemCount());
        File models = new File(select.getExternalFilesDir(null), "tessdata");
        // Waits until English.traineddata in tessdata reaches the size of the source eng file, so
        // that file is complete before the German download starts.
        waitFor(() -> new File(models, "English.traineddata").length() == new File(TESSDATA, "eng.traineddata").length());

        ((SearchView) select.findViewById(R.id.sv_language_search)).setQuery("ge", false);
        // The query "ge" matches the start of German only.
        assertEquals(1, list.getAdapter().getItemCount());
        pickAndDownload(select, 0);

        // The downloaded German model must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(TESSDATA, "deu.traineddata").toPath()),
                Files.readAllBytes(new File(models, "German.traineddata").toPath()));
        Intent ocr = shadowOf(app).getNextStartedActivity();
        assertEquals(OcrRecognizeActivity.class.getName(), ocr.getComponent().getClassName());
        assertEquals(page.getPath(), ocr.getStringExtra("ocr_img_path"));
        // The favorite saved in prefs is the one passed to the OCR screen, and its array starts
        // with the German entry.
        String favorite = app.getSharedPreferences("ocr_settings.sp", 0).getString("ocr_favorite", null);
        assertEquals(favorite, ocr.getStringExtra("ocr_favorite"));
        assertTrue(favorite.matches("\\[\\{\"key\":\"German\".*\\}]"));
    }

    /** English alone (preselected) uses the bundled model: OCR opens with no download. */
    @Test
    public void englishAloneOpensOcrAtOnce() {
        // English is preselected, so Done finishes the picker at once and passes English as the
        // favorite.
        LanguageSelectActivity select = open(new Intent(app, LanguageSelectActivity.class).putExtra("ocr_img_path", "/page.jpg"));
        select.findViewById(R.id.tv_ocr_deal).performClick();
        assertTrue(select.isFinishing());
        Intent ocr = shadowOf(app).getNextStartedActivity();
        assertEquals(OcrRecognizeActivity.class.getName(), ocr.getComponent().getClassName());
        assertTrue(ocr.getStringExtra("ocr_favorite").matches("\\[\\{\"key\":\"English\".*\\}]"));
    }

    @Test
    public void searchMatchesNamePrefixesAndAFailedDownloadWarnsAndStays() {
        LanguageSelectActivity select = open(new Intent(app, LanguageSelectActivity.class));
        RecyclerView list = select.findViewById(R.id.recycler_view);
        SearchView search = select.findViewById(R.id.sv_language_search);
        search.setQuery("E", false);
        // "E" matches only English; an empty query brings back all three.
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 2 is the language the server lacks: the warning dialog shows, the picker stays open
        // and no favorite is saved.
        pickAndDownload(select, 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.download_failed_retry), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn)).getText().toString());
        assertFalse(select.isFinishing());
        assertFalse(app.getSharedPreferences("ocr_settings.sp", 0).contains("ocr_favorite"));
    }
}
