package com.tordenor.crop;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * Crops the image of the view in the background and writes it as a JPEG to the output file; the
 * listener gets the file's uri, or null when cropping or writing failed.
 */
public class CropTask extends AsyncTask<Void, Void, Uri> {

    public interface CropCallback {
        void onCropped(Uri uri);
    }

    private final CropImageView cropImageView;
    private final File outFile;
    private CropCallback listener;

    public CropTask(CropImageView cropImageView, File outFile) {
        this.cropImageView = cropImageView;
        this.outFile = outFile;
    }

    public void setListener(CropCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Uri doInBackground(Void... params) {
        Bitmap cropped = cropImageView.crop();
        if (cropped == null) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(outFile)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(outFile);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        listener.onCropped(uri);
    }
}
