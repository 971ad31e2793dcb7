/*
 * Static logging switches and a debug method. debug sends a message to Logcat only while enabled
 * is true, then passes it to writeLog at level 1, the index of "DEBUG" in levelNames.
 */
package com.evrelia.common.utils;

import android.os.Environment;
import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;
    public static boolean verbose = false;
    public static String tag = "maple_common";

    public static final String logPath = Environment.getExternalStorageDirectory().getPath() + "/debuglog/debug-log.txt";
    private static final String[] levelNames = {"VERBOSE", "DEBUG  ", "INFO   ", "WARN   ", "ERROR  "};

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
            writeLog(tag, msg, null, 1);
        }
    }

    private static synchronized void writeLog(String tag, String msg, Throwable th, int level) {
        if (!verbose) return;
    }
}
