/*
 * Reads and writes string values in the app's private "syy" preferences file.
 */
package com.bj.syy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bj.syy.MyApplication;

/**
 * 应用的SharedPreferences读写
 */
public class PreferencesUtils {

    private static SharedPreferences getPreferences() {
        // This needs MyApplication.mContext, so it works only after the application's onCreate.
        return MyApplication.mContext.getSharedPreferences("syy", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Returns null when the key was never stored.
        return getPreferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background; later reads see the new value at once.
        getPreferences().edit().putString(key, value).apply();
    }
}
