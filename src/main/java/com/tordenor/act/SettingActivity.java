/*
 * Settings screen with a privacy entry and a notification switch. The switch starts from the
 * stored preference. Each user toggle starts or stops the notification service through
 * IntentHelper and then stores the new state in AppPrefs.
 */
package com.tordenor.act;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.cootek.business.base.BBaseActivity;
import com.cootek.business.bbase;
import com.tordenor.UsageRecorder;
import com.tordenor.tips.TitleDelegate;
import com.tordenor.util2.AppPrefs;
import com.tordenor.util2.IntentHelper;
import com.document.pdf.scanner.docscan.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingActivity extends BBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SwitchButton switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so each return to this screen counts again.
        UsageRecorder.recordJoined("/APP/SETTING_SHOW");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy: {
                // Opens the privacy settings page of the consent component, then logs the tap.
                bbase.gdprV2().startToSettingPage(this);
                UsageRecorder.recordJoined("/APP/SETTING_PRIVACY");
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.btn_switch) {
            if (isChecked) {
                IntentHelper.startNotificationService(this);
            } else {
                IntentHelper.stopNotificationService(this);
            }
            // The preference is written after the service call, so it follows the switch whether
            // it was turned on or off.
            AppPrefs.setNotificationStatus(isChecked);
        }
    }

    private void initViews() {
        findViewById(R.id.tv_privacy).setOnClickListener(this);

        boolean enabled = AppPrefs.getNotificationStatus();
        switchButton = findViewById(R.id.btn_switch);
        // Setting the stored state without an event keeps startup from starting or stopping the
        // service; the listener is attached only afterwards, in bindListeners.
        switchButton.setCheckedImmediatelyNoEvent(enabled);

        new TitleDelegate(this).showBackButton().setTitle(R.string.setting);
    }

    private void bindListeners() {
        switchButton.setOnCheckedChangeListener(this);
    }
}
