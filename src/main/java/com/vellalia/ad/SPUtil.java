/*
 * Reads and writes strings in the private preferences file mobad; a missing key reads as an empty
 * string, and apply writes to disk in the background.
 */
package com.vellalia.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's SharedPreferences.
 */
public class SPUtil {

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("mobad", Context.MODE_PRIVATE);
    }

    public static String getStringSP(Context context, String key) {
        return getSP(context).getString(key, "");
    }

    public static void setStringSP(Context context, String key, String value) {
        getSP(context).edit().putString(key, value).apply();
    }
}
