/*
 * Reads and writes small app flags through the shared SharePreUtils singleton, one string key per
 * setting. Each getter supplies its own default when the key is unset. isFirstLaunch caches its
 * first read in a static field, and saveFirstInstallDate writes only once, so both keep their
 * earliest value for the rest of the process or install.
 */
package com.tordenor.util2;

import com.cootek.business.utils.SharePreUtils;

public class AppPrefs {

    /**
     * Null until isFirstLaunch first runs; setFirstLaunch never updates it.
     */
    private static Boolean cachedFirstLaunch = null;

    public static boolean getNotificationStatus() {
        return SharePreUtils.getInstance().getBoolean("notification_status", false);
    }

    public static void setNotificationStatus(boolean on) {
        SharePreUtils.getInstance().putBoolean("notification_status", on);
    }

    /**
     * After the first call this returns the cached value, so setFirstLaunch(false) later in the
     * same process is not seen here; the stored value applies from the next process.
     */
    public static boolean isFirstLaunch() {
        if (cachedFirstLaunch == null) {
            cachedFirstLaunch = SharePreUtils.getInstance().getBoolean("app_first_launch_n", true);
        }
        return cachedFirstLaunch;
    }

    public static void setFirstLaunch(boolean flag) {
        SharePreUtils.getInstance().putBoolean("app_first_launch_n", flag);
    }

    public static void setExitGuideDate(String date) {
        SharePreUtils.getInstance().putString("EXIT_GUIDE_DATE_RECORD", date);
    }

    public static String getExitGuideDate() {
        return SharePreUtils.getInstance().getString("EXIT_GUIDE_DATE_RECORD", "0000");
    }

    public static void setRateGuideShowTime(int showTime) {
        SharePreUtils.getInstance().putInt("rate_guide_show_time", showTime);
    }

    public static int getRateGuideShowTime() {
        return SharePreUtils.getInstance().getInt("rate_guide_show_time", 0);
    }

    /**
     * Writes only when the key is absent, so the first date saved is kept and later calls do
     * nothing.
     */
    public static void saveFirstInstallDate(String date) {
        if (!SharePreUtils.getInstance().contains("/DATE_APP_FIRST_INSTALL")) {
            SharePreUtils.getInstance().putString("/DATE_APP_FIRST_INSTALL", date);
        }
    }

    public static void setHaveClickedDocBtn(boolean bool) {
        SharePreUtils.getInstance().putBoolean("/HAVE_CLICK_TO_DOC_BTN", bool);
    }

    public static boolean isHaveClickedDocBtn() {
        return SharePreUtils.getInstance().getBoolean("/HAVE_CLICK_TO_DOC_BTN", false);
    }

}
