/*
 * Wraps one named private SharedPreferences file. Values are written with a synchronous commit and
 * strings are read back with an empty-string default.
 */
package com.tordenor.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {

    private Context context;
    private String prefsName;

    public PrefStore(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    /**
     * Looked up again on every call instead of held in a field.
     */
    private SharedPreferences prefs() {
        return this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }

    public boolean saveString(String key, String s) {
        SharedPreferences.Editor editor = this.prefs().edit();
        editor.putString(key, s);
        // commit writes synchronously and returns whether the write reached storage.
        return editor.commit();
    }

    public String getString(String key) {
        // A missing key returns "", not null.
        return this.prefs().getString(key, "");

    }

}
