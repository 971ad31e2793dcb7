/*
 * Settings switch handler for the level overlay: it stores the flag that reportCameraStats reads,
 * shows or hides the level view, records the choice and closes the settings popup.
 */
package com.tordenor.fragment;

import android.widget.CompoundButton;

import com.tordenor.UsageRecorder;

class LevelCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DocsFragment docsFragment;

    LevelCheckedListener(DocsFragment fragment) {
        this.docsFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.docsFragment.levelEnabled = isChecked;
        this.docsFragment.levelView.setProVisibility(isChecked);
        UsageRecorder.recordJoined("/APP/DOC_SCAN_GYRO", isChecked?"1":"0");
        this.docsFragment.settingPopup.dismiss();
    }
}
