/*
 * Lazily created singleton holding the application context from the first getInstance call and a
 * started flag that start sets and stop clears. Both methods are synchronized, so changes to the
 * flag are visible across threads.
 */
package com.ralnevio.v4.statistics;

import android.content.Context;

/**
 * Collects the SDK's statistics; one per process, running between start and stop.
 */
public final class StatisticsManager {

    private static StatisticsManager instance;

    final Context context;
    boolean started;

    private StatisticsManager(final Context context) {
        this.context = context;
    }

    public static synchronized StatisticsManager getInstance(final Context context) {
        if (instance == null) instance = new StatisticsManager(context.getApplicationContext());
        return instance;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
    }
}
