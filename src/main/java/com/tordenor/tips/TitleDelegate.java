/*
 * Installs the activity's toolbar as its support action bar. It offers chained setters for the
 * title and for a back button whose clicks call the activity's onBackPressed through
 * BackClickListener.
 */
package com.tordenor.tips;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.document.pdf.scanner.docscan.R;

public class TitleDelegate {

    private Toolbar toolbar;
    private ActionBar actionBar;

    AppCompatActivity activity;

    /**
     * The activity's layout must already contain toolbar_tittle_act, since the action bar is taken
     * from that toolbar right away.
     */
    public TitleDelegate(AppCompatActivity activity) {
        this.activity = activity;
        toolbar = activity.findViewById(R.id.toolbar_tittle_act);
        activity.setSupportActionBar(toolbar);
        actionBar = activity.getSupportActionBar();

    }

    /**
     * Each title setter also turns title display on, so the title shows even if display had been
     * disabled.
     */
    public TitleDelegate setTitle(int resId) {
        actionBar.setTitle(resId);
        actionBar.setDisplayShowTitleEnabled(true);
        return this;
    }

    public TitleDelegate setTitle(String title) {
        actionBar.setTitle(title);
        actionBar.setDisplayShowTitleEnabled(true);
        return this;
    }

    /**
     * Copies the activity's title onto the toolbar itself rather than through the action bar.
     */
    public TitleDelegate setTitleFromActivity() {
        toolbar.setTitle(activity.getTitle());
        actionBar.setDisplayShowTitleEnabled(true);
        return this;
    }

    public TitleDelegate showBackButton() {
        toolbar.setNavigationIcon(R.mipmap.go_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        return this;
    }

}
