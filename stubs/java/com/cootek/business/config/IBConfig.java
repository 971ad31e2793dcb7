// Stands in for the cootek business SDK's IBConfig: the settings the app gives the SDK.
package com.cootek.business.config;

import com.android.utils.hades.sdk.IconAssist;
import com.cootek.business.daemon.IBBasePolling;
import com.cootek.tark.privacy.IRegionURL;

import java.util.ArrayList;
import java.util.HashMap;

public interface IBConfig {
    String getApplicationId();

    String targetAppBuildTime();

    boolean isDebugMode();

    boolean isVip();

    IBBasePolling getBBasePolling();

    HashMap<Integer, String> getBackupMediationConfigs();

    HashMap<Integer, String> getBackupFunctionConfigs();

    String getFeedBackEmailAddress();

    IRegionURL getPrivacyPolicyURL();

    IRegionURL getUserAgreementURL();

    String getAppName();

    void allowPersonalizedUsageCollect(boolean allow);

    boolean useTokenV2();

    boolean enableIconFeature();

    IconAssist getIconAssist();

    ArrayList<String> getValidPublicKey();

    String getLoginToken();
}
