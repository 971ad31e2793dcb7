/*
 * Robolectric tests for the scanning screen DocMultiSceneActivity. They cover which tabs each
 * scene type shows, the camera permission request, and how the shutter behaves when a shot fails
 * or its focus is cut short. They also cover the flash, grid and level settings, discarding a
 * batch on back, and turning a batch into a doc. Tests launch the screen through host or scan,
 * switch tabs by clicking children of center_tab_view, and read the active fragment from
 * fl_container. The shoot helper sleeps on the real clock between presses, so tests that take
 * several shots run for seconds.
 */
package com.tordenor.act;

import static com.tordenor.act.DocKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;
import com.tordenor.camera.DocCameraPreview;
import com.tordenor.fragment.ContractsFragment;
import com.tordenor.fragment.DocsFragment;
import com.tordenor.util2.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Registering DocKit.ShotCamera as a shadow lets tests steer the camera through its static flags
 * failShot and holdFocus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DocKit.ShotCamera.class)
public class DocMultiSceneActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts on scene type "3", the three-tab layout (General, Contract, QR Code)
        // that tabsFollowTheSceneType checks. That test switches types with remote instead.
        phone("scene_type", "3");
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that set ShotCamera flags or create doc folders.
        reset();
    }

    /**
     * Launches with only the source_from extra and hands back the resumed activity for tests that
     * need no lifecycle control.
     */
    private static DocMultiSceneActivity scan(String source) {
        return host(source).get();
    }

    /**
     * Extras come as alternating key/value pairs: host("from_doc_pager", "/DOC_ROOT_PATH", "Trip")
     * adds one extra, "/DOC_ROOT_PATH" = "Trip". An odd count fails at extras[i + 1]. The
     * controller is returned so tests can pause, resume, recreate or destroy the activity.
     */
    private static ActivityController<DocMultiSceneActivity> host(String source, String... extras) {
        Intent intent = new Intent(app(), DocMultiSceneActivity.class).putExtra("source_from", source);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<DocMultiSceneActivity> controller = Robolectric.buildActivity(DocMultiSceneActivity.class, intent).setup();
        // Runs work the activity posted while starting, so the first fragment is attached before
        // the caller looks for it.
        idle();
        return controller;
    }

    /**
     * Child 1 is the Contract tab only under scene type "3". After the click and idle, the view
     * returned belongs to the ContractsFragment now in fl_container.
     */
    private static View contractTab(DocMultiSceneActivity host) {
        ((ViewGroup) host.findViewById(R.id.center_tab_view)).getChildAt(1).performClick();
        idle();
        return shown(host).getView();
    }

    private static String batchCount(View screen) {
        return ((TextView) screen.findViewById(R.id.tv_batch_cnt)).getText().toString();
    }

    /**
     * Titles are read in on-screen order, so the assertions also check tab order.
     */
    private static List<String> tabs(DocMultiSceneActivity host) {
        ViewGroup tabs = host.findViewById(R.id.center_tab_view);
        String[] titles = new String[tabs.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) tabs.getChildAt(i)).getText().toString();
        }
        return Arrays.asList(titles);
    }

    /**
     * Whatever fragment occupies fl_container now; it changes when a tab is clicked.
     */
    private static Fragment shown(DocMultiSceneActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Presses the shutter as a user does, waiting the 3 s (wall clock) the screen keeps between shots. */
    static void shoot(View screen, int shots) throws InterruptedException {
        for (int i = 0; i < shots; i++) {
            // Only presses after the first wait, so shoot(screen, 2) spends about 3.1 s of real
            // time.
            Thread.sleep(i == 0 ? 0 : 3100);
            screen.findViewById(R.id.photo).performClick();
            // 800 ms of looper time covers the delay between focus and the shot noted in
            // leavingTheContractTabWithinTheFocusDelayTakesNoShot, so each press ends with its
            // shot taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        }
    }

    @Test
    public void tabsFollowTheSceneType() throws Exception {
        // Scene types 1, 2 and 3 give one, two and three tabs, each list starting with General.
        remote("scene_type", "1");
        assertEquals(Arrays.asList("General"), tabs(scan("from_doc_list")));
        remote("scene_type", "2");
        assertEquals(Arrays.asList("General", "QR Code"), tabs(scan("from_doc_pager")));
        remote("scene_type", "3");
        DocMultiSceneActivity host = scan("from_doc_list");
        assertEquals(Arrays.asList("General", "Contract", "QR Code"), tabs(host));
        assertEquals(Color.WHITE, ((TextView) ((ViewGroup) host.findViewById(R.id.center_tab_view)).getChildAt(2)).getCurrentTextColor());
        // The General tab's DocsFragment is shown first; clicking child 1 swaps in
        // ContractsFragment.
        assertTrue(shown(host) instanceof DocsFragment);
        ((ViewGroup) host.findViewById(R.id.center_tab_view)).getChildAt(1).performClick();
        idle();
        assertTrue(shown(host) instanceof ContractsFragment);
    }

    @Test
    public void afterRecreationAnotherTabStillShowsItsScreen() throws Exception {
        // After recreate the restored activity must still switch fragments when another tab is
        // clicked.
        ActivityController<DocMultiSceneActivity> controller = host("from_doc_list");
        controller.recreate();
        idle();
        contractTab(controller.get());
        assertTrue(shown(controller.get()) instanceof ContractsFragment);
    }

    @Test
    public void aDeniedCameraIsAskedForOnce() throws Exception {
        // With the camera denied, opening the screen makes exactly one request, with code 100.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<DocMultiSceneActivity> controller = host("from_doc_list");
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        // A resume must not request again; assertSame shows the last request is still the same
        // object.
        controller.pause().resume(); // as when the system dialog closes on the denial
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void cameraPhotosJoinTheBatchWithCounterAndThumbnail() throws Exception {
        // Seeds a doc so the home screen opens with content, then reaches the scanner through its
        // iv_to_doc button as a user would.
        doc("Receipts", 1_000_000L, "2026-01-05_pdf1_000.jpg");
        DocListActivity home = Robolectric.buildActivity(DocListActivity.class).setup().get();
        idle();
        home.findViewById(R.id.iv_to_doc).performClick();
        DocMultiSceneActivity host = open(next());
        View screen = shown(host).getView();

        shoot(screen, 1);
        // One shot makes one batch folder under "My Origin Batch Doc" holding one image.
        File[] batches = new File(FileUtils.appDir, "My Origin Batch Doc").listFiles();
        assertEquals(1, batches.length);
        assertEquals(1, batches[0].listFiles().length);
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_batch_cnt)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_batch_counter).getVisibility());
        ImageView thumbnail = screen.findViewById(R.id.iv_batch_doc_thumbnail);
        // The thumbnail loads off the click path, so await polls for a drawable instead of
        // asserting at once.
        assertTrue(await(() -> thumbnail.getDrawable() != null));
    }

    @Test
    public void aShotThatFailsLeavesTheShutterWorking() throws Exception {
        View screen = shown(scan("from_doc_list")).getView();
        // Set after the screen is open, so only the presses that follow see it; two presses leave
        // exactly one page in the batch.
        DocKit.ShotCamera.failShot = true;
        shoot(screen, 2);
        assertEquals("1", batchCount(screen));
    }

    @Test
    public void aFocusCutShortByAPauseAndAFailedShotLeaveTheContractShutterWorking() throws Exception {
        ActivityController<DocMultiSceneActivity> controller = host("from_doc_list");
        View screen = contractTab(controller.get());
        // holdFocus keeps the first press waiting on focus, and pause/resume then interrupts it.
        // Any state that interruption leaves behind must not stop the later presses.
        DocKit.ShotCamera.holdFocus = true;
        shoot(screen, 1);
        controller.pause().resume();
        DocKit.ShotCamera.failShot = true;
        // Keeps the 3 s gap after the press made before the pause, since shoot does not wait
        // before its first press.
        Thread.sleep(3100);
        shoot(screen, 2);
        assertEquals("1", batchCount(screen));
    }

    @Test
    public void leavingTheContractTabWithinTheFocusDelayTakesNoShot() throws Exception {
        ActivityController<DocMultiSceneActivity> controller = host("from_doc_list");
        // After a single press the shot is still pending when the activity is torn down.
        contractTab(controller.get()).findViewById(R.id.photo).performClick(); // focused; the shot is due in 800 ms
        controller.pause().stop().destroy();
        // Advances to the moment the shot would have fired. The batch folder's absence shows
        // destroying the screen dropped it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(new File(FileUtils.appDir, "My Origin Batch Doc").exists());
    }

    @Test
    public void aPreviewThatOpenedItsOwnCameraFreesItWithItsSurface() throws Exception {
        // Built with no camera passed in, so startPreview opens a camera of its own, read back
        // from the private field.
        DocCameraPreview preview = new DocCameraPreview(scan("from_doc_list"), null, 0);
        preview.startPreview();
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        preview.surfaceDestroyed(preview.getHolder());
        assertTrue(shadowOf(camera).isReleased());
        // The field is read again because reopening stores a new Camera instance.
        preview.surfaceCreated(preview.getHolder()); // back on screen: opened again
        assertTrue(shadowOf(ReflectionHelpers.<Camera>getField(preview, "camera")).isPreviewing());
    }

    @Test
    public void flashModesGridAndLevelSwitchesChangeTheCameraAndOverlays() throws Exception {
        DocMultiSceneActivity host = scan("from_doc_list");
        DocsFragment docs = (DocsFragment) shown(host);
        View screen = docs.getView();
        Camera camera = ReflectionHelpers.getField(docs, "camera");
        // Each pair is a popup item's id name and the flash mode Camera.Parameters must report
        // after that item is tapped. Ids are looked up by name through getIdentifier.
        String[][] modes = {{"flash_open", "torch"}, {"flash_auto", "auto"}, {"flash_on", "on"}, {"flash_off", "off"}};
        for (String[] mode : modes) {
            screen.findViewById(R.id.iv_flash_switch).performClick();
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            popup.getContentView().findViewById(host.getResources().getIdentifier(mode[0], "id", host.getPackageName())).performClick();
            assertEquals(mode[1], camera.getParameters().getFlashMode());
            assertFalse(popup.isShowing());
        }

        screen.findViewById(R.id.iv_setting).performClick();
        // The settings popup's content view is kept and reused after iv_setting is clicked a
        // second time.
        View settings = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((CompoundButton) settings.findViewById(R.id.sw_net_check)).setChecked(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.net_view).getVisibility());
        screen.findViewById(R.id.iv_setting).performClick();
        ((CompoundButton) settings.findViewById(R.id.sw_level_check)).setChecked(true);
        ((CompoundButton) settings.findViewById(R.id.sw_net_check)).setChecked(false);
        assertEquals(View.GONE, screen.findViewById(R.id.net_view).getVisibility());
        // The level switch has no visible overlay checked here, so its effect is read from the
        // private levelEnabled field.
        assertTrue(ReflectionHelpers.<Boolean>getField(docs, "levelEnabled"));
    }

    @Test
    public void backWithAPendingContractBatchAsksAndDiscardEmptiesIt() throws Exception {
        DocMultiSceneActivity host = scan("from_doc_list");
        ((ViewGroup) host.findViewById(R.id.center_tab_view)).getChildAt(1).performClick();
        idle();
        ContractsFragment contracts = (ContractsFragment) shown(host);
        shoot(contracts.getView(), 1);
        // One contract shot makes isReady true, which is what makes back ask instead of leaving.
        assertTrue(contracts.isReady());

        host.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Back only shows the dialog; the activity keeps running until a button is chosen.
        assertFalse(host.isFinishing());
        // The negative button discards: the batch empties (isReady false) and the activity
        // finishes.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(contracts.isReady());
        assertTrue(host.isFinishing());
    }

    @Test
    public void severalPagesBecomeOneFilteredDocShownInThePageGrid() throws Exception {
        DocMultiSceneActivity host = scan("from_doc_list");
        View screen = shown(host).getView();
        // Two shots, then a tap on the batch strip, build one doc and start the page grid; the
        // next intent names it through doc_name.
        shoot(screen, 2);
        screen.findViewById(R.id.ll_batch_layout).performClick();
        idle();

        Intent grid = next();
        String name = grid.getStringExtra("doc_name");
        File[] pages = new File(FileUtils.appDir, name).listFiles();
        assertEquals(2, pages.length);
        for (File page : pages) {
            assertTrue(page.getName().contains("_pdf"));
        }
        // Red and blue channels are both checked against 101 within 8, so a page whose colour
        // survived would fail.
        int pixel = android.graphics.BitmapFactory.decodeFile(pages[0].getPath()).getPixel(5, 5);
        assertEquals(101, (pixel >> 16) & 0xFF, 8); // the red shot came out grey, contrast raised
        assertEquals(101, pixel & 0xFF, 8);
        DocPagerActivity pager = open(grid);
        assertEquals(2, ((android.support.v7.widget.RecyclerView) pager.findViewById(R.id.docs_recycler)).getAdapter().getItemCount());
        // Building the doc also empties the General batch.
        assertFalse(((DocsFragment) shown(host)).isReady());
    }

    @Test
    public void aFailedDocBuildIsTriedAgainWithEachPageOnce() throws Exception {
        File doc = new File(FileUtils.appDir, "Trip");
        doc.getParentFile().mkdirs();
        assertTrue(doc.createNewFile()); // a file where the doc's folder goes: the save fails
        View screen = shown(host("from_doc_pager", "/DOC_ROOT_PATH", "Trip").get()).getView();
        shoot(screen, 2);
        screen.findViewById(R.id.ll_batch_layout).performClick();
        idle();
        assertEquals("Create doc failed, please try again", ShadowToast.getTextOfLatestToast());
        doc.delete();
        screen.findViewById(R.id.ll_batch_layout).performClick();
        idle();
        assertEquals(2, doc.listFiles().length);
    }
}
