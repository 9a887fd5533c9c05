// Stand-in for the ad SDK's interstitial. No ad server exists here: a listener hears onInitFinish
// on the main looper, and a show request waits for an ad that never comes until it is cancelled.
package com.adsmogo.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdsMogoInterstitial {

    final String appKey;
    final Activity activity;
    boolean waitingToShow;

    AdsMogoInterstitial(String appKey, Activity activity) {
        this.appKey = appKey;
        this.activity = activity;
    }

    public void setAdsMogoInterstitialListener(final AdsMogoInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinish();
            }
        });
    }
}
