/*
 * Builds the exit page's view; the ad delegate bound to the material view loads the exit slot's ad
 * in onCreateView and releases it in onDestroyView.
 */
package com.tordenor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cootek.business.base.BBaseFragment;
import com.cootek.business.bbase;
import com.cootek.business.func.hades.BBaseMaterialViewCompat;
import com.tordenor.ad.ScannerGGDelegate;
import com.tordenor.ad.template.AdLayoutOne;
import com.document.pdf.scanner.docscan.R;

/**
 * The page shown on leaving the home screen: the exit ad slot and a button that leaves the app.
 */
public class AppExitFragment extends BBaseFragment {

    private BBaseMaterialViewCompat materialView;
    /**
     * Created in onCreateView and used again in onDestroyView, so destroying the view relies on
     * creation having run.
     */
    private ScannerGGDelegate adDelegate;

    public static AppExitFragment newInstance() {
        return new AppExitFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_exit, container, false);
        rootView.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        materialView = rootView.findViewById(R.id.material_native);
        // The ad id comes from the account's exit material config; the delegate draws into
        // materialView.
        adDelegate = new ScannerGGDelegate(bbase.account().getMaterial().getExit().getDavinciId(),
                materialView, "/APP/EXIT_AD_CLOSE");
        adDelegate.loadAd(new AdLayoutOne());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super.onDestroyView, with the same view and this class's simple name.
        adDelegate.destroyMaterial(materialView, AppExitFragment.class.getSimpleName());
    }
}
