/*
 * Joins strings with a one-character separator.
 */
package com.tordenor.util2;

public class StringJoinUtils {
    /**
     * Appends value plus separator for each element, then drops the last character. {"a","b"} with
     * ',' becomes "a,b". Null or empty input returns "", and null elements become "null".
     */
    public static String joinWithSeparator(String[] values, char separator) {
        String str = "";
        if (null != values && values.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (String value : values) {
                builder.append(value + separator);
            }
            String total = builder.toString();
            str = total.substring(0, total.length() - 1);
        }
        return str;
    }

}
