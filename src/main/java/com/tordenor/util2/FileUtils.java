package com.tordenor.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import com.scanner.cropper.PDFScanUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The doc store: every doc is a folder of JPEG pages under appDir, next to "My Origin Batch Doc"
 * (camera shots of a batch, one folder per batch key). A page's file name starts with its date
 * (yyyy-MM-dd), which the doc list shows as the last edit.
 */
public class FileUtils {

    public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DocScanner/";

    /**
     * Deletes a file or an empty folder.
     */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Asks the media scanner to add the files to the gallery.
     */
    public static void refreshGallery(Context context, List<String> paths) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths.toArray(new String[0]), null, null);
    }

    /**
     * The pages of a batch in the order they were taken, or null when the batch has no folder.
     */
    public static List<String> listBatchDocPaths(String batchKey) {
        File[] files = new File(appDir + "My Origin Batch Doc/" + batchKey).listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /**
     * Turns a camera JPEG upright by the camera's mounting orientation and saves it in the folder
     * dir under appDir; returns its path.
     */
    public static String saveRotatedJpeg(byte[] jpeg, int cameraId, String dir, String nameSuffix) throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        Matrix matrix = new Matrix();
        matrix.postRotate(info.orientation);
        Bitmap rotated = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        String path = saveJpg(rotated, 100, dir, nameSuffix);
        ViewBitmapUtils.recycle(picture);
        ViewBitmapUtils.recycle(rotated);
        return path;
    }

    /**
     * Puts every page through the scanner filter and saves it as a "_pdf" page of the doc
     * (a new doc name when none is given); returns the doc's folder name.
     */
    public static String saveAsPdfStyle(List<String> imagePaths, String docName) throws IOException {
        if (TextUtils.isEmpty(docName)) {
            docName = generateDocName();
        }
        long time = System.currentTimeMillis();
        for (int i = 0; i < imagePaths.size(); i++) {
            Bitmap page = BitmapUtils.decodeSampledBitmap(imagePaths.get(i), 1080, 1920);
            Bitmap styled = PDFScanUtil.getInstance().getPDFStyleBitmap(page);
            saveJpg(styled, 100, docName, String.format(Locale.US, "_pdf%d_%03d", time, i));
            ViewBitmapUtils.recycle(page);
            ViewBitmapUtils.recycle(styled);
        }
        return docName;
    }

    /**
     * Saves the bitmap as appDir/docName/<yyyy-MM-dd><nameSuffix>.jpg; returns its path.
     */
    public static String saveJpg(Bitmap bitmap, int quality, String docName, String nameSuffix) throws IOException {
        File dir = new File(appDir + docName);
        dir.mkdirs();
        File file = new File(dir, DateFormatUtils.formatDate(System.currentTimeMillis()) + nameSuffix + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * A new file in the cache for one cropped image.
     */
    public static File createCroppedTempFile(Context context) {
        return new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
    }

    public static String generateDocName() {
        return "Doc_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    /**
     * Writes the stream to dirPath/fileName (appended or replacing it), creating the folder, and
     * closes the stream; returns whether it all got written.
     */
    public static boolean copyStreamToFile(InputStream in, String dirPath, String fileName, boolean append) {
        new File(dirPath).mkdirs();
        try (InputStream input = in; OutputStream out = new FileOutputStream(new File(dirPath, fileName), append)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
