/*
 * Hosts the scan and create history lists as two tabs of a ViewPager, with a native ad view below
 * them. The "scan" extra defaults to true; when it is false, each onResume moves to the second
 * tab. The EventBus subscription is live only between onStart and onStop, and a Placeholder event
 * during that time hides the ad. A fragment that reports a selected position through
 * onPositionSelected closes this screen with result code 111 and that position under
 * "actionExtra".
 */
package com.tordenor.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cootek.business.base.BBaseActivity;
import com.cootek.business.func.hades.BBaseMaterialViewCompat;
import com.tordenor.adapter.HistoryPagerAdapter;
import com.tordenor.bean.placeholder.Placeholder;
import com.tordenor.ad.AdMaterials;
import com.tordenor.ad.ScannerGGDelegate;
import com.tordenor.ad.template.AdLayoutOne;
import com.tordenor.fragment.history.OnPositionSelectedListener;
import com.tordenor.util2.ActivityHelper;
import com.document.pdf.scanner.docscan.R;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryActivity extends BBaseActivity implements View.OnClickListener, OnPositionSelectedListener {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private boolean fromScan;
    private ScannerGGDelegate adManager;
    private BBaseMaterialViewCompat nativeAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Read before initViews, and reused on every resume to choose the tab.
        fromScan = getIntent().getBooleanExtra("scan", true);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchasePremium(Placeholder event) {
        if (adManager != null) {
            adManager.hideView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        findViewById(R.id.iv_setting).setOnClickListener(this);// 返回
        // The clear label forwards its taps to the clear icon, so both run the same handler.
        findViewById(R.id.tv_history_clear_label).setOnClickListener(this);
        viewPager = findViewById(R.id.vp_history_home);
        viewPager.setAdapter(new HistoryPagerAdapter(getSupportFragmentManager(), this));
        String[] tabNames = new String[]{getResources().getString(R.string.scan), getResources().getString(R.string.create)};
        tabLayout = findViewById(R.id.tab_layout);
        // The tab titles are given in the same order as the pager pages: scan first, then create.
        tabLayout.setViewPager(viewPager, tabNames);
        nativeAdView = findViewById(R.id.material_native);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!fromScan) {
            // This runs on every resume, so coming back to this screen returns it to the create
            // tab whenever fromScan is false.
            viewPager.setCurrentItem(1);
        }
        loadAd();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_setting) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_history_clear_label) {
            findViewById(R.id.iv_history_clear).performClick();
        }
    }

    private void loadAd() {
        // The delegate is created once and reused, but a load is requested on every resume.
        if (adManager == null) {
            adManager = new ScannerGGDelegate(AdMaterials.DavinciIds.getDavinciId2(), nativeAdView, "/APP/SCAN_AD_CLOSE");
        }
        adManager.loadAd(new AdLayoutOne());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            // Releases the ad view only when a delegate was created, which happens on the first
            // resume.
            adManager.destroyMaterial(nativeAdView, HistoryActivity.class.getSimpleName());
        }
    }

    @Override
    public void onPositionSelected(int position) {
        Intent data = new Intent();
        data.putExtra("actionExtra", position);
        // The position is sent back under a custom result code, 111, rather than RESULT_OK.
        setResult(111, data);
        finish();
    }
}
