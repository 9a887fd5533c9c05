// Stand-in for the ad SDK's splash events.
package com.adsmogo.splash;

public interface AdsMogoSplashListener {

    void onSplashError(String error);

    void onSplashClose();

    void onSplashSucceed();

    void onSplashClickAd(String value);

    void onSplashRealClickAd(String value);
}
