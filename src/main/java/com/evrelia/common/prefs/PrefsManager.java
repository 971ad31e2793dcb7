/*
 * Wraps one SharedPreferences file behind a single shared instance and offers boolean reads and
 * writes by key.
 */
package com.evrelia.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lazily created shared instance. Until init() runs, getBoolean returns the default and
 * putBoolean does nothing.
 */
public class PrefsManager {

    /**
     * Shared by every caller, so one init call affects all of them.
     */
    private static PrefsManager instance;

    private Context context;

    private SharedPreferences prefs;

    public static PrefsManager getInstance() {
        if (null == instance) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public void init(Context context, String name) {
        this.context = context;
        // A later init with another name switches every caller to that file. MODE_PRIVATE limits
        // the file to this app.
        prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return null != prefs ? prefs.getBoolean(key, defaultValue) : defaultValue;
    }

    public void putBoolean(String key, boolean value) {
        if (null != prefs) {
            // apply writes to disk in the background, but getBoolean sees the new value at once.
            prefs.edit().putBoolean(key, value).apply();
        }
    }

}
