// Stands in for the cootek business SDK's BBaseMainBaseActivity: the main screen's base; on back,
// when the subclass enables the exit material, it shows the exit page (the fragment of the
// provider set through bbase.material().exit()) over the content instead of leaving; a second
// back leaves.
package com.cootek.business.base;

import android.support.v4.app.FragmentManager;

import com.cootek.business.bbase;
import com.cootek.business.func.exit.ExitFragmentProvider;

public class BBaseMainBaseActivity extends BBaseActivity {
    private static final String EXIT_TAG = "bbase_exit_material";

    protected boolean isExitMaterialEnable() {
        return false;
    }

    protected AccountConfig.MaterialBean exitMaterial() {
        return null;
    }

    protected int exitMaterialDelayLoadtime() {
        return 0;
    }

    public boolean isAutoShowExitMaterial() {
        return false;
    }

    @Override
    public void onBackPressed() {
        ExitFragmentProvider provider = bbase.material().exit().getExitFragmentProvider();
        FragmentManager fm = getSupportFragmentManager();
        if (isAutoShowExitMaterial() && isExitMaterialEnable() && provider != null
                && fm.findFragmentByTag(EXIT_TAG) == null) {
            fm.beginTransaction().add(android.R.id.content, provider.getExitFragment(), EXIT_TAG).commit();
        } else {
            super.onBackPressed();
        }
    }
}
