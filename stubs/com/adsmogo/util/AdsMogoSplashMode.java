// Stand-in for the ad SDK's splash placement.
package com.adsmogo.util;

public enum AdsMogoSplashMode {
    FULLSCREEN, TOP, BOTTOM
}
