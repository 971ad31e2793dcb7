// Stands in for the cootek business SDK's facade bbase: it keeps the app and its IBConfig and hands
// out the SDK's services as plain local ones (usage to the log, ads, account config, remote params
// from the local settings file, rate dialog, exit material); update check, app wall, push, lucky
// windmill and channel do no network work.
package com.cootek.business;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.cootek.business.base.AccountConfig;
import com.cootek.business.config.IBConfig;
import com.cootek.business.func.exit.ExitFragmentProvider;
import com.cootek.business.func.hades.HadesManager;
import com.cootek.business.func.rate.RateManger;
import com.cootek.tark.windmill.LuckyWindmill;

import java.util.Map;

import stubs.RemoteConfigFile;

public class bbase {
    private static final String TAG = "bbase";

    private static Application app;
    private static IBConfig ibc;
    private static boolean debug;

    private static final HadesManager hades = new HadesManager();
    private static final Usage usage = new Usage();
    private static final LuckWind luckwind = new LuckWind();
    private static final AccountConfig account = new AccountConfig();
    private static final Ezalter ezalter = new Ezalter();
    private static final RateManger rate = new RateManger();
    private static final Upgrade upgrade = new Upgrade();
    private static final GdprV2 gdprV2 = new GdprV2();
    private static final AppWall appwall = new AppWall();
    private static final FPush fpush = new FPush();
    private static final Material material = new Material();
    private static final Channel channel = new Channel();

    public static Application app() {
        return app;
    }

    public static IBConfig ibc() {
        return ibc;
    }

    public static HadesManager hades() {
        return hades;
    }

    public static Usage usage() {
        return usage;
    }

    public static LuckWind luckwind() {
        return luckwind;
    }

    public static AccountConfig account() {
        return account;
    }

    public static Ezalter ezalter() {
        return ezalter;
    }

    public static RateManger rate() {
        return rate;
    }

    public static Upgrade upgrade() {
        return upgrade;
    }

    public static GdprV2 gdprV2() {
        return gdprV2;
    }

    public static AppWall appwall() {
        return appwall;
    }

    public static FPush fpush() {
        return fpush;
    }

    public static Material material() {
        return material;
    }

    public static Channel channel() {
        return channel;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public interface OnBBaseInitOKCallBack {
        void initSuccess();

        void initFail();
    }

    public static class Ext {
        public static void initBBaseApp(Application application, IBConfig config) {
            app = application;
            ibc = config;
        }

        public static void initBBaseWidgets(OnBBaseInitOKCallBack callBack) {
            callBack.initSuccess();
        }

        public static void setDebug(boolean on) {
            debug = on;
        }
    }

    /** Usage statistics: each event goes to the log. */
    public static class Usage {
        public void record(String event) {
            Log.i(TAG, "usage " + event);
        }

        public void record(String event, String value) {
            Log.i(TAG, "usage " + event + " " + value);
        }

        public void record(String event, Map values) {
            Log.i(TAG, "usage " + event + " " + values);
        }

        public void recordADClick(int placementId) {
            Log.i(TAG, "usage ad click " + placementId);
        }

        public void recordADFeaturePv(int placementId) {
            Log.i(TAG, "usage ad feature pv " + placementId);
        }
    }

    /** Remote params: from the local settings file, else the caller's default. */
    public static class Ezalter {
        public void triggerDiversion(String diversion) {
            Log.i(TAG, "diversion " + diversion);
        }

        public boolean getParamBoolValue(String key, boolean defaultValue) {
            String value = RemoteConfigFile.get(key);
            return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
        }

        public String getParamStringValue(String key, String defaultValue) {
            String value = RemoteConfigFile.get(key);
            return value == null ? defaultValue : value;
        }
    }

    public static class LuckWind {
        public void showLuckWind(LuckyWindmill.Listener listener) {
            Log.i(TAG, "lucky windmill: nothing to show");
        }
    }

    public static class Upgrade {
        public void checkUpdate() {
            Log.i(TAG, "update check: no update");
        }
    }

    /** Privacy settings: opens the app's privacy policy page. */
    public static class GdprV2 {
        public void startToSettingPage(Activity activity) {
            String url = ibc.getPrivacyPolicyURL().getOther();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static class AppWall {
        public void init() {
        }

        public void requestData() {
        }
    }

    public static class FPush {
        public void setNotificationIcon(int iconRes) {
        }
    }

    public static class Channel {
        public String getChannel() {
            return "default";
        }
    }

    public static class Material {
        private final Exit exit = new Exit();

        public Exit exit() {
            return exit;
        }
    }

    /** Exit material: keeps the page that BBaseMainBaseActivity shows on back. */
    public static class Exit {
        private ExitFragmentProvider provider;

        public void setExitFragmentProvider(ExitFragmentProvider provider) {
            this.provider = provider;
        }

        public ExitFragmentProvider getExitFragmentProvider() {
            return provider;
        }
    }
}
