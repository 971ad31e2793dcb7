package com.tordenor.qrcode.encode;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tordenor.qrcode.QrScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeEncoderTest {

    /** The app's own paths encode ASCII only; the UTF-8 hint is what keeps other text readable. */
    @Test
    public void nonAsciiTextReadsBack() throws Exception {
        String text = "WIFI:S:Café;T:WPA;P:secret;;";
        assertEquals(text, QrScreens.read(new QrCodeEncoder(text, 300).toBitmap()));
    }
}
