/*
 * Renders a ZXing BitMatrix into a square ARGB bitmap. Set modules take a flat colour or a pixel
 * from a pattern bitmap, and unset modules take a background colour. A logo can optionally be
 * drawn scaled at the centre. createStyledQrBitmap picks the rendering from a QrStyle and also
 * sets the host layout's background.
 */
package com.tordenor.util2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.tordenor.bean.QrStyle;
import com.google.zxing.common.BitMatrix;

public class QrBitmapUtils {

    /**
     * With a null style this returns null after Assertions.fail. With a style that has neither a
     * drawable nor a foreground colour, it also returns null, though the background is still
     * applied.
     */
    public static Bitmap createStyledQrBitmap(BitMatrix bitMatrix, FrameLayout qrLayout, QrStyle qrStyle) {
        Bitmap qrBitmap = null;
        if (qrStyle == null) {
            Assertions.fail("Notify Qrcode Style Fail: style bean is null");
        } else {
            // A drawable takes precedence over a foreground colour. The bitmap side equals the
            // matrix width, so each matrix cell becomes one pixel.
            if (qrStyle.getDrawableRes() != null) {
                qrBitmap = QrBitmapUtils.createQrBitmapWithLogo(
                        bitMatrix, bitMatrix.getWidth(), ViewBitmapUtils.toBitmap(qrLayout.getResources().getDrawable(qrStyle.getDrawableRes()))
                );
            } else if (qrStyle.getForegroundColor() != null) {
                qrBitmap = QrBitmapUtils.createQrBitmap(bitMatrix, bitMatrix.getWidth(), qrStyle.getForegroundColor(), Color.WHITE);
            }
            if (qrStyle.getBackgroundRes() != null) {
                qrLayout.setBackgroundResource(qrStyle.getBackgroundRes());
            } else {
                qrLayout.setBackgroundColor(Color.WHITE);
            }
        }
        return qrBitmap;
    }

    public static Bitmap createQrBitmap(BitMatrix bitMatrix, int scale, int foreground, int background) {
        return renderQrBitmap(bitMatrix, scale, foreground, background, null, null, 0f);
    }

    /**
     * The bitmap goes in as the pattern argument, so set modules are filled from it and no centre
     * overlay is drawn.
     */
    public static Bitmap createQrBitmapWithLogo(BitMatrix bitMatrix, int scale, Bitmap inLogo) {
        return renderQrBitmap(bitMatrix, scale, Color.BLACK, Color.WHITE, inLogo, null, 0f);
    }

    // Set modules take the pixel of the scaled pattern bitmap when one is given, else the foreground colour.
    public static Bitmap renderQrBitmap(BitMatrix bitMatrix, int scale, int foreground, int background, Bitmap qrPic, Bitmap inLogo, float logoScale) {
        // Scaled to scale×scale so that getPixel(y, x) below stays in bounds.
        if (qrPic != null) {
            qrPic = Bitmap.createScaledBitmap(qrPic, scale, scale, false);
        }
        // The matrix must be at least scale wide and high. x is the row and y the column, stored
        // row-major as x*scale+y to match setPixels with stride scale; with scale 3, row 1 column
        // 2 goes to index 5.
        int[] rawArray = new int[scale * scale];
        for (int x = 0; x < scale; x++) {
            for (int y = 0; y < scale; y++) {
                if (bitMatrix.get(y, x)) {
                    if (qrPic != null) {
                        rawArray[x * scale + y] = qrPic.getPixel(y, x);
                    } else {
                        rawArray[x * scale + y] = foreground;
                    }
                } else {
                    rawArray[x * scale + y] = background;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(scale, scale, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(rawArray, 0, scale, 0, 0, scale, scale);
        // Both wrappers in this class pass null here, so only direct callers get an overlay.
        if (inLogo != null) {
            bitmap = overlayBitmap(bitmap, inLogo, logoScale);
        }
        return bitmap;
    }

    private static Bitmap overlayBitmap(Bitmap bitmap, Bitmap logo, float scale) {
        Bitmap bitmapNew = bitmap;
        if (bitmap == null) {
            return null;
        }
        if (logo != null) {
            // A scale outside 0..1 falls back to 0.2, making the logo a fifth of the bitmap's
            // width and height.
            if (scale < 0f || scale > 1f) {
                scale = 0.2f;
            }
            int bWidth = bitmap.getWidth(), bHeight = bitmap.getHeight();
            int logoWidth = logo.getWidth(), logoHeight = logo.getHeight();
            bitmapNew = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapNew);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Scales around the bitmap centre, so the logo drawn centred at its own size ends up
            // as scale times the bitmap size. For example, a 400 px bitmap, a 100 px logo and 0.2
            // give a factor of 0.8 and an 80 px centred logo.
            canvas.scale(
                    bWidth * scale / logoWidth, bHeight * scale / logoHeight, bWidth / 2, bHeight / 2
            );
            canvas.drawBitmap(
                    logo, bWidth / 2 - logoWidth / 2, bHeight / 2 - logoHeight / 2, null
            );
        }
        return bitmapNew;
    }

}
