// Stand-in for the ad SDK's splash. No ad server exists here, so a listener hears onSplashError
// on the main looper.
package com.adsmogo.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adsmogo.util.AdsMogoSplashMode;

public class AdsMogoSplash {

    private final String mogoId;

    public AdsMogoSplash(Activity activity, String mogoId, AdsMogoSplashMode mode) {
        this.mogoId = mogoId;
    }

    public void setAdsMogoSplashListener(final AdsMogoSplashListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashError("no ad for " + mogoId);
            }
        });
    }
}
