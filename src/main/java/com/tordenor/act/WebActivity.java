/*
 * Shows a web page inside the activity. The URL and an optional title come from intent string
 * extras, and an empty URL closes the screen at once. Otherwise a WebView loads the page with
 * JavaScript on, a progress bar tracks loading, and tapped links stay inside the same WebView.
 */
package com.tordenor.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cootek.business.base.BBaseActivity;
import com.tordenor.tips.TitleDelegate;
import com.document.pdf.scanner.docscan.R;

public class WebActivity extends BBaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initWebView();
    }

    private void initWebView() {
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress_bar_webview);
        String url = getUrl();
        String title = getPageTitle();
        // getIntentExtra gives null when the key is absent and "" when there is no intent; isEmpty
        // treats both as missing, so finish() runs and the return stops setup of a WebView with
        // nothing to show.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the tapped URL here and returning true keeps navigation in this WebView
                // rather than handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; a later load shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // A null or empty title leaves whatever title the activity already has.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        new TitleDelegate(this).showBackButton().setTitleFromActivity();

    }

    private String getIntentExtra(String key) {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getStringExtra(key);
        }
        return "";
    }

    private String getUrl() {
        return getIntentExtra("url_web");
    }

    public String getPageTitle() {
        return getIntentExtra("title");
    }
}
