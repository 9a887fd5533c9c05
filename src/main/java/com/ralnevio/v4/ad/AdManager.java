/*
 * Lazily created singleton. init sets its context, as the application context, and destroy clears
 * it, so between destroy and the next init the context is null.
 */
package com.ralnevio.v4.ad;

import android.content.Context;

/**
 * Holds the ads of the process; one per process, in use between init and destroy.
 */
public final class AdManager {

    private static AdManager instance;

    Context context;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public synchronized void init(final Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void destroy() {
        context = null;
    }
}
