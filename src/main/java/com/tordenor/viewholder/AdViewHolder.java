/*
 * A list row that hosts one ad. loadAd hides the ad view, builds a ScannerGGDelegate with this
 * holder as its listener and loads it into the AdLayoutOne template. The view becomes visible only
 * when onLoaded fires and is hidden again on onFailed.
 */
package com.tordenor.viewholder;

import android.view.View;

import com.cootek.business.func.hades.BBaseMaterialViewCompat;
import com.tordenor.ad.AdMaterials;
import com.tordenor.ad.ScannerGGDelegate;
import com.tordenor.ad.template.AdLayoutOne;
import com.document.pdf.scanner.docscan.R;

public class AdViewHolder extends BaseViewHolder2 implements ScannerGGDelegate.Listener {

    private ScannerGGDelegate adController;
    BBaseMaterialViewCompat adView;

    public AdViewHolder(View itemView) {
        super(itemView);
        adView = itemView.findViewById(R.id.adView);
    }

    /**
     * Each call replaces the previous delegate reference with a new one; the view stays hidden
     * until the load reports back.
     */
    public void loadAd() {
        adView.setVisibility(View.GONE);
        adController = new ScannerGGDelegate(AdMaterials.DavinciIds.getDavinciId5(), adView, "/APP/SCAN_AD_CLOSE", this);
        adController.loadAd(new AdLayoutOne());
    }

    @Override
    public void onLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed() {
        adView.setVisibility(View.GONE);
    }
}
