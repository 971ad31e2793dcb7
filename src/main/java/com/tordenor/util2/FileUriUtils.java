package com.tordenor.util2;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUriUtils {

    /**
     * A content uri from the app's FileProvider (authority "<package>.fileprovider", paths in
     * res/xml/file_paths.xml) that other apps can read.
     */
    public static Uri toUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
