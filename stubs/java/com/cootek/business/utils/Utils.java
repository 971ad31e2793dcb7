// Stands in for the cootek business SDK's Utils: the name of a running process of the app.
package com.cootek.business.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Utils {
    /** The name of the app's process with this pid, or null when none runs. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
