/*
 * Launch screen that fires a diversion trigger and an ad slot request, then runs the consent flow.
 * Once consent is processed, it waits 500 ms, opens DocListActivity and finishes itself. If the
 * user cancels the flow, the splash simply finishes. The consent wrapper is told when this launch
 * activity starts and when it is destroyed.
 */
package com.tordenor.act;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.cootek.business.base.BBaseLaunchActivity;
import com.cootek.business.bbase;
import com.cootek.privacywrapper.GdprWrapper;
import com.tordenor.ad.ScannerGGDelegate;
import com.document.pdf.scanner.docscan.R;
import com.evrelia.common.thread.MainThreadRunner;

public class SplashActivity extends BBaseLaunchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        bbase.ezalter().triggerDiversion("DIV_REALTIME_UPLOAD");

        ScannerGGDelegate.requestSlot0();
        showGdpr();
    }

    private void goToDocList() {
        Intent intent = new Intent(this, DocListActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back does not return to it.
        finish();
    }

    private void showGdpr() {
        GdprWrapper.Companion.getInstance(this).tryShowingGdpr(this, this, new GdprWrapper.OnDefaultGdprListener() {
            @Override
            public void onGdprProcessed() {
                scheduleNavigation();
            }

            @Override
            public void onCancel() {
                // isDestroyed exists only from API 17, so older devices check isFinishing alone; a
                // splash that is already going away is not finished twice.
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()))
                    return;
                finish();
            }

            @Override
            public void onClickLink() {
            }
        });
    }

    private void scheduleNavigation() {
        MainThreadRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A user who backed out in the meantime is not taken to the doc list.
                if (!isFinishing()) {
                    goToDocList();
                }
            }
        }, 500L);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GdprWrapper.Companion.getInstance(this).onLaunchStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GdprWrapper.Companion.getInstance(this).onLaunchDestory();
    }
}
