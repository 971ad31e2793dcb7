// Stands in for the cootek business SDK's exit-material page provider: gives the fragment that
// BBaseMainBaseActivity shows on back (the app passes AppExitFragment::newInstance).
package com.cootek.business.func.exit;

import android.support.v4.app.Fragment;

public interface ExitFragmentProvider {
    Fragment getExitFragment();
}
