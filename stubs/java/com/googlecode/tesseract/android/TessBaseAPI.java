// Stands in for tess-two's TessBaseAPI (com.googlecode.tesseract.android), whose native libraries
// can't load on the JVM: it hands on to Debian's tesseract command
// (tesseract IMG stdout -l LANG --tessdata-dir DATAPATH/tessdata --psm N).
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TessBaseAPI {

    private String dataPath;
    private String language;
    // Tesseract's own default, fully automatic page segmentation.
    private int pageSegMode = 3;
    private Bitmap image;
    private boolean debug;

    public void setDebug(boolean enabled) {
        debug = enabled;
    }

    /** False unless datapath/tessdata/LANG.traineddata exists for each '+'-joined language. */
    public boolean init(String datapath, String language) {
        this.dataPath = datapath;
        this.language = language;
        for (String lang : language.split("\\+")) {
            // A missing data file gives false here, where tess-two throws IllegalArgumentException
            // instead.
            if (!new File(datapath, "tessdata/" + lang + ".traineddata").isFile()) {
                return false;
            }
        }
        return true;
    }

    public void setPageSegMode(int mode) {
        pageSegMode = mode;
    }

    public void setImage(Bitmap bmp) {
        if (bmp == null) {
            throw new IllegalArgumentException("Bitmap must not be null");
        }
        image = bmp;
    }

    public String getUTF8Text() {
        File png = null;
        try {
            png = File.createTempFile("tess", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ProcessBuilder builder = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", language,
                    "--tessdata-dir", new File(dataPath, "tessdata").getPath(), "--psm", String.valueOf(pageSegMode));
            if (debug) {
                Log.d("TessBaseAPI", TextUtils.join(" ", builder.command()));
            }
            Process process = builder.redirectError(ProcessBuilder.Redirect.INHERIT).start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            int exit = process.waitFor();
            if (exit != 0) {
                throw new IllegalStateException("tesseract exited with " + exit);
            }
            return text.toString("UTF-8").trim();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }

    public void clear() {
        image = null;
    }

    /**
     * Only the fields are cleared, so init can be called again; tess-two frees the native instance
     * here, and later calls then throw IllegalStateException.
     */
    public void end() {
        image = null;
        dataPath = null;
        language = null;
    }
}
