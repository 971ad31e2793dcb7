package com.tordenor.qrcode.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeEncoderTest {

    @Test
    public void bitmapReadsBackAsTheEncodedText() throws Exception {
        String text = "WIFI:S:Café;T:WPA;P:secret;;";
        Bitmap bitmap = new QrCodeEncoder(text, 300).toBitmap();
        assertEquals(300, bitmap.getWidth());

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        String decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        assertEquals(text, decoded);
    }

    @Test
    public void emptyContentGivesNoBitmap() throws Exception {
        assertNull(new QrCodeEncoder("", 300).toBitmap());
    }
}
