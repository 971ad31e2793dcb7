/*
 * Decodes a barcode from an image behind a content Uri and reports the outcome through a
 * DecodeCallback. decode opens the stream, decodes and scales the bitmap, and copies its pixels
 * into a ZXing luminance source. It then runs a MultiFormatReader limited to SUPPORTED_FORMATS,
 * and if that finds nothing it tries again on the inverted luminance, which reads light codes on a
 * dark ground. Each return after the null-handler check comes right after exactly one callback
 * call, and that call matches the boolean returned.
 */
package com.tordenor.qrcode.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tordenor.util2.Assertions;
import com.tordenor.util2.IoUtils;
import com.tordenor.util2.LogUtils;
import com.tordenor.util2.ViewBitmapUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 条码解析器
 */
public class QrImageDecoder {

    private static final String TAG = "vz-QRcodeImgScanner";

    public interface DecodeCallback {
        void onDecoded(Result result);

        void onDecodeFailed();
    }

    /**
     * Passed as the POSSIBLE_FORMATS hint, so the reader only looks for these formats; because the
     * list is public and mutable, changes made to it elsewhere change what later decodes search
     * for.
     */
    public static final List<BarcodeFormat> SUPPORTED_FORMATS = new ArrayList<>();

    static {
        SUPPORTED_FORMATS.add(BarcodeFormat.AZTEC);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODABAR);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_39);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_93);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_128);
        SUPPORTED_FORMATS.add(BarcodeFormat.DATA_MATRIX);
        SUPPORTED_FORMATS.add(BarcodeFormat.EAN_8);
        SUPPORTED_FORMATS.add(BarcodeFormat.EAN_13);
        SUPPORTED_FORMATS.add(BarcodeFormat.ITF);
        SUPPORTED_FORMATS.add(BarcodeFormat.MAXICODE);
        SUPPORTED_FORMATS.add(BarcodeFormat.PDF_417);
        SUPPORTED_FORMATS.add(BarcodeFormat.QR_CODE);
        SUPPORTED_FORMATS.add(BarcodeFormat.RSS_14);
        SUPPORTED_FORMATS.add(BarcodeFormat.RSS_EXPANDED);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_A);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_E);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);
    }

    /**
     * Returns true only after onDecoded has run; callbacks run on the calling thread before decode
     * returns.
     */
    public boolean decode(Context context, Uri uri, DecodeCallback handler) {
        // A null handler cannot be told of failure, so this path reports through Assertions.fail
        // and makes no callback.
        if (handler == null) {
            LogUtils.logWarning(TAG, "decode failed handler is null");
            Assertions.fail();
            return false;
        }

        if (uri == null || context == null) {
            handler.onDecodeFailed();
            LogUtils.logWarning(TAG, "decode failed " + uri + ", " + context + ", " + handler);
            return false;
        }

        Bitmap src = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            // A missing file or running out of memory while decoding leaves bitmap null, and the
            // method falls through to the failure callback below; the stream is closed in every
            // case.
            inputStream = context.getContentResolver().openInputStream(uri);
            src = BitmapFactory.decodeStream(inputStream);
            bitmap = ViewBitmapUtils.scaleBitmap(src, 800);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
        }

        if (bitmap == null) {
            handler.onDecodeFailed();
            return false;
        }

        // Holds one ARGB int per pixel in row-major order, so an 800x600 bitmap needs 480,000
        // ints.
        int[] intArray = new int[bitmap.getWidth()*bitmap.getHeight()];

        //copy pixel data from the Bitmap into the 'intArray' array
        bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), intArray);

        Result result = null;
        MultiFormatReader reader = new MultiFormatReader(); // 可以复用
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // The reader is created fresh on each call, so hints are set every time; reset in
            // finally clears per-decode state so the same reader can run the inverted pass.
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, SUPPORTED_FORMATS);
            reader.setHints(hints);
            result = reader.decodeWithState(binaryBitmap);
        } catch (ReaderException re) {
            re.printStackTrace();
            LogUtils.logException(TAG, re);
        } catch (NullPointerException npe) {
            LogUtils.logException(TAG, npe);
        } catch (ArrayIndexOutOfBoundsException aoe) {
            LogUtils.logException(TAG, aoe);
        } finally {
            reader.reset();
        }

        if (result == null) {
            // retry with the inverted image
            LuminanceSource invertedSource = source.invert();
            BinaryBitmap invertedBinaryBitmap = new BinaryBitmap(new HybridBinarizer(invertedSource));
            // As in the first pass, errors here are logged and leave result null, so the handler
            // hears of the failure.
            try {
                result = reader.decodeWithState(invertedBinaryBitmap);
            } catch (NotFoundException nfe) {
                LogUtils.logException(TAG, nfe);
            } catch (NullPointerException npe) {
                LogUtils.logException(TAG, npe);
            } catch (ArrayIndexOutOfBoundsException aoe) {
                LogUtils.logException(TAG, aoe);
            } finally {
                reader.reset();
            }
        }

        // Both bitmaps are recycled only after onDecoded has returned.
        if (result == null) {
            handler.onDecodeFailed();
            return false;
        } else {
            handler.onDecoded(result);
            ViewBitmapUtils.recycle(src);
            ViewBitmapUtils.recycle(bitmap);
            return true;
        }
    }
}
