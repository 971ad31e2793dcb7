/*
 * Thin static wrappers over bbase.usage().record, adding a null check for maps and a joiner that
 * turns several values into one string event.
 */
package com.tordenor;

import com.cootek.business.bbase;
import com.tordenor.util2.LogUtils;

import java.util.HashMap;

public class UsageRecorder {

    public static void recordEvent(String itemType) {
        bbase.usage().record(itemType);
    }

    public static void recordEvent(String itemType, String item) {
        bbase.usage().record(itemType, item);
    }

    @SuppressWarnings("rawtypes")
    public static void recordMap(String itemType, HashMap map) {
        if (map != null) {
            bbase.usage().record(itemType, map);
        }
    }

    public static void recordJoined(String itemType, String... param) {
        if (param.length == 0) {
            LogUtils.logWarning("PV", "Trying to pv an empty value");
            return;
        }
        // Each value is followed by "||" and the last two characters are cut, so ("a", "b")
        // becomes "a||b||" and then "a||b"; with no values it only logs a warning.
        StringBuilder builder = new StringBuilder();
        for (String s : param) {
            builder.append(s).append("||");
        }
        String str = builder.toString();
        str = str.substring(0, str.length() - 2);
        recordEvent(itemType, str);
    }
}
