/*
 * Robolectric tests for the home screen's navigation drawer: each entry's target, the camera
 * permission gate before the code scanner, and how feedback picks a mail app. The tests build
 * DocListActivity themselves instead of using DocKit. The home helper grants chosen permissions,
 * clears activities started during setup and opens the drawer, so next() sees only what drawer
 * clicks start. mailApp registers fake mail apps with the package manager to control how many
 * feedback targets exist.
 */
package com.tordenor.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.document.pdf.scanner.docscan.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Fetched per test instance, so each test talks to its own Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Permissions passed in are granted before the activity is built; passing none leaves the
     * camera ungranted, as codeScannerAsksForTheCameraFirst needs.
     */
    private DocListActivity home(String... granted) {
        shadowOf(app).grantPermissions(granted);
        DocListActivity home = Robolectric.buildActivity(DocListActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.iv_open_drawer).performClick();
        // Three rounds of 300 ms of looper time, each drawing the whole window, run before any
        // test checks that the drawer is open.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            View root = home.getWindow().getDecorView();
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return home;
    }

    /**
     * Explicit intents report their class name and implicit ones their action. If nothing was
     * started, the intent is null and this throws.
     */
    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /**
     * Each call registers one more resolver for a mailto SENDTO intent, with an activity named
     * after the package plus ".Compose".
     */
    private void mailApp(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Compose";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), info);
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        DocListActivity home = home(Manifest.permission.CAMERA);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        home.findViewById(R.id.drawer_vip).performClick();
        assertEquals(VipActivity.class.getName(), next());
        home.findViewById(R.id.drawer_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next());

        home.findViewById(R.id.drawer_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertEquals(home.getString(R.string.share_content), text.getStringExtra(Intent.EXTRA_TEXT));

        mailApp("com.mail.one");
        // With exactly one mail app the feedback intent goes straight to that package, with a
        // fixed recipient and subject.
        home.findViewById(R.id.drawer_feedback).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mail.one", mail.getPackage());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("[DocScan]Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        home.findViewById(R.id.drawer_code_scanner).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        DocMultiSceneActivity host = Robolectric.buildActivity(DocMultiSceneActivity.class, scan).setup().get();
        // Opened from the drawer, the scanner shows a single tab whose fragment is the code
        // reader.
        assertEquals(1, ((ViewGroup) host.findViewById(R.id.center_tab_view)).getChildCount());
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof com.tordenor.fragment.CodeFragment);
    }

    @Test
    public void codeScannerAsksForTheCameraFirst() {
        DocListActivity home = home();
        home.findViewById(R.id.drawer_code_scanner).performClick();
        // Without the camera nothing starts; the drawer asks instead, with code 200.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
        String[] camera = {Manifest.permission.CAMERA};
        // A denied result still starts nothing; only a granted result for code 200 opens the
        // scanner.
        home.onRequestPermissionsResult(200, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedActivity());
        home.onRequestPermissionsResult(200, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(DocMultiSceneActivity.class.getName(), next());
    }

    @Test
    public void feedbackWithoutMailAppToastsAndWithSeveralOffersAChooser() {
        DocListActivity home = home();
        home.findViewById(R.id.drawer_feedback).performClick();
        // With no mail app registered, feedback only toasts.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("No Email Found"));
        assertNull(shadowOf(app).getNextStartedActivity());

        mailApp("com.mail.one");
        mailApp("com.mail.two");
        home.findViewById(R.id.drawer_feedback).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        RecyclerView apps = chooser.findViewById(R.id.recycler_view);
        // The dialog's RecyclerView creates its rows only when laid out, so it is measured and
        // laid out at 480×400 before its children are counted.
        apps.measure(0, 0);
        apps.layout(0, 0, 480, 400);
        assertEquals(2, apps.getChildCount());
        // Tapping the second row starts that package and closes the chooser.
        apps.getChildAt(1).performClick();
        assertEquals("com.mail.two", shadowOf(app).getNextStartedActivity().getPackage());
        assertFalse(chooser.isShowing());
    }
}
