// Stands in for the cootek business SDK's ad manager (bbase.hades()): loading is always allowed and
// an ad is a local placeholder: the template's root view with placeholder text, or a plain "Ad"
// text; nothing is fetched.
package com.cootek.business.func.hades;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobutils.android.mediation.api.ICustomMaterialView;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.OnMaterialClickListener;
import com.mobutils.android.mediation.compat.MaterialViewCompat;

public class HadesManager {
    public interface OnCheckCanLoadCallBack {
        void OnSuccess();

        void OnTokenFail();

        void OnError();
    }

    public interface OnEmbeddedMaterialFetchCallback {
        void onSuccess(IEmbeddedMaterial material);

        void onFailed();
    }

    public void checkCanLoad(OnCheckCanLoadCallBack callBack) {
        callBack.OnSuccess();
    }

    public void showEmbeddedUseBBase(int placementId, BBaseMaterialViewCompat container, ICustomMaterialView template,
                                     final OnMaterialClickListener clickListener, OnEmbeddedMaterialFetchCallback callback) {
        View root = template.getRootView();
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        container.removeAllViews();
        container.addView(root);
        if (template.getTitleView() instanceof TextView) {
            ((TextView) template.getTitleView()).setText("Ad");
        }
        if (template.getDescriptionView() instanceof TextView) {
            ((TextView) template.getDescriptionView()).setText("Sponsored content");
        }
        View cta = template.getCTAView();
        if (cta != null) {
            cta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onMaterialClick();
                }
            });
        }
        callback.onSuccess(new IEmbeddedMaterial() {
        });
    }

    public void showEmbeddedUseTemplate(int placementId, MaterialViewCompat container, BBaseTemplate template) {
        TextView text = new TextView(container.getContext());
        text.setText("Ad");
        container.removeAllViews();
        container.addView(text);
    }

    public void requestMaterialBySourceName(int placementId) {
    }

    public void destroy(IEmbeddedMaterial material) {
    }

    public boolean hadesShown() {
        return false;
    }
}
