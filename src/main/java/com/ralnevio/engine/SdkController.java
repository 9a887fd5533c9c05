/*
 * Process-wide holder of the application context, the latest reply handler, a ConfigManager and a
 * started flag; every method is synchronized, on the instance or on the class.
 */
package com.ralnevio.engine;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.v4.config.ConfigManager;

/**
 * Controls the SDK for the service; one per process, running between start and stop.
 */
public final class SdkController {

    private static SdkController instance;

    final Context context;
    Handler replyHandler;
    ConfigManager configManager;
    boolean started;

    private SdkController(final Context context) {
        this.context = context;
    }

    /**
     * The first call fixes the context, stored as the application context so that no Activity is
     * held. Every call, later ones included, replaces replyHandler, so the last caller's handler
     * is the one kept.
     */
    public static synchronized SdkController getInstance(final Context context, final Handler replyHandler) {
        if (instance == null) instance = new SdkController(context.getApplicationContext());
        instance.replyHandler = replyHandler;
        return instance;
    }

    public synchronized void setConfigManager(final ConfigManager configManager) {
        this.configManager = configManager;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
    }
}
