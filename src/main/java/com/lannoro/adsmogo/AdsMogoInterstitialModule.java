/*
 * Exposes a shared interstitial ad to JavaScript through the singleton AdsMogoInterstitialManager,
 * whose containDefaultInterstitia check serves as the "initialised" test. initInterstitial sets
 * the app key and the current activity on the manager, then calls defaultInterstitial(), and
 * refuses if an interstitial already exists; cancel, log and show reply with an error until one
 * does. setListener attaches callbacks that forward each interstitial event to the script as a
 * {name, value} object. The module keeps no fields of its own, so all its state lives in the
 * manager.
 */
package com.lannoro.adsmogo;

import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.adsmogo.util.L;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsMogoInterstitialModule extends UZModule {

    public AdsMogoInterstitialModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Same reply shape as the banner module: {msg, status:false}, with the object passed as both
     * result and error payload.
     */
    private void sendError(UZModuleContext moduleContext, String errorMsg) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("msg", errorMsg);
            ret.put("status", false);
            moduleContext.error(ret, ret, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with {status:true}; the event callbacks pass false as the second argument instead.
     */
    private void sendSuccess(UZModuleContext moduleContext) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("status", true);
            moduleContext.success(ret, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* 取消 */
    @UzJavascriptMethod
    public void jsmethod_cancelWaitShow(UZModuleContext moduleContext) {
        if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {
            AdsMogoInterstitialManager.shareInstance().defaultInterstitialCancel();
            sendSuccess(moduleContext);
        } else {
            sendError(moduleContext, "AdsMogoInterstitial is null");
        }
    }

    /* 初始化通告 */
    @UzJavascriptMethod
    public void jsmethod_initInterstitial(UZModuleContext moduleContext) {
        // Read before the check but only used when no interstitial exists yet.
        String mogoId = moduleContext.optString("mogoId");
        if (!AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {
            AdsMogoInterstitialManager.setDefaultInitAppKey(mogoId);
            // getContext() supplies the activity hosting this web view at the time of init.
            AdsMogoInterstitialManager.setInitActivity(getContext());
            AdsMogoInterstitialManager.shareInstance().defaultInterstitial();
            /****************调动初始化方法完毕*******************/
            sendSuccess(moduleContext);
        } else {
            sendError(moduleContext, "AdsMogoInterstitial is Initialized");
        }
    }

    /* 添加 Listener 监听 */
    @UzJavascriptMethod
    public void jsmethod_setListener(final UZModuleContext moduleContext) {
        /****************在此处可以设置回调方法*******************/
        if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {

            // Requires init first; each callback sends {name, value} through this call's
            // moduleContext with false as the second argument.
            AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(new AdsMogoInterstitialListener() {

                @Override
                public void onInitFinish() {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onInitFinish");
                        ret.put("value", "");
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialCloseAd(boolean amogoView) {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onInterstitialCloseAd");
                        // value is a boolean here, unlike the string values of the other events.
                        ret.put("value", amogoView);
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialClickAd(String nid) {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onInterstitialClickAd");
                        ret.put("value", nid);
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialRealClickAd(String nid) {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onInterstitialRealClickAd");
                        ret.put("value", nid);
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public View onInterstitialGetView() {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onInterstitialGetView");
                        ret.put("value", "");
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Returns a new empty View after notifying the script, so the script supplies
                    // no view content.
                    return new View(getContext());
                }

                @Override
                public boolean onInterstitialClickCloseButton() {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onInterstitialClickCloseButton");
                        ret.put("value", "");
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onInterstitialStaleDated(String nid) {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onInterstitialStaleDated");
                        ret.put("value", nid);
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public void onShowInterstitialScreen(String nid) {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onShowInterstitialScreen");
                        ret.put("value", nid);
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Reward events are not forwarded to the script.
                @Override
                public void onVideoReward(String name, double rate) {
                }

                @Override
                public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum adsMogoCustomEventPlatformEnum) {
                    return null;
                }

            });
        }
    }

    /* 设置日志模式开关 */
    @UzJavascriptMethod
    public void jsmethod_setLog(UZModuleContext moduleContext) {
        if (!AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {
            sendError(moduleContext, "AdsMogoInterstitial is null");
        } else {
            // Same static flag the banner module sets, so the last call from either module decides
            // the logging mode.
            L.debug_Develop = moduleContext.optBoolean("debug", false);
            sendSuccess(moduleContext);
        }
    }

    /* 显示通告 */
    @UzJavascriptMethod
    public void jsmethod_showInterstitial(UZModuleContext moduleContext) {
        // Defaults to true when the key is absent and is passed unchanged to
        // defaultInterstitialShow.
        boolean isWait = moduleContext.optBoolean("isWait", true);
        if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {
            AdsMogoInterstitialManager.shareInstance().defaultInterstitialShow(isWait);
            sendSuccess(moduleContext);
        } else {
            sendError(moduleContext, "AdsMogoInterstitial is null");
        }
    }
}
