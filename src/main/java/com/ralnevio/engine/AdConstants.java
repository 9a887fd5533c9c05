/*
 * Names shared by the service, its control receiver, the message handler and its clients:
 * broadcast actions, the preferences file and its keys, and one message code.
 */
package com.ralnevio.engine;

public final class AdConstants {

    public static final String ACTION_SERVICE_CONTROL = "com.ralnevio.engine.action.SERVICE_CONTROL";
    public static final String ACTION_SERVICE_RESTARTED = "com.ralnevio.engine.action.SERVICE_RESTARTED";
    public static final String ACTION_SERVICE_STOPPED = "com.ralnevio.engine.action.SERVICE_STOPPED";

    /**
     * The preferences file that holds KEY_PUB_ID and KEY_SDK_ENABLED; the example writes both
     * before it starts the service.
     */
    public static final String PREFS_NAME = "ralnevio_sdk";
    public static final String KEY_PUB_ID = "pub_id";
    public static final String KEY_SDK_ENABLED = "sdk_enabled";

    /** Asks whether the package named by the data's "packageName" is installed; the answer is 1 or 0. */
    public static final int MSG_IS_PACKAGE_INSTALLED = -4;

    private AdConstants() {
    }
}
