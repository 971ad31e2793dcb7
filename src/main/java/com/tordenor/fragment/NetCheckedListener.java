/*
 * Settings switch handler for the grid overlay. It stores the choice both as netEnabled, which
 * reportCameraStats reads, and as the "1"/"0" netFlag sent with single-photo edits, then toggles
 * the grid view, records the choice and closes the settings popup.
 */
package com.tordenor.fragment;

import android.view.View;
import android.widget.CompoundButton;

import com.tordenor.UsageRecorder;

class NetCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DocsFragment docsFragment;

    NetCheckedListener(DocsFragment fragment) {
        this.docsFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.docsFragment.netEnabled = isChecked;
        UsageRecorder.recordJoined("/APP/DOC_SCAN_NET", this.docsFragment.netEnabled?"1":"0");
        this.docsFragment.netFlag = this.docsFragment.netEnabled?"1":"0";
        this.docsFragment.netGridView.setVisibility(this.docsFragment.netEnabled?View.VISIBLE:View.GONE);
        this.docsFragment.settingPopup.dismiss();
    }
}
