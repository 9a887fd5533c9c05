/*
 * Callbacks that a VastLoader gives its listeners; the loader tests expect exactly one per load.
 */
package com.adsmogo.interstitial.video.vast;

public interface VastListener {

    void onVastLoaded(VideoAdsResult result);

    void onVastLoadFailed(AdLoadFailure failure);
}
