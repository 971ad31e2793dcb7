/*
 * Static logging hooks taking a tag with a message or throwable.
 */
package com.tordenor.util2;

/**
 * Log
 */

public class LogUtils {

    public static void logError(String tag, String msg) {
    }

    public static void logException(final String tag, final Throwable e) {

    }

    public static void logWarning(final String tag, final String msg) {
    }
}
