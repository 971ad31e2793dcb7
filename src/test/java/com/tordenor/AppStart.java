/*
 * Starts the app under Robolectric and saves a picture of each screen it reaches. The single test
 * prepares permissions and one doc folder holding a grey JPEG page. It then follows the chain of
 * started activities and hands each one to screenshot(), which draws the window into a PNG file.
 */
package com.tordenor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.tordenor.util2.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): the host's part of starting the app on Robolectric. It grants what a
 * user grants, makes one doc folder, starts the launcher activity from the launcher intent, follows
 * each activity it starts and writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so no permission prompt stops the launcher activity before it starts
        // the next one.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        File doc = new File(FileUtils.appDir, "Receipts");
        doc.mkdirs();
        // A 120 by 160 light grey page, so the doc list has a real image to show as its thumbnail.
        Bitmap page = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.LTGRAY);
        try (FileOutputStream out = new FileOutputStream(new File(doc, "2026-12-17_pdf1_001.jpg"))) {
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Ends when no further activity was started or after three screens, so an app that keeps
        // starting activities cannot loop forever.
        for (int screen = 1; intent != null && screen <= 3; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Moves the paused main looper on by one second, so delayed posts run and the screen
            // is drawn before the picture is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The file name is the step number and the activity's class name, for example
            // 1-SplashActivity.png.
            screenshot(activity, screen + "-" + type.getSimpleName() + ".png");
            // Takes the intent the activity just started, or null, and that intent decides the
            // next turn of the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view's size after setup gives the bitmap's size, so the PNG covers the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
