// Stands in for the ad mediation SDK's OnMaterialClickListener: told when an ad is clicked.
package com.mobutils.android.mediation.api;

public interface OnMaterialClickListener {
    void onMaterialClick();
}
