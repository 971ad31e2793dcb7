/*
 * Robolectric checks for two screens. The test screen's button flips a process-wide debug flag and
 * labels itself with the value a further click would set. The QR screen hosts a code fragment
 * whose child pages each show an ad slot in template 2. The QR test grants the camera permission
 * and drains the main looper before it reads any fragment, so queued fragment work has run first.
 */
package com.tordenor.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cootek.business.bbase;
import com.document.pdf.scanner.docscan.R;
import com.tordenor.fragment.CodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    @Test
    public void testActivityTogglesTheDebugFlag() {
        Intent explicit = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class);
        Button button = Robolectric.buildActivity(TestActivity.class, explicit).setup().get().findViewById(R.id.btn_test_debug);
        boolean before = bbase.isDebug();
        // The label shows the opposite of the current flag, which is the value the next click will
        // set. With the flag false it reads "debug:true".
        assertEquals("debug:" + !before, button.getText().toString());
        button.performClick();
        assertEquals(!before, bbase.isDebug());
        assertEquals("debug:" + before, button.getText().toString());
        // The second click flips the flag back, so the process-wide value is left as the test
        // found it.
        button.performClick();
    }

    /** The scan and create pages each show their ad slot in template 2 (no banner image). */
    @Test
    public void qrCodeActivityShowsTheScanAndCreatePagesWithTheirAds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent explicit = new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class);
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, explicit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CodeFragment code = (CodeFragment) qr.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The child list is read once and is indexed again after the tab change. Page 1 is only
        // checked after its tab is clicked and the looper is idled.
        List<Fragment> pages = code.getChildFragmentManager().getFragments();
        assertTemplate2(pages.get(0).getView().findViewById(R.id.material_native));
        ((ViewGroup) code.getView().findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTemplate2(pages.get(1).getView().findViewById(R.id.material_native));
    }

    /**
     * Template 2 means a visible slot that has a close button and no banner image view.
     */
    private static void assertTemplate2(View slot) {
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(slot.findViewById(R.id.iv_close) != null);
        assertNull(slot.findViewById(R.id.image));
    }
}
