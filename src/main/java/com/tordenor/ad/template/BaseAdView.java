/*
 * Inflates one ad layout at construction and exposes its parts to the mediation library by fixed
 * view ids. Any layout used with a subclass must therefore use those ids for the title, icon,
 * image, description, button and tag. Lookups go through findView and yield null for an id the
 * layout lacks. Subclasses choose the layout and may supply the ad-choice view, which is null
 * here.
 */
package com.tordenor.ad.template;

import android.view.LayoutInflater;
import android.view.View;

import com.cootek.business.bbase;
import com.document.pdf.scanner.docscan.R;
import com.mobutils.android.mediation.api.ICustomMaterialView;

public abstract class BaseAdView implements ICustomMaterialView {
    private View rootView;

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public View getTitleView() {
        return findView(R.id.title);
    }

    @Override
    public View getIconView() {
        return findView(R.id.icon);
    }

    @Override
    public View getBannerView() {
        return findView(R.id.image);
    }

    @Override
    public View getDescriptionView() {
        return findView(R.id.description);
    }

    @Override
    public View getCTAView() {
        return findView(R.id.button);
    }

    @Override
    public View getAdChoiceView() {
        return null;
    }

    private View.OnClickListener clickListener;

    /**
     * The layout must contain iv_close, and the listener fires when that close view is tapped.
     */
    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
        rootView.findViewById(R.id.iv_close).setOnClickListener(clickListener);
    }

    public BaseAdView(int layoutId) {
        rootView = LayoutInflater.from(bbase.app()).inflate(layoutId, null);
    }

    @Override
    public View getAdTagView() {
        return findView(R.id.tv_tag);
    }

    protected View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
