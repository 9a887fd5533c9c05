/*
 * onFetched receives the HTTP status and onFailed the IOException of one VastFetchTask; each
 * passes the URL given at construction, together with that result, to L.
 */
package com.adsmogo.interstitial.video.vast;

import com.adsmogo.util.L;

import java.io.IOException;

/**
 * Logs how the error ping to a failed load's URL went.
 */
final class VastFetchCallback {

    private final String url;

    VastFetchCallback(VastLoader loader, String url) {
        this.url = url;
    }

    void onFetched(int status) {
        L.d("AdsMOGO SDK", "Vast error ping " + url + ": HTTP " + status);
    }

    void onFailed(IOException e) {
        L.e("AdsMOGO SDK", "Vast error ping " + url + " failed: " + e);
    }
}
