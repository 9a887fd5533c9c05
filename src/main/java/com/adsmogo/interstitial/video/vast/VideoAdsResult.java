/*
 * Wraps a raw map. getVideoAds casts the value stored under "videoAds", so a missing key gives
 * null and a value of another type throws ClassCastException.
 */
package com.adsmogo.interstitial.video.vast;

import java.util.List;
import java.util.Map;

/**
 * What listeners get on success: the loaded responses under "videoAds".
 */
public final class VideoAdsResult {

    private final Map result;

    VideoAdsResult(Map result) {
        this.result = result;
    }

    public List getVideoAds() {
        return (List) result.get("videoAds");
    }
}
