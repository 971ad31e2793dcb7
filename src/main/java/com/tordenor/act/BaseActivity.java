/*
 * Base screen that calls ActivityHelper.init on each activity before the inherited onCreate runs.
 */
package com.tordenor.act;

import android.os.Bundle;

import com.cootek.business.base.BBaseActivity;
import com.tordenor.util2.ActivityHelper;

public class BaseActivity extends BBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(this);
        super.onCreate(savedInstanceState);
    }
}
