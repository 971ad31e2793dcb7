/*
 * Static helpers shared by the Robolectric QR tests. open() walks from the home screen through the
 * drawer to the QR scene with empty result tables. scan() answers that scene's album picker with a
 * generated PNG. Other helpers draw codes, read them back from bitmaps and search view trees.
 * idle() runs queued main-looper work so posted results appear between steps.
 */
package com.tordenor.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.document.pdf.scanner.docscan.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tordenor.act.DocKit;
import com.tordenor.act.DocListActivity;
import com.tordenor.act.DocMultiSceneActivity;
import com.tordenor.db.EncodeResultCache;
import com.tordenor.db.ScanResultCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Test helper: the app started as a user starts it, up to the QR screen, and QR images. */
public class QrScreens {

    /** Home (which opens the QR databases, emptied here) → drawer "QR code scanner" → QR tab. */
    public static DocMultiSceneActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        DocKit.device();
        DocListActivity home = Robolectric.buildActivity(DocListActivity.class).setup().get();
        ScanResultCache.getInstance().deleteAll();
        EncodeResultCache.getInstance().deleteAll();
        // Cleared so that the next started activity read is the drawer's launch, not one queued
        // while home was set up.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.drawer_code_scanner).performClick();
        Intent drawer = shadowOf(app).getNextStartedActivity();
        assertEquals("from_main_drawer", drawer.getStringExtra("source_from"));
        // Built from the drawer's own intent so the scene receives its extras.
        DocMultiSceneActivity scene = Robolectric.buildActivity(DocMultiSceneActivity.class, drawer).setup().get();
        idle();
        return scene;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static BitMatrix matrix(String text, int side) throws Exception {
        // The result is at least side×side; ZXing enlarges it when the code and its quiet zone
        // need more room. get(x, y) is true for a dark module.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
    }

    /** A PNG file holding text as a QR code (EAN-13 for 13 digits; no code when null), as a picker returns it. */
    public static Uri png(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Exactly 13 digits, for example 4006381333931, become an EAN-13 barcode; any other text
        // becomes a QR code.
        BitMatrix m = text == null ? null : new MultiFormatWriter().encode(text,
                text.matches("\\d{13}") ? BarcodeFormat.EAN_13 : BarcodeFormat.QR_CODE, 300, 300);
        // With m null the loop never runs and the image stays plain white. Only the top-left
        // 300×300 of m is read, which both writers cover because they return at least the size
        // asked for.
        for (int y = 0; m != null && y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (m.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Album button → the picker returns a PNG of code → the intent the scan page starts. */
    public static Intent scan(DocMultiSceneActivity scene, String code) throws Exception {
        scene.findViewById(R.id.iv_topbar_album).performClick();
        // The picker request is taken so receiveResult can answer it. The queue is then cleared,
        // so the returned intent is only what handling the result started, or null if nothing
        // started.
        Intent pick = shadowOf(scene).getNextStartedActivityForResult().intent;
        shadowOf(scene).clearNextStartedActivities();
        shadowOf(scene).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png(code)));
        return shadowOf(scene).getNextStartedActivity();
    }

    public static String read(Bitmap bitmap) throws Exception {
        // MultiFormatReader tries every format it supports and throws when none is found, so an
        // image with no code fails here instead of returning null.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(
                bitmap.getWidth(), bitmap.getHeight(), pixels(bitmap))))).getText();
    }

    public static Bitmap bitmapOf(ImageView view) {
        // The view must hold a BitmapDrawable; any other drawable makes this cast throw.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Whether the view shows the mipmap res (the placeholder mipmaps differ in colour). */
    public static boolean shows(ImageView view, int res) {
        // Only the centre pixel of each bitmap is compared, each at its own size, for example (48,
        // 48) for a 96×96 image.
        Bitmap shown = bitmapOf(view), expected = BitmapFactory.decodeResource(view.getResources(), res);
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)
                == expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2);
    }

    static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so the array is row-major ARGB, with pixel (x, y) at index
        // y * width + x.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    public static <T> T find(View v, Class<T> type) {
        // Searches depth-first in child order. A matching root is returned itself, otherwise the
        // first match below it, or null. A view that is not a group ends the loop at once.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
