/*
 * Converts dp to pixels with the display density from the context's resources.
 */
package com.tordenor.util2;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds, e.g. 3 dp at density 1.5 is 4.5, plus 0.5 gives 5
        // px.
        return (int) (dpValue * getDisplayMetrics(context).density + 0.5f);
    }
}
