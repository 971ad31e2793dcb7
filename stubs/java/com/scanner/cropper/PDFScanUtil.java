// Stands in for the com.scanner.cropper module's PDFScanUtil: the scanner-style filter, a new
// greyscale bitmap with the contrast raised around mid grey, as a scanned paper page looks.
package com.scanner.cropper;

import android.graphics.Bitmap;

public class PDFScanUtil {

    private static final PDFScanUtil INSTANCE = new PDFScanUtil();

    public static PDFScanUtil getInstance() {
        return INSTANCE;
    }

    public Bitmap getPDFStyleBitmap(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int grey = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
            int v = Math.min(255, Math.max(0, (grey - 128) * 8 / 5 + 128));
            pixels[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
