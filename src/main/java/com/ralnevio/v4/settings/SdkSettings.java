/*
 * Static reader over SharedPreferences. init stores the application context and release clears it.
 * Each getter opens the named preferences file in private mode on every call.
 */
package com.ralnevio.v4.settings;

import android.content.Context;

/**
 * Reads the SDK's settings from the app's SharedPreferences. Until init, and after release, every
 * read gives its default.
 */
public final class SdkSettings {

    private static Context context;

    private SdkSettings() {
    }

    public static synchronized void init(final Context ctx, final String appKey) {
        context = ctx.getApplicationContext();
    }

    public static synchronized void release() {
        context = null;
    }

    public static synchronized String getString(final String prefsName, final String key, final String defaultValue) {
        // The check runs under the same class lock as init and release, so a read never sees the
        // context cleared between the check and its use.
        if (context == null) return defaultValue;
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static synchronized boolean getBoolean(final String prefsName, final String key, final boolean defaultValue) {
        if (context == null) return defaultValue;
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
