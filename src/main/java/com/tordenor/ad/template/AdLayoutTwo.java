/*
 * Ad template bound to template_ad_2 by default. It adds lookups for the ad-choice, opt-out and
 * brand-logo views, each returning null when its id is missing.
 */
package com.tordenor.ad.template;

import android.view.View;
import android.widget.ImageView;

import com.document.pdf.scanner.docscan.R;

public class AdLayoutTwo extends BaseAdView {

    public AdLayoutTwo() {
        this(R.layout.template_ad_2);
    }

    /**
     * Lets a caller supply another layout, which must use the same view ids for these lookups to
     * find anything.
     */
    public AdLayoutTwo(int layoutId) {
        super(layoutId);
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
