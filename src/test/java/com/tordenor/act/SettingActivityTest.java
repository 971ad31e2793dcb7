/*
 * Exercises the settings screen. Turning the notification switch on starts the notification
 * service, whose posted notification opens the splash screen. The on state is saved and shown by a
 * newly built settings screen. Turning the switch off stops the service and clears the saved
 * state. The privacy entry opens the policy page with a VIEW intent.
 */
package com.tordenor.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.document.pdf.scanner.docscan.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.tordenor.service.NotificationService;
import com.tordenor.util2.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void notificationSwitchRunsTheServiceAndIsKeptAndPrivacyOpensThePolicy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchButton sw = settings.findViewById(R.id.btn_switch);
        // The switch starts off on a fresh install.
        assertFalse(sw.isChecked());
        sw.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the test creates the service from the
        // recorded intent to get its notification posted.
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        // Sending the notification's PendingIntent records the splash activity as the next started
        // activity.
        posted.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPrefs.getNotificationStatus());
        SwitchButton kept = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_switch);
        assertTrue(kept.isChecked());

        // The switch on the first screen is clicked again, which turns it off.
        sw.performClick();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(AppPrefs.getNotificationStatus());

        settings.findViewById(R.id.tv_privacy).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://policy.example/privacy", privacy.getDataString());
    }
}
