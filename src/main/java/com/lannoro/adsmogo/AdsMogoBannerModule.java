/*
 * Exposes a banner ad to the app's JavaScript layer as module methods. initBanner must run first:
 * it creates one AdsMogoLayout, places it in a full-screen RelativeLayout wrapper added over the
 * activity content, and stores it in adsMogoLayout; hiddenBanner, setLog and showBanner reply with
 * an error while that field is null, and a second initBanner is refused. showBanner moves the same
 * layout by rebuilding its layout params from position and margin. setListener forwards each ad
 * event to the script as a {name, value} object.
 */
package com.lannoro.adsmogo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.util.L;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsMogoBannerModule extends UZModule {

    /**
     * Binds the module to the web view whose script calls its methods.
     */
    public AdsMogoBannerModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Set once by jsmethod_initBanner and never cleared in this class; null is the "not
     * initialised" signal for the other methods.
     */
    AdsMogoLayout adsMogoLayout;

    /**
     * Replies with {msg, status:false}, passing the same object as both result and error payload;
     * a JSONException is only printed.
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
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by screen density and rounds half up. For example, 3 at density 1.5 gives
        // (int)(4.5 + 0.5) = 5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Replies with {status:true}; listener events instead pass false as the second argument to
     * success.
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

    /* 隐藏banner */
    @UzJavascriptMethod
    public void jsmethod_hiddenBanner(final UZModuleContext moduleContext) {
        // GONE removes the banner from layout until showBanner sets it VISIBLE again.
        if (adsMogoLayout == null) {
            sendError(moduleContext, "adsMogoLayout is null");
        } else {
            adsMogoLayout.setVisibility(View.GONE);
            sendSuccess(moduleContext);
        }
    }

    /* 初始化 */
    @UzJavascriptMethod
    public void jsmethod_initBanner(final UZModuleContext moduleContext) {
        // Refusing a second init keeps a single layout and wrapper in the activity.
        if (adsMogoLayout != null) {
            sendError(moduleContext, "adsMogoLayout已经初始化");
            return;
        }

        // Missing keys fall back to defaults; margin is in dp and adsize, default 0, goes straight
        // to the AdsMogoLayout constructor.
        String mogoId = moduleContext.optString("mogoId");
        String position = moduleContext.optString("position");
        int margin = moduleContext.optInt("margin", 0);
        int adsize = moduleContext.optInt("adsize", 0);

        Activity activity = getContext();

        // Converted to pixels; e.g. a margin of 10 at density 2.0 becomes (int)(20 + 0.5) = 20 px.
        margin = dip2px(getContext(), margin);

        RelativeLayout wrapperLayout = new RelativeLayout(activity);
        // Assigned here, so from now on the other methods treat the banner as initialised.
        adsMogoLayout = new AdsMogoLayout(activity, mogoId, adsize);

        // Full width, wrapped height. Position matching ignores case; an absent or unknown
        // position adds no rules and no margin, leaving the banner at the wrapper's top left.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (position != null) {
            // Top positions apply the margin as topMargin and bottom positions as bottomMargin;
            // left and right variants pin the matching edge.
            if (position.toLowerCase().equals("left_top")) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.topMargin = margin;
            } else if (position.toLowerCase().equals("center_top")) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams.topMargin = margin;
            } else if (position.toLowerCase().equals("right_top")) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.topMargin = margin;
            } else if (position.toLowerCase().equals("left_bottom")) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.bottomMargin = margin;
            } else if (position.toLowerCase().equals("center_bottom")) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.bottomMargin = margin;
            } else if (position.toLowerCase().equals("right_bottom")) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.bottomMargin = margin;
            }
        }
        wrapperLayout.addView(adsMogoLayout, layoutParams);
        // The wrapper fills the whole content area, so the rules above place the banner relative
        // to all of it.
        RelativeLayout.LayoutParams req = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // addContentView adds the wrapper on top of the activity's existing content rather than
        // replacing it.
        activity.addContentView(wrapperLayout, req);
        sendSuccess(moduleContext);

    }

    /* 添加 Listener 监听 */
    @UzJavascriptMethod
    public void jsmethod_setListener(final UZModuleContext moduleContext) {
        // Only an existing layout can take the listener, so this must follow initBanner; every
        // event is sent as {name, value} through this call's moduleContext.
        if (adsMogoLayout != null) {
            adsMogoLayout.setAdsMogoListener(new AdsMogoListener() {
                @Override
                public void onClickAd(String s) {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onClickAd");
                        ret.put("value", s);
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean onCloseAd() {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onCloseAd");
                        ret.put("value", "");
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public void onCloseMogoDialog() {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onCloseMogoDialog");
                        ret.put("value", "");
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailedReceiveAd() {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onFailedReceiveAd");
                        ret.put("value", "");
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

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
                public void onRealClickAd() {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onRealClickAd");
                        ret.put("value", "");
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceiveAd(ViewGroup viewGroup, String s) {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onReceiveAd");
                        ret.put("value", s);
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestAd(String s) {
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("name", "onRequestAd");
                        ret.put("value", s);
                        moduleContext.success(ret, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum adsMogoCustomEventPlatformEnum) {
                    // No custom platform adapter class is supplied.
                    return null;
                }

            });

        }
    }

    /* 设置日志模式开关 */
    @UzJavascriptMethod
    public void jsmethod_setLog(UZModuleContext moduleContext) {
        if (adsMogoLayout == null) {
            sendError(moduleContext, "adsMogoLayout is null");
        } else {
            // L.debug_Develop is a static flag shared by every user of L, so this switches logging
            // beyond this banner, yet it still requires initBanner first.
            L.debug_Develop = moduleContext.optBoolean("debug", false);
            sendSuccess(moduleContext);
        }
    }

    /* 显示横幅 */
    @UzJavascriptMethod
    public void jsmethod_showBanner(final UZModuleContext moduleContext) {
        if (adsMogoLayout == null) {
            sendError(moduleContext, "adsMogoLayout is null");
        } else {

            // The layout is not recreated; fresh params are built, so any rule from the previous
            // position is dropped.
            String position = moduleContext.optString("position");
            int margin = moduleContext.optInt("margin", 0);

            // Same dp-to-pixel conversion as in initBanner.
            margin = dip2px(getContext(), margin);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (position != null) {
                if (position.toLowerCase().equals("left_top")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams.topMargin = margin;
                } else if (position.toLowerCase().equals("center_top")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    layoutParams.topMargin = margin;
                } else if (position.toLowerCase().equals("right_top")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    layoutParams.topMargin = margin;
                } else if (position.toLowerCase().equals("left_bottom")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams.bottomMargin = margin;
                } else if (position.toLowerCase().equals("center_bottom")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    layoutParams.bottomMargin = margin;
                } else if (position.toLowerCase().equals("right_bottom")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    layoutParams.bottomMargin = margin;
                }
            }

            // The layout stays inside its existing wrapper; only its params change.
            adsMogoLayout.setLayoutParams(layoutParams);
            adsMogoLayout.setVisibility(View.VISIBLE);
            sendSuccess(moduleContext);
        }
    }


}
