// Stands in for Firebase Remote Config: values come from the local settings file
// (stubs.RemoteConfigFile), else from the defaults; fetch completes at once.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import stubs.RemoteConfigFile;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public Task<Void> fetch() {
        return new Task<>();
    }

    /**
     * Always true in this stub, while Firebase returns false when there are no fetched values
     * waiting to be activated.
     */
    public boolean activateFetched() {
        return true;
    }

    public String getString(String key) {
        String value = RemoteConfigFile.get(key);
        if (value != null) {
            return value;
        }
        Object defaultValue = defaults.get(key);
        return defaultValue == null ? "" : String.valueOf(defaultValue);
    }
}
