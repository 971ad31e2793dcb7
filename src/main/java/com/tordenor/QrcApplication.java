/*
 * Application startup hook that, in the main process, starts the notification service when the
 * saved setting allows it, records that setting as a usage event, stores a compact install date
 * and wraps the default crash handler. The wrapper filters one Play services crash by checking the
 * top stack frame and the message. It hands every other crash to the handler that was installed
 * before it.
 */
package com.tordenor;

import com.tordenor.util2.AppPrefs;
import com.tordenor.util2.DateFormatUtils;
import com.tordenor.util2.IntentHelper;
import com.evrelia.common.DocScanAppDelegate;
import com.crashlytics.android.Crashlytics;

public class QrcApplication extends DocScanAppDelegate {

    /**
     * Handler that was the default before initCrashHandler replaced it; kept static so the
     * anonymous handler can forward to it.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification service, the notification-setting event, first install date and crash
        // handler are set up only in the main process.
        if (isMainProcess()) {
            boolean notificationEnable = AppPrefs.getNotificationStatus();
            if (notificationEnable) {
                IntentHelper.startNotificationService(this);
            }
            // Sends "1" or "0", so the setting is recorded whether or not the service was started.
            UsageRecorder.recordEvent("/APP/SETTING_NOTIFICATION", notificationEnable ? "1" : "0");
            AppPrefs.saveFirstInstallDate(DateFormatUtils.currentDateCompact());
            initCrashHandler();
        }
    }

    /**
     * Swallows the known GMS "Results have already been set" crash and reports it;
     * every other crash goes to the previous default handler.
     */
    private void initCrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The wrapper is installed only when a previous handler exists, so there is always
        // somewhere to forward other crashes.
        if (defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    // hasStackTrace runs first and short-circuits, so isGmsResultsError can index
                    // frame 0 without going out of bounds; a matching crash is logged and counted,
                    // then the method returns without reaching the previous handler.
                    if (hasStackTrace(ex) && isGmsResultsError(ex)) {
                        Crashlytics.logException(ex);
                        UsageRecorder.recordEvent("/DOC_SCANNER/APP_CRASH_GMS_RHABS_PV");
                        return;
                    }
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, ex);
                    }
                }
            });
        }
    }

    private boolean hasStackTrace(Throwable throwable) {
        return throwable != null && throwable.getStackTrace() != null && throwable.getStackTrace().length > 0
                && throwable.getStackTrace()[0] != null;
    }

    private boolean isGmsResultsError(Throwable throwable) {
        return throwable.getStackTrace()[0].toString().contains(
                "com.google.android.gms") && throwable.getMessage() != null && throwable.getMessage().contains(
                "Results have already been set");
    }

}
