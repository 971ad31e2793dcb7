/*
 * Returns a string's length and gives 0 for both null and empty strings.
 */
package com.evrelia.common.utils;

import android.text.TextUtils;

public class StringLengthUtils {
    public static int length(String str) {
        return TextUtils.isEmpty(str) ? 0 : str.length();
    }
}
