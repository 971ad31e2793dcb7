/*
 * The create page: five icons each map to a code content type, and a tap opens the editor for that
 * type and records a usage event carrying the type. Through HomeGGFg it also shows a native ad in
 * the layout's material slot, built from the second ad template. It records a show event each time
 * the page becomes shown.
 */
package com.tordenor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordenor.UsageRecorder;
import com.tordenor.ad.AdMaterials;
import com.tordenor.ad.template.AdLayoutTwo;
import com.tordenor.ad.template.BaseAdView;
import com.tordenor.constants.TypeEnum;
import com.tordenor.util2.IntentHelper;
import com.document.pdf.scanner.docscan.R;

public class EncodeEntranceFragment extends HomeGGFg implements View.OnClickListener {
    private View rootView;

    public static EncodeEntranceFragment newInstance() {
        return new EncodeEntranceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_encode_entrance, container, false);
        // Hands the view to HomeGGFg, which needs it to find the ad slot; without it no ad is
        // loaded.
        setContentView(rootView);
        initClickListeners();
        return rootView;
    }

    @Override
    protected BaseAdView createAdView() {
        return new AdLayoutTwo();
    }

    @Override
    public void onClick(View v) {
        handleTypeSelected(v.getId());
    }

    private void handleTypeSelected(int id) {
        // Stays null for any id not listed below, and such clicks do nothing.
        TypeEnum type = null;
        switch (id) {
            case R.id.icon_text_link:
                type = TypeEnum.URI;
                break;
            case R.id.icon_text_text:
                type = TypeEnum.TEXT;
                break;
            case R.id.icon_text_contact:
                type = TypeEnum.ADDRESSBOOK;
                break;
            case R.id.icon_text_phone:
                type = TypeEnum.TEL;
                break;
            case R.id.icon_text_email:
                type = TypeEnum.EMAIL_ADDRESS;
                break;
        }
        if (type != null) {
            IntentHelper.openEditDefault(getActivity(), type);
            UsageRecorder.recordJoined("/APP/CREATE_TYPE_CLICK", type.toString());
        }
    }

    @Override
    protected void onShowChanged(boolean val) {
        super.onShowChanged(val);
        // Only the change to shown is recorded; becoming hidden records nothing.
        if (val) {
            UsageRecorder.recordJoined("/APP/CREATE_SHOW");
        }
    }

    /**
     * All five icons share this fragment as their listener, and onClick tells them apart by view
     * id.
     */
    private void initClickListeners() {
        rootView.findViewById(R.id.icon_text_link).setOnClickListener(this);
        rootView.findViewById(R.id.icon_text_text).setOnClickListener(this);
        rootView.findViewById(R.id.icon_text_contact).setOnClickListener(this);
        rootView.findViewById(R.id.icon_text_phone).setOnClickListener(this);
        rootView.findViewById(R.id.icon_text_email).setOnClickListener(this);

    }

    @Override
    protected int getPlacementId() {
        return AdMaterials.DavinciIds.getDavinciId3();
    }

    @Override
    protected String getCloseEvent() {
        return "/APP/CREATE_AD_CLOSE";
    }
}
