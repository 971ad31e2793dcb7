/*
 * Ad template bound to the template_ad_1 layout. It adds lookups for the ad-choice container, the
 * opt-out image and the brand-logo image to the shared lookups in BaseAdView. Each image getter
 * returns null when its id is absent from the layout.
 */
package com.tordenor.ad.template;

import android.view.View;
import android.widget.ImageView;

import com.document.pdf.scanner.docscan.R;

public class AdLayoutOne extends BaseAdView {
    public AdLayoutOne() {
        this(R.layout.template_ad_1);
    }

    public AdLayoutOne(int layoutId) {
        super(R.layout.template_ad_1);
    }

    @Override
    public View getAdChoiceView() {
        return findView(R.id.fl_ad_choice);
    }

    @Override
    public ImageView getOptOutView() {
        View view = findView(R.id.opt_out_view);
        return view == null ? null : (ImageView) view;
    }

    @Override
    public ImageView getFlurryBrandLogo() {
        View view = findView(R.id.flurry_brand_logo);
        return view == null ? null : (ImageView) view;
    }
}
