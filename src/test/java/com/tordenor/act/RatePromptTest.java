/*
 * Checks the rating prompt shown on leaving a text result. The first back press shows the dialog
 * instead of finishing. The prompt is limited by a stored per-day date and stops for good after a
 * rating choice.
 */
package com.tordenor.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.tordenor.util2.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private static ResultActivity result() {
        Intent intent = new Intent().putExtra("/RESULT_TYPE", "TEXT").putExtra("/RESULT_RAW", "hello");
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void backFromTheResultAsksForARatingOnce() {
        ResultActivity screen = result();
        screen.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        // The dialog keeps the activity open; only the second back press finishes it.
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onceADayAndARatingEndsIt() {
        result().onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        ResultActivity sameDay = result();
        // A second result screen on the same day finishes at once, because the prompt was already
        // shown today.
        sameDay.onBackPressed();
        assertTrue(sameDay.isFinishing());

        // Clicking item 4 stores 2 as the rate-guide show time. Even with the exit date moved back
        // to an old day, the next screen then finishes without prompting.
        shadowOf(rate).clickOnItem(4);
        assertEquals(2, AppPrefs.getRateGuideShowTime());
        AppPrefs.setExitGuideDate("20000101");
        ResultActivity nextDay = result();
        nextDay.onBackPressed();
        assertTrue(nextDay.isFinishing());
    }
}
