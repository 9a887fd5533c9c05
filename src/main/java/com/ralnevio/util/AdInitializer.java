/*
 * Static holder. Each init call replaces both values, and the context is taken as the application
 * context so that no Activity is retained.
 */
package com.ralnevio.util;

import android.content.Context;

/**
 * Keeps the application context and app key that the SDK was initialised with.
 */
public final class AdInitializer {

    static Context context;
    static String appKey;

    private AdInitializer() {
    }

    public static synchronized void init(final Context ctx, final String key) {
        context = ctx.getApplicationContext();
        appKey = key;
    }
}
