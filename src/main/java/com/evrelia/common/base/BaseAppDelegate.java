/*
 * Base application class that runs the shared SDK setup when the process starts and leaves
 * app-specific values to subclasses through IBConfig and getIconRes. onCreate calls initSdks,
 * which returns at once outside the main process. In the main process it runs, in order, privacy
 * setup, bbase and Firebase setup, the preference store, the subclass hook onAppReady, billing,
 * and finally a diversion trigger. The billing config looks up its server address through
 * ServerLocator on each request and rewrites it to https.
 */
package com.evrelia.common.base;

import android.text.TextUtils;
import android.util.Log;

import com.cootek.billing.BillingConfig;
import com.cootek.billing.BillingManager;
import com.cootek.billing.api.listener.BillingListener;
import com.cootek.billing.api.listener.ItemsListener;
import com.cootek.billing.bean.BillingItem;
import com.cootek.billing.record.BillingRecorder;
import com.cootek.business.base.BBaseDaemonApplication;
import com.cootek.business.bbase;
import com.cootek.business.config.IBConfig;
import com.cootek.business.config.ServerLocatorAssist;
import com.cootek.business.func.noah.eden.TokenProvider;
import com.cootek.business.utils.Utils;
import com.cootek.privacywrapper.GdprWrapper;
import com.cootek.tark.serverlocating.ServerLocator;
import com.tordenor.fragment.AppExitFragment;
import com.tordenor.premium.UsageRecorder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evrelia.common.prefs.PrefsManager;

import java.util.List;

public abstract class BaseAppDelegate extends BBaseDaemonApplication implements IBConfig {


    @Override
    public void onCreate() {
        // The superclass runs first. initSdks then runs on every process start but does its work
        // only in the main process.
        super.onCreate();
        initSdks();
    }

    /**
     * The main process is the one whose name, looked up by pid through Utils.getProcessName,
     * equals the package name. Android gives the default process that name, and extra processes
     * declared with a suffix do not match it.
     */
    protected boolean isMainProcess() {
        String processName = getPackageName();
        int pid = android.os.Process.myPid();
        return processName.equals(Utils.getProcessName(this, pid));
    }

    private void initSdks() {
        // Every other process returns here, so none of the SDKs below start there and onAppReady
        // is never called.
        if (!isMainProcess()) return;
        GdprWrapper.Companion.getInstance(this)
                .init();//adjust GDPR
        initBBase();
        // This must come before onAppReady(). Before init, getBoolean returns the default and
        // putBoolean does nothing.
        PrefsManager.getInstance().init(getApplicationContext(), "sp_common");
        // Subclass hook: bbase and the preference store are ready at this point, but billing is
        // not yet initialized.
        onAppReady();
        // Billing comes after initBBase because its config obtains the token through bbase.app().
        initBilling();
        // Runs last, after all the SDKs above are set up.
        bbase.ezalter().triggerDiversion("DIV_REALTIME_UPLOAD");
    }

    /**
     * Empty by default; overrides run only in the main process, from initSdks.
     */
    protected void onAppReady() {

    }

    private void initBBase() {
        // Passes this object twice, once as the application and once as the IBConfig that supplies
        // the app values.
        bbase.Ext.initBBaseApp(this, this);
        Log.e("vz-CommonApp", "bbase.debug2 : " + bbase.isDebug());
        // Calls the subclass's getIconRes, so that override must work before onAppReady has run.
        bbase.fpush().setNotificationIcon(getIconRes());
        bbase.Ext.initBBaseWidgets(new bbase.OnBBaseInitOKCallBack() {
            @Override
            public void initSuccess() {

            }

            @Override
            public void initFail() {

            }
        });
        FirebaseAnalytics.getInstance(this);
        // Registers a method reference as the provider, so the exit fragment is created when it is
        // needed and not here.
        bbase.material().exit().setExitFragmentProvider(AppExitFragment::newInstance);
    }

    /**
     * Supplies the notification icon for push setup in initBBase.
     */
    protected abstract int getIconRes();


    private void initBilling() {
        // Initializes billing with the key string and a config object whose methods supply the
        // token, the recorder and the server address.
        BillingManager.init(this, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjjIvM5wXLSyZ3fAv5HV5FwcgOjGJDydhsGcqaEjgLX3n8cmxv5FVC3FZ+YOAslO70pfFC1adbC0RK1/AdzIdLC+7sNmBzsZImuoYHcKIXzooO+kWn4FyzMqwlGYk2fP7UlT0PUy2SM8sN1lvGiJ0BqwuCzsXn1WXhdZSvgmxnV1BSzTbNDuAXg47sG65aml6E1Hncq1lHJAdSGHK+KAX9srAbwujwkTPBPVesek/1PZaj6+B7MGFrUhg6eo29ErplEmUdw58C3bi3kD+tmEY9MjphVxCA6L/tP/FHfa2tXZp/qj1bIQGn5Lf03cN09WEWRSLvzCSifMZ05yc7aMiNQIDAQAB", null,
                new BillingConfig() {
                    @Override
                    public String getToken() {
                        // Fetches a token on every call, using the application that bbase holds.
                        return TokenProvider.getToken(bbase.app());
                    }

                    @Override
                    public BillingRecorder getRecorder() {
                        // A new UsageRecorder is returned on every call.
                        return new UsageRecorder();
                    }

                    @Override
                    public String getServerAddress() {
                        String url;
                        try {
                            // If this throws, for example because ServerLocator is not yet
                            // initialized, it is initialized with a ServerLocatorAssist and asked
                            // again. An exception from the second call is not caught and reaches
                            // the caller.
                            url = ServerLocator.getServerAddress();
                        } catch (Exception e) {
                            ServerLocator.initialize(new ServerLocatorAssist());
                            url = ServerLocator.getServerAddress();
                            e.printStackTrace();
                        }
                        url = normalizeAddress(url);

                        return url;
                    }

                    /**
                     * Makes the address use the https scheme; an empty address becomes "".
                     */
                    private String normalizeAddress(String address) {
                        String url = address;
                        if (TextUtils.isEmpty(address)) {
                            url = "";
                        } else if (address.startsWith("https://")) {
                        } else if (address.startsWith("http://")) {
                            url = "https://" + address.substring("http://".length(), address.length());
                        } else {
                            url = "https://" + address;
                        }
                        return url;
                    }
                });
        // The cast fixes the parameter type for the null argument.
        BillingManager.getInstance().setBillingListener((BillingListener) null);
        BillingManager.getInstance().setItemsListener(new ItemsListener() {
            @Override
            public void onResult(int i, List<BillingItem> list) {

            }
        });

    }
}
