// Stands in for the cootek business SDK's BBaseMaterialViewCompat: the container an ad is shown in.
package com.cootek.business.func.hades;

import android.content.Context;
import android.util.AttributeSet;

import com.mobutils.android.mediation.compat.MaterialViewCompat;

public class BBaseMaterialViewCompat extends MaterialViewCompat {
    public BBaseMaterialViewCompat(Context context) {
        super(context);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
