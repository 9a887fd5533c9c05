/*
 * Lazily created singleton that keeps the application context and a stopped flag. stop only sets
 * the flag, and nothing here clears it, so once stopped the instance stays stopped for the life of
 * the process.
 */
package com.ralnevio.report;

import android.content.Context;

/**
 * Sends the SDK's reports; one per process, until stop.
 */
public final class ReportManager {

    private static ReportManager instance;

    final Context context;
    boolean stopped;

    private ReportManager(final Context context) {
        this.context = context;
    }

    public static synchronized ReportManager getInstance(final Context context) {
        if (instance == null) instance = new ReportManager(context.getApplicationContext());
        return instance;
    }

    public synchronized void stop() {
        stopped = true;
    }
}
