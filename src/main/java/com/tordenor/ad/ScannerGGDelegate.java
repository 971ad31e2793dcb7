/*
 * Drives one embedded ad slot inside a material view. loadAd checks its input and premium status,
 * records a feature page view, then asks the hades service whether a load may happen. On success,
 * showEmbedded puts a click listener on the ad template and shows the embedded ad. The fetch
 * callback then reports to the optional Listener, destroys any material already tagged on the
 * view, and tags the new one. The static requestSlot methods request materials by the Davinci ids
 * at indexes 0 to 3.
 */
package com.tordenor.ad;

import android.view.View;

import com.cootek.business.bbase;
import com.cootek.business.func.hades.BBaseMaterialViewCompat;
import com.cootek.business.func.hades.HadesManager;
import com.tordenor.ad.template.BaseAdView;
import com.tordenor.premium.PremiumManager;
import com.tordenor.util2.Assertions;
import com.tordenor.util2.LogUtils;
import com.document.pdf.scanner.docscan.R;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.OnMaterialClickListener;

public class ScannerGGDelegate {

    public interface Listener {

        void onLoaded();
        void onFailed();
    }

    /**
     * Package-private so that AdClickListener can record it when the ad is clicked.
     */
    String sourceName;
    private BaseAdView adCallback;
    private int adPosition;
    /**
     * Optional; when it is null, load results are not reported to anyone.
     */
    private Listener listener;

    private final BBaseMaterialViewCompat materialView;

    public ScannerGGDelegate(int adPosition, BBaseMaterialViewCompat materialView, String sourceName) {
        this(adPosition, materialView, sourceName, null);
    }

    public ScannerGGDelegate(int adPosition, BBaseMaterialViewCompat materialView, String sourceName, Listener listener) {
        this.adPosition = adPosition;
        this.materialView = materialView;
        this.sourceName = sourceName;
        this.listener = listener;
    }

    /**
     * Replaces the click listener on the given ad view with one bound to this delegate, so adView
     * must not be null.
     */
    public void setCallback(BaseAdView adView) {
        adCallback = adView;
        adCallback.setClickListener(new AdClickListener(this));
    }

    private String getLogTag() {
        return "vz-ScannerGGDelegate-" + adPosition;
    }

    public void hideView() {
        materialView.setVisibility(View.GONE);
    }

    /**
     * Only a material stored under the ad_view_ad_tag key is destroyed. The tag itself is left in
     * place, so callers overwrite it afterwards, as onSuccess does.
     */
    public void destroyMaterial(BBaseMaterialViewCompat view, String tag) {
        if (view == null) {
            return;
        }

        Object attachedMaterial = view.getTag(R.id.ad_view_ad_tag);
        if (attachedMaterial != null) {
            IEmbeddedMaterial embeddedMaterial = (IEmbeddedMaterial )attachedMaterial;
            bbase.hades().destroy(embeddedMaterial);
            LogUtils.logWarning(ScannerGGDelegate.class.getSimpleName(), "destroy material ==>" + tag);
        }
    }

    private void showEmbedded(BaseAdView baseAdView) {
        LogUtils.logError(getLogTag(), "onShowEmbedded" + baseAdView);
        setCallback(baseAdView);
        // adCallback was just set by setCallback, so it is the same view that was passed in.
        bbase.hades().showEmbeddedUseBBase(adPosition, materialView, adCallback, new OnMaterialClickListener() {
            @Override
            public void onMaterialClick() {
                bbase.usage().recordADClick(adPosition);
                LogUtils.logError(getLogTag(), "show->onMaterialClick");
            }
        }, new HadesManager.OnEmbeddedMaterialFetchCallback() {
            @Override
            public void onSuccess(IEmbeddedMaterial embeddedMaterial) {
                if (listener != null) {
                    listener.onLoaded();
                }
                // The old material is destroyed before the tag is overwritten. In the other order,
                // the newly fetched material would be destroyed instead.
                destroyMaterial(materialView, ScannerGGDelegate.class.getSimpleName());
                materialView.setTag(R.id.ad_view_ad_tag, embeddedMaterial);
            }

            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /**
     * adPosition must be positive and adView non-null; otherwise Assertions.fail is called and
     * nothing loads. Premium users get no ad and no page-view record. Token failure and errors
     * from checkCanLoad are only logged, so Listener hears nothing in those cases.
     */
    public void loadAd(final BaseAdView adView) {
        LogUtils.logError(getLogTag(), "show1 " + adPosition);

        if (adPosition <= 0 || adView == null) {
            Assertions.fail();
            return;
        }

        if (PremiumManager.getInstance().isPremiumUser()) {
            LogUtils.logWarning("xm-VIP", "I'm vip");
            return;
        }

        // Recorded before the load check, so every attempt by a non-premium user is counted, even
        // when no ad ends up shown.
        bbase.usage().recordADFeaturePv(adPosition);

        bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {
                LogUtils.logError(getLogTag(), "OnSuccess " + adPosition);
                showEmbedded(adView);
            }

            @Override
            public void OnTokenFail() {
                LogUtils.logWarning(getLogTag(), "OnTokenFail " + adPosition);
            }

            @Override
            public void OnError() {
                LogUtils.logWarning(getLogTag(), "OnError " + adPosition);
            }
        });
    }

    /**
     * Each requestSlot method reads the Davinci id of the material at its index and requests it;
     * nothing is shown in a view here.
     */
    public static void requestSlot0() {
        bbase.hades().requestMaterialBySourceName(AdMaterials.DavinciIds.getDavinciId0());
    }

    public static void requestSlot1() {
        bbase.hades().requestMaterialBySourceName(AdMaterials.DavinciIds.getDavinciId1());
    }

    public static void requestSlot2() {
        bbase.hades().requestMaterialBySourceName(AdMaterials.DavinciIds.getDavinciId2());
    }

    public static void requestSlot3() {
        bbase.hades().requestMaterialBySourceName(AdMaterials.DavinciIds.getDavinciId3());
    }

}
