/*
 * Turns a text string into a square QR code bitmap with ZXing. toBitmap encodes the content as
 * UTF-8 with a one-module margin into a BitMatrix, keeps that matrix for getBitMatrix, and paints
 * set modules black and the rest white. clear releases the kept matrix.
 */
package com.tordenor.qrcode.encode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeEncoder {

    private static final String TAG = QrCodeEncoder.class.getSimpleName();

    /**
     * Requested edge length in pixels, used for both width and height; the constructor overrides
     * this default.
     */
    private int size = 500; //设置二维码图片的大小
    private final int margin = 1;
    private BarcodeFormat format = BarcodeFormat.QR_CODE;

    private BitMatrix bitMatrix;

    private String content;

    public QrCodeEncoder(String content, int size) {
        this.content = content;
        this.size = size;
    }

    /**
     * Returns null for null or empty content and for arguments ZXing rejects, and in those cases
     * the previously kept matrix stays in place. A WriterException, such as one for content too
     * long to fit a QR code, reaches the caller.
     */
    public Bitmap toBitmap() throws WriterException {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            bitMatrix = new MultiFormatWriter().encode(content, format, size, size, hints);
        } catch (IllegalArgumentException e) {
            //don't try to encode for invalid parameters.
            return null;
        }

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];

        // Fills the array row by row: pixel (x, y) goes to index y*width + x, so on a 500-wide
        // matrix the point (3, 2) goes to index 1003.
        for (int y = 0; y < height; ++y) {
            int offset = y * width;

            for (int x = 0; x < width; ++x) {
                pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        // The bitmap takes the matrix's own dimensions rather than the requested size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public BitMatrix getBitMatrix() {
        return bitMatrix;
    }

    /**
     * Drops the matrix, so getBitMatrix returns null until toBitmap runs again. Without a matrix
     * there is nothing to drop.
     */
    public void clear() {
        if (bitMatrix != null) {
            bitMatrix.clear();
        }
        bitMatrix = null;
    }
}
