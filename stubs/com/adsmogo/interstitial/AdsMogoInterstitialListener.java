// Stand-in for the ad SDK's interstitial events.
package com.adsmogo.interstitial;

import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoInterstitialListener {

    void onInitFinish();

    void onInterstitialCloseAd(boolean amogoView);

    void onInterstitialClickAd(String nid);

    void onInterstitialRealClickAd(String nid);

    View onInterstitialGetView();

    boolean onInterstitialClickCloseButton();

    boolean onInterstitialStaleDated(String nid);

    void onShowInterstitialScreen(String nid);

    void onVideoReward(String name, double rate);

    Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);
}
