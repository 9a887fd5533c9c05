/*
 * Names of setting keys; each constant's value equals its field name.
 */
package com.ralnevio.v4.settings;

public final class SettingKeys {

    public static final String appIdentifier = "appIdentifier";
    public static final String appVersion = "appVersion";

    private SettingKeys() {
    }
}
