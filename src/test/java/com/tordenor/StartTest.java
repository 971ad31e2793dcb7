/*
 * Checks the real start path on Robolectric. The launcher intent must name SplashActivity, and the
 * splash must start DocListActivity and finish within 500 ms. The doc list must then show the one
 * prepared doc folder by its name in its first row.
 */
package com.tordenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;
import com.tordenor.act.DocListActivity;
import com.tordenor.act.SplashActivity;
import com.tordenor.util2.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToTheDocListShowingTheDocFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof QrcApplication);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // The folder's name, not its page's file name, is what the first row must show.
        File doc = new File(FileUtils.appDir, "Tax 2026");
        doc.mkdirs();
        // An empty file is enough here: this test only reads the row's name, not the picture.
        assertTrue(new File(doc, "2026-12-17_pdf1_001.jpg").createNewFile());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 500 ms of main-looper time must be enough for the splash to start the list, or
        // getNextStartedActivity returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DocListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        DocListActivity home = Robolectric.buildActivity(DocListActivity.class, next).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // A RecyclerView creates no rows until it is measured and laid out; the 480 by 800 layout
        // gives child 0 a place, and that child is the only doc.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView name = list.getChildAt(0).findViewById(R.id.doc_name);
        assertEquals("Tax 2026", name.getText().toString());
    }
}
