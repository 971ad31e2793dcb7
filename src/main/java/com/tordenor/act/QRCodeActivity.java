/*
 * Hosts a single CodeFragment in the fragment container under a fixed tag. On first creation it
 * makes a new fragment. After a restore it looks up, by that tag, the fragment the FragmentManager
 * brought back, and replaces the container with it again.
 */
package com.tordenor.act;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tordenor.fragment.CodeFragment;
import com.document.pdf.scanner.docscan.R;

public class QRCodeActivity extends BaseActivity {

    private final String fragmentTag = CodeFragment.class.getSimpleName();
    private CodeFragment codeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        showFragment(savedInstanceState);
    }

    private void showFragment(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (savedInstanceState == null) {
            codeFragment = new CodeFragment();
        } else {
            codeFragment = (CodeFragment) fm.findFragmentByTag(fragmentTag);
        }
        ft.replace(R.id.fragment_container, codeFragment, fragmentTag);
        ft.commit();
    }

}
