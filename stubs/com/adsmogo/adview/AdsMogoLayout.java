// Stand-in for the ad SDK's banner view. No ad server exists here, so once a listener is set it
// hears, on the main looper, that the SDK is ready, asked for an ad and got none.
package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoLayout extends FrameLayout {

    private final String mogoId;

    public AdsMogoLayout(Activity activity, String mogoId, int adSize) {
        super(activity);
        this.mogoId = mogoId;
    }

    public void setAdsMogoListener(final AdsMogoListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinish();
                listener.onRequestAd(mogoId);
                listener.onFailedReceiveAd();
            }
        });
    }
}
