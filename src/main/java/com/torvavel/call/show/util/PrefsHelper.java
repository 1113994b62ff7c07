/*
 * Wraps one SharedPreferences file, opened by name, with string and boolean reads that fall back
 * to a caller's default and writes that commit one key each.
 */
package com.torvavel.call.show.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Values kept across restarts in one named preferences file. */
public class PrefsHelper {
    private final SharedPreferences prefs;

    public PrefsHelper(Context context, String name) {
        // MODE_PRIVATE keeps the file readable by this app only.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String def) {
        // Returns def when the key has never been stored.
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes the file in the background, so a read right
        // after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
