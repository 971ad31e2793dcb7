/*
 * Checks the in-app web screen. The open-web helper's intent loads the given URL and puts its
 * title in the toolbar. The progress bar follows the page's chrome client and hides at 100. An
 * empty URL closes the screen at once.
 */
package com.tordenor.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.document.pdf.scanner.docscan.R;
import com.tordenor.util2.IntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTheGivenPageWithItsTitleAndProgress() {
        SettingActivity from = Robolectric.buildActivity(SettingActivity.class).setup().get();
        IntentHelper.openWeb(from, "https://example.com/help", "Help");
        // The helper only starts the activity, so its recorded intent is fed into a WebActivity
        // built here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView page = web.findViewById(R.id.webview);
        assertEquals("https://example.com/help", shadowOf(page).getLastLoadedUrl());
        assertEquals("Help", ((Toolbar) web.findViewById(R.id.toolbar_tittle_act)).getTitle().toString());
        ProgressBar bar = web.findViewById(R.id.progress_bar_webview);
        // Calls the chrome client directly, because the shadow WebView loads nothing. A value of
        // 40 shows as progress 40, and 100 hides the bar.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, bar.getProgress());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void emptyUrlCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url_web", "");
        assertTrue(Robolectric.buildActivity(WebActivity.class, intent).setup().get().isFinishing());
    }
}
