/*
 * Assertion helper that throws JUnit's AssertionFailedError only while the static enabled flag is
 * true.
 */
package com.tordenor.util2;

import junit.framework.AssertionFailedError;

public class Assertions {
    private static boolean enabled;

    public static void fail() {
        fail(null);
    }

    public static void fail(String msg) {
        if (enabled) {
            throw new AssertionFailedError(msg);
        }
    }
}
