/*
 * Writes QR code bitmaps as JPEG files under an external storage folder. A normal save gets a
 * timestamped name and is announced to the media scanner. A share save goes to one fixed file that
 * each share overwrites. The constructor creates both folders, and each save method recreates its
 * folder if it is missing before handing off to saveBitmapTo.
 */
package com.tordenor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.tordenor.util2.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * qrcode bitmap, save and share directories
 */
public class QrCodeSaver {

    /*
        save path = $EXTERN/qrcode/<timestamp>.jpg
        temp share path = $EXTERN/qrcode/tmp/share_qrcode.jpg
     */
    private final File qrCodeDir;
    private final File tmpDir;

    public QrCodeSaver() {
        qrCodeDir = new File(Environment.getExternalStorageDirectory(), "qrcode");
        qrCodeDir.mkdirs();
        tmpDir = new File(qrCodeDir, "tmp");
        tmpDir.mkdirs();
    }

    private void notifyMediaScanner(Context context, File photoFile) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photoFile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Returns path when the output stream opened, or null when FileNotFoundException was caught;
     * the stream is closed in every case.
     */
    public File saveBitmapTo(Context context, Bitmap bitmap, File path) {
        FileOutputStream fos = null;
        File file = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            file = path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return file;
    }

    public File saveQrCode(Context context, Bitmap qrCodeBmp) {
        // The name is the current time in milliseconds, e.g. 1700000000000.jpg, so two saves
        // within the same millisecond target the same file.
        File file = new File(qrCodeDir, System.currentTimeMillis() + ".jpg");
        if (!qrCodeDir.exists()) {
            qrCodeDir.mkdirs();
        }
        File path = saveBitmapTo(context, qrCodeBmp, file);
        // The media-scan broadcast lets gallery apps index the new image at the target file.
        notifyMediaScanner(context, file);
        return path;
    }

    public File saveShareQrCode(Context context, Bitmap bitmap) {
        File file = new File(qrCodeDir, "tmp/share_qrcode.jpg");
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        return saveBitmapTo(context, bitmap, file);
    }
}
