/*
 * Hosts one DocsFragment and passes it the doc root path from the launching intent or from a newly
 * delivered one. setupFragment creates the fragment on a fresh start or looks it up by its
 * class-name tag after a restore, sets the path through handleIntent, and only then places it in
 * fragment_container. Back is handed to the fragment's StateCallback: if it is not ready, the doc
 * list opens and the activity finishes; if it is ready, it is reset.
 */
package com.tordenor.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tordenor.UsageRecorder;
import com.tordenor.callback2.StateCallback;
import com.tordenor.fragment.DocsFragment;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.LogUtils;
import com.document.pdf.scanner.docscan.R;

public class DocsGenActivity extends BaseActivity {

    private DocsFragment docsFragment;
    private String rootPath;
    /**
     * The same tag is used by replace and findFragmentByTag, so a restored fragment is found under
     * it.
     */
    private final String fragmentTag = DocsFragment.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docs_gen);
        setupFragment(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent gives the existing fragment the new path without recreating it.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null){
            if (!TextUtils.isEmpty(intent.getStringExtra("/KEY_FROM_WHICH_ENTRANCE"))){
                UsageRecorder.recordJoined("/APP/DOC_SCAN_SHOW", intent.getStringExtra("/KEY_FROM_WHICH_ENTRANCE"));
            }else{
                UsageRecorder.recordJoined("/APP/DOC_SCAN_SHOW", "1");
            }
        }
    }

    @Override
    public void onBackPressed() {
        final StateCallback callback = docsFragment;
        if (!callback.isReady()) {
            IntentHelper.openDocList(this);
            finish();
        } else if (!isFinishing()) {
            callback.reset();
        }
    }

    private void setupFragment(Bundle savedInstance) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (savedInstance == null) {
            docsFragment = DocsFragment.newInstance();
        } else {
            docsFragment = (DocsFragment) fm.findFragmentByTag(fragmentTag);
        }
        // Runs before the fragment is added, so the fragment has its doc name before it is
        // attached.
        handleIntent(getIntent());
        ft.replace(R.id.fragment_container, docsFragment, fragmentTag);
        ft.commit();
    }

    private void handleIntent(Intent intent) {
        // Skipped when the fragment is null, for example when a restore finds nothing under the
        // tag.
        if (intent != null && docsFragment != null) {
            rootPath = intent.getStringExtra("/DOC_ROOT_PATH");
            docsFragment.setDocName(rootPath);
            LogUtils.logWarning("xm-DocRootPath", "** " + rootPath);
        }
    }
}
