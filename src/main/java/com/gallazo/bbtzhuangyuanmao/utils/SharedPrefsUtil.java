/*
 * Stores and reads strings, booleans and ints in the app's private preferences file "bbt_config".
 * Every method opens that file through getPrefs, so callers pass only a context, a key and a value
 * or default.
 */
package com.gallazo.bbtzhuangyuanmao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's one preferences file. Each getValue returns the default when the key
 * is missing.
 */
public class SharedPrefsUtil {
    private static final String PREFS_NAME = "bbt_config";

    /**
     * Any context of the app reaches the same file, because the file is looked up by name;
     * MODE_PRIVATE keeps it readable by this app only.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, String value) {
        // apply() returns at once and writes to disk in the background; a getValue right after
        // already sees the new value from memory.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putValue(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static String getValue(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException instead of
     * returning the default.
     */
    public static boolean getValue(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static int getValue(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }
}
