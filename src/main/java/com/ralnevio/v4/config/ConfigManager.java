/*
 * Lazily created singleton. The first getInstance call fixes the application context for the
 * process, and later calls with any other context return the same instance unchanged. start and
 * stop only flip the started flag and can be called any number of times, in any order.
 */
package com.ralnevio.v4.config;

import android.content.Context;

/**
 * Holds the SDK's configuration; one per process, running between start and stop.
 */
public final class ConfigManager {

    private static ConfigManager instance;

    final Context context;
    boolean started;

    private ConfigManager(final Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance(final Context context) {
        if (instance == null) instance = new ConfigManager(context.getApplicationContext());
        return instance;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
    }
}
