/*
 * Base for home pages that carry a native ad in a material_native slot of their content view. It
 * tracks resumed from the lifecycle and visibleToUser from the pager's visibility hint, and
 * reports the page as shown only when both hold, firing onShowChanged once per change. Ads load on
 * resume or on becoming visible, through a delegate created once per content view and destroyed
 * with it. A Placeholder event on the bus hides the ad while the page is started.
 */
package com.tordenor.fragment;

import android.view.View;

import com.cootek.business.base.BBaseFragment;
import com.cootek.business.func.hades.BBaseMaterialViewCompat;
import com.tordenor.ad.ScannerGGDelegate;
import com.tordenor.ad.template.AdLayoutOne;
import com.tordenor.ad.template.BaseAdView;
import com.tordenor.bean.placeholder.Placeholder;
import com.tordenor.util2.LogUtils;
import com.document.pdf.scanner.docscan.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class HomeGGFg extends BBaseFragment {
    private BBaseMaterialViewCompat materialView;
    private ScannerGGDelegate materialHelper;
    private View contentView;
    private boolean resumed;
    private boolean shown;
    /**
     * Starts false, so a page that never gets setUserVisibleHint(true) loads no ad and never
     * counts as shown.
     */
    private boolean visibleToUser;

    protected void setContentView(View contentView) {
        this.contentView = contentView;
    }

    private void showMaterial() {
        LogUtils.logError("vz-HomeGGFg", "showMaterial1 " + getClass().getSimpleName());
        // Requires setContentView to have been called and the page to be visible; otherwise the
        // call is dropped.
        if (!visibleToUser || contentView == null) {
            return;
        }
        // The delegate is built once per view and reused, but each call still asks it to load a
        // fresh ad view.
        if (materialHelper == null) {
            materialView = contentView.findViewById(R.id.material_native);
            materialHelper = new ScannerGGDelegate(getPlacementId(), materialView, getCloseEvent());
        }
        LogUtils.logError("vz-HomeGGFg", "showMaterial2");
        materialHelper.loadAd(createAdView());
    }

    protected BaseAdView createAdView() {
        return new AdLayoutOne();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so an event posted while the page is stopped
        // is not received.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchasePremium(Placeholder event) {
        if (materialHelper != null) {
            materialHelper.hideView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        showMaterial();
        resumed = true;
        updateShowState();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateShowState();
    }

    // The page counts as shown only while it is both resumed and visible to the user.
    private void updateShowState() {
        // For example, the pager hints visible while the page is paused, so nothing fires;
        // onResume then sets resumed and onShowChanged(true) fires once, and onPause later fires
        // false.
        if (resumed && visibleToUser) {
            if (!shown) {
                onShowChanged(true);
                shown = true;
            }
        } else {
            if (shown) {
                onShowChanged(false);
                shown = false;
            }
        }
    }

    protected void onShowChanged(boolean val) {
        LogUtils.logError("vz-HomeGGFg", "onShow " + val + "#" + getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        updateShowState();
        if (isVisibleToUser) {
            showMaterial();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (materialHelper != null) {
            materialHelper.destroyMaterial(materialView, getClass().getSimpleName());
            // Cleared so a recreated view gets a new delegate bound to its own slot; contentView
            // is cleared for the same reason.
            materialHelper = null;
        }
        contentView = null;
        LogUtils.logError("vz-HomeGGFg", "onDestroyView" + getClass().getSimpleName());
    }

    protected abstract int getPlacementId();

    protected abstract String getCloseEvent();
}
