package com.tordenor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tordenor.util.NotificationHelper;

/**
 * Keeps the app's notification (it opens the app) in the status bar while the service runs.
 */
public class NotificationService extends Service {

    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, new NotificationHelper().buildNotification(this));
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
