/*
 * Robolectric tests of the QR scan page, reached through the home drawer. A fake camera frame
 * holding a QR code, or an album image with a code, leads to ResultActivity with the decoded type
 * and text, and the result is saved to the history. A picture with no code only raises a toast.
 * The camera test also checks the torch button and the timed scan tips.
 */
package com.tordenor.fragment;

import static com.tordenor.qrcode.QrScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;
import com.google.zxing.common.BitMatrix;
import com.tordenor.act.DocMultiSceneActivity;
import com.tordenor.act.ResultActivity;
import com.tordenor.bean.ScanResultBean;
import com.tordenor.db.ScanResultCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cameraFrameWithCodeOpensResultAndIsSaved_torchAndHintsFollowTheButtons() throws Exception {
        DocMultiSceneActivity scene = open();
        ZXingScannerView scanner = find(scene.getWindow().getDecorView(), ZXingScannerView.class);
        CameraPreview preview = find(scanner, CameraPreview.class);
        // Robolectric makes no real surface, so the preview's surface callback and start are
        // invoked by hand.
        preview.surfaceCreated(preview.getHolder());
        preview.showCameraPreview();
        // The Camera is held in the scanner's private wrapper field. It is read by reflection so
        // the test can set parameters and feed frames.
        Camera camera = ((CameraWrapper) ReflectionHelpers.getField(scanner, "mCameraWrapper")).mCamera;
        Camera.Parameters parameters = camera.getParameters();
        // Declares off and torch as supported flash modes and starts from off, so each tap can be
        // checked as a switch between the two.
        shadowOf(parameters).setSupportedFlashModes("off", "torch");
        parameters.setFlashMode("off");
        camera.setParameters(parameters);

        ImageView light = scene.findViewById(R.id.iv_topbar_light);
        light.performClick();
        assertTrue(shows(light, R.mipmap.ic_topbar_light_on));
        assertEquals("torch", camera.getParameters().getFlashMode());
        light.performClick();
        assertTrue(shows(light, R.mipmap.ic_topbar_light_off));
        assertEquals("off", camera.getParameters().getFlashMode());

        TextView tips = scene.findViewById(R.id.tv_scan_tips);
        assertEquals(View.GONE, tips.getVisibility());
        // The tips start hidden. Advancing the looper clock six seconds runs the delayed work that
        // shows the focus tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(scene.getString(R.string.tips_focus_code), tips.getText().toString());
        // This step lets 4.3 s of real time pass before running pending main-thread work, and then
        // expects the too-close tip.
        Thread.sleep(4300);
        idle();
        assertEquals(scene.getString(R.string.tips_too_close), tips.getText().toString());

        String url = "https://example.com/menu?table=7";
        Camera.Size size = parameters.getPreviewSize();
        // The code is centred in the frame. For example, with a 640×480 preview, side is 240, the
        // code covers rows 120..359 and columns 200..439, and the frame holds 460800 bytes.
        int side = size.height / 2;
        BitMatrix code = matrix(url, side);
        // The frame is NV21: a full Y plane of width*height bytes, then half as many chroma bytes.
        // Only the luminance plane is drawn on, with white 255 and black 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) frame[(y + side / 2) * size.width + x + (size.width - side) / 2] = 0;
            }
        }
        // Hands the frame to the scanner's preview callback as if the camera had produced it.
        shadowOf(camera).invokePreviewCallback(frame);
        idle();

        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // Source 0 marks a camera scan; the album path in the next test gives 2.
        assertEquals(0, result.getIntExtra("scan_result_src", -1));
        assertEquals("URI", result.getStringExtra("/RESULT_TYPE"));
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals(screen.getString(R.string.bar_title_link), ((TextView) screen.findViewById(R.id.type_result_card)).getText());
        assertEquals(url, ((TextView) screen.findViewById(R.id.content_result_card)).getText().toString());
        List<ScanResultBean> rows = ScanResultCache.getInstance().queryAll();
        // open() emptied the history first, so exactly one row must be present.
        assertEquals(1, rows.size());
        assertEquals("URI", rows.get(0).getType());
        assertEquals(url, rows.get(0).getContent());
    }

    @Test
    public void albumImageWithCodeOpensResult_imageWithoutCodeToastsNothingFound() throws Exception {
        DocMultiSceneActivity scene = open();
        scene.findViewById(R.id.iv_topbar_album).performClick();
        Intent pick = shadowOf(scene).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Intent result = scan(scene, "WIFI:S:Cafe Blue;T:WPA;P:espresso42;;");
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("scan_result_src", -1));
        assertEquals("WIFI", result.getStringExtra("/RESULT_TYPE"));
        assertEquals("WIFI", ScanResultCache.getInstance().queryAll().get(0).getType());

        // A picture with no code starts no activity, shows the nothing-found toast and adds no
        // history row.
        assertNull(scan(scene, null));
        assertEquals(scene.getString(R.string.toast_decode_nothing), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ScanResultCache.getInstance().queryAll().size());
    }
}

