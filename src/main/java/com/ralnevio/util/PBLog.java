/*
 * Thin wrapper over android.util.Log: d prefixes the given tag with "PBLog" (tag "Ad" logs as
 * "PBLogAd"), while i uses the bare "PBLog" tag.
 */
package com.ralnevio.util;

import android.util.Log;

public final class PBLog {

    private static final String TAG = "PBLog";

    private PBLog() {
    }

    public static void d(final String tag, final String msg) {
        Log.d(TAG + tag, msg);
    }

    public static void i(final String msg) {
        Log.i(TAG, msg);
    }
}
