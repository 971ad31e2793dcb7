/*
 * Builds a notification with a custom layout that opens SplashActivity when tapped. Each call
 * creates a new PendingIntent and RemoteViews. On Android O and later it also registers the
 * channel. It then replaces the stored builder and builds the notification from it.
 */
package com.tordenor.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.tordenor.act.SplashActivity;
import com.document.pdf.scanner.docscan.R;

public class NotificationHelper {

    /**
     * Serves as both the channel id and the channel name users see.
     */
    private final String channelId = "/NOTIFICATION";
    private NotificationCompat.Builder builder;



    public Notification buildNotification(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
        // Android versions before O have no channels, and NotificationCompat ignores the id there.
        // From O on, the channel must exist before the notification is posted, or the notification
        // is not shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context, channelId);
        }
        builder.setSmallIcon(R.mipmap.ic_noti)
                .setCustomContentView(contentView)
                .setContentIntent(pendingIntent);

        return builder.build();
    }


}
