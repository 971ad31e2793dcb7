/*
 * Supplies the app-specific values that BaseAppDelegate and the IBConfig interface ask for:
 * application id, launcher icon, build time string, premium status, feedback address, per-region
 * policy and terms links, app name, and the launcher-icon and shortcut details. Most methods
 * return fixed values, while isVip asks PremiumManager on each call and getAppName reads a string
 * resource. onCreate and onAppReady extend the base class steps. onAppReady runs inside the base
 * class's main-process setup, after the preference store is initialized and before billing.
 */
package com.evrelia.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.utils.hades.sdk.IconAssist;
import com.cootek.business.daemon.IBBasePolling;
import com.cootek.tark.privacy.IRegionURL;
import com.tordenor.act.SplashActivity;
import com.tordenor.premium.PremiumManager;
import com.tordenor.util2.AppPrefs;
import com.document.pdf.scanner.docscan.R;
import com.evrelia.common.base.BaseAppDelegate;

import java.util.ArrayList;
import java.util.HashMap;

public class DocScanAppDelegate extends BaseAppDelegate {
    @Override
    public void onCreate() {
        // The base class runs its startup here first, including SDK setup in the main process,
        // before the log line below.
        super.onCreate();
        // Same check the base class uses to gate SDK setup, so other processes of the app skip the
        // log.
        if (isMainProcess()) {
            Log.i("MainIconDelegate", "onCreate");
        }
    }

    @Override
    public String getApplicationId() {
        return "com.document.pdf.scanner.docscan";
    }

    @Override
    protected int getIconRes() {
        // The base class passes this resource to bbase's push setup as the notification icon, so
        // it must be valid as early as initBBase.
        return R.mipmap.ic_launcher;
    }

    @Override
    public String targetAppBuildTime() {
        return "20190523002449";
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isVip() {
        // Premium status is read again on every call, so a change is seen the next time this is
        // asked, with nothing cached here.
        return PremiumManager.getInstance().isPremiumUser();
    }

    @Override
    public IBBasePolling getBBasePolling() {
        return new IBBasePolling() {
            @Override
            public void pollingAction() {

            }

            @Override
            public void pollingActionByDay(boolean b) {

            }
        };
    }

    @Override
    protected void onAppReady() {
        super.onAppReady();
        // Clears the first-launch flag on the first main-process start, so later starts read
        // false; the check skips the write once it is already cleared.
        if (AppPrefs.isFirstLaunch()) {
            AppPrefs.setFirstLaunch(false);
        }
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        return null;
    }

    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return null;
    }

    @Override
    public String getFeedBackEmailAddress() {
        return "feedback@mail.example";
    }

    @Override
    public IRegionURL getPrivacyPolicyURL() {
        // A new anonymous instance is built on every call, and all four regions get the same
        // privacy link.
        return new IRegionURL() {
            @Override
            public String getCN() {
                return "https://policy.example/privacy";
            }

            @Override
            public String getUS() {
                return "https://policy.example/privacy";
            }

            @Override
            public String getEEA() {
                return "https://policy.example/privacy";
            }

            @Override
            public String getOther() {
                return "https://policy.example/privacy";
            }
        };
    }

    @Override
    public IRegionURL getUserAgreementURL() {
        // Same pattern for the terms link, with one link for every region.
        return new IRegionURL() {
            @Override
            public String getCN() {
                return "https://policy.example/terms";
            }

            @Override
            public String getUS() {
                return "https://policy.example/terms";
            }

            @Override
            public String getEEA() {
                return "https://policy.example/terms";
            }

            @Override
            public String getOther() {
                return "https://policy.example/terms";
            }
        };
    }

    @Override
    public String getAppName() {
        // Read from resources rather than fixed, so the name follows the device locale.
        return getString(R.string.app_name);
    }

    @Override
    public void allowPersonalizedUsageCollect(boolean b) {

    }

    @Override
    public boolean useTokenV2() {
        return false;
    }

    @Override
    public boolean enableIconFeature() {
        // Returned as true, so the icon feature is reported as on; the IconAssist below supplies
        // its components.
        return true;
    }

    @Override
    public IconAssist getIconAssist() {
        // Describes two launcher entry points and the home-screen shortcut: an alias activity
        // named by string, the splash activity named by class, and the shortcut's id, icon, label
        // and intent.
        return new IconAssist() {
            @Override
            public ComponentName getAliasComponent(Context context) {
                // The alias is named by a class-name string, so renaming that activity is not
                // caught at compile time and this string must be changed to match.
                return new ComponentName(context, "com.tordenor.act.AliasLaunchActivity");
            }

            @Override
            public ComponentName getLauncherComponent(Context context) {
                return new ComponentName(context, SplashActivity.class);
            }

            @Override
            public boolean shouldHideIcon(Context context) {
                // Always false, so this assist never asks for the icon to be hidden.
                return false;
            }

            @Override
            public String getShortcutId() {
                // Android identifies a shortcut by its id, so keeping this string fixed keeps it
                // the same shortcut from one release to the next.
                return "shortcut-docscanner";
            }

            @Override
            public int getShortcutIcon() {
                return R.mipmap.ic_launcher;
            }

            @Override
            public String getShortcutLabel(Context context) {
                return context.getString(R.string.app_name);
            }

            @Override
            public Intent getShortcutIntent(Context context) {
                // Uses ACTION_MAIN with a custom-scheme URI instead of an explicit component, so
                // the activity that declares that scheme handles the tap.
                Intent in = new Intent(Intent.ACTION_MAIN, Uri.parse("docscanner://launchactivity"));
                // NEW_TASK lets the intent be started from a context that is not an activity.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return in;
            }
        };
    }

    @Override
    public ArrayList<String> getValidPublicKey() {
        // A new one-entry list is built on every call, so a caller that changes it does not affect
        // later calls.
        ArrayList<String> vs = new ArrayList<>();
        vs.add("2b8a21d979cfaf30fd160850cff974b3f20f898e");
        return vs;
    }

    @Override
    public String getLoginToken() {
        return null;
    }
}
