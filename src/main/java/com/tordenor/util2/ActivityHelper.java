package com.tordenor.util2;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Per-activity setup run around onCreate: every screen is held in portrait.
 */
public class ActivityHelper {

    public static void init(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
