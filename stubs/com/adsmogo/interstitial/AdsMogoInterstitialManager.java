// Stand-in for the ad SDK's interstitial manager: one per process, holding the default interstitial
// that defaultInterstitial creates from the app key and activity set before it.
package com.adsmogo.interstitial;

import android.app.Activity;

public class AdsMogoInterstitialManager {

    private static final AdsMogoInterstitialManager instance = new AdsMogoInterstitialManager();
    private static String defaultAppKey;
    private static Activity initActivity;

    private AdsMogoInterstitial defaultInterstitial;

    public static AdsMogoInterstitialManager shareInstance() {
        return instance;
    }

    public static void setDefaultInitAppKey(String appKey) {
        defaultAppKey = appKey;
    }

    public static void setInitActivity(Activity activity) {
        initActivity = activity;
    }

    public boolean containDefaultInterstitia() {
        return defaultInterstitial != null;
    }

    public AdsMogoInterstitial defaultInterstitial() {
        if (defaultInterstitial == null) {
            defaultInterstitial = new AdsMogoInterstitial(defaultAppKey, initActivity);
        }
        return defaultInterstitial;
    }

    public void defaultInterstitialShow(boolean isWait) {
        defaultInterstitial.waitingToShow = true;
    }

    public void defaultInterstitialCancel() {
        defaultInterstitial.waitingToShow = false;
    }
}
