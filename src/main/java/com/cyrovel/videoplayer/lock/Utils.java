package com.cyrovel.videoplayer.lock;

import android.content.Context;

/**
 * The lock's stored values (its password), kept in the Constant.SHARED_PREFS preferences.
 */
public class Utils {

    public static String getFromUserDefaults(Context context, String key) {
        // A key never saved reads as the empty string, never as null.
        return context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
