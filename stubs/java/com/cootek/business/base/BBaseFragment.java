// Stands in for the cootek business SDK's BBaseFragment: the base of the app's fragments.
package com.cootek.business.base;

import android.support.v4.app.Fragment;

public class BBaseFragment extends Fragment {
}
