/*
 * Exposes an ad platform's splash ad to JavaScript as three module methods that share one
 * AdsMogoSplash instance. Init must run first: it builds that instance from the mogoId and
 * position arguments and replies with {status: true}. setListener then attaches callbacks that
 * forward each splash event to the caller as {name, value}, and setLog toggles developer logging
 * only once Init has run. One-shot replies go through sendSuccess and sendError, while listener
 * events reuse their own module context.
 */
package com.lannoro.adsmogo;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.splash.AdsMogoSplash;
import com.adsmogo.splash.AdsMogoSplashListener;
import com.adsmogo.util.AdsMogoSplashMode;
import com.adsmogo.util.L;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载闪屏广告模块
 *
 */
public class adsMogoSplashModule extends UZModule {
	
	/**
	 * Null until jsmethod_Init runs; setListener and setLog both check it, and each Init call
	 * replaces it.
	 */
	AdsMogoSplash mogoSplash;
	
	
	public adsMogoSplashModule(UZWebView webView) {
		super(webView);
	}

	/**
	 * 初始化对象
	 * 
	 * @param moduleContext
	 */
	
	@UzJavascriptMethod
	public void jsmethod_Init(UZModuleContext moduleContext) {
		// Set on every Init call, unlike L.debug_Develop, which only setLog changes.
		L.debug = true;
		String mogoId = moduleContext.optString("mogoId");		
		String position = moduleContext.optString("position");
		AdsMogoSplashMode splashMode = AdsMogoSplashMode.FULLSCREEN;
		Activity activity =  getContext();
		// The checks lower-case the value, so "Top" or "BOTTOM" also match; any other value, such
		// as "left", leaves the FULLSCREEN default.
		if(position!=null)
		{
			if(position.toLowerCase().equals("top"))
			{
				splashMode = AdsMogoSplashMode.TOP;
			}
			
			if(position.toLowerCase().equals("fullscreen"))
			{
				splashMode = AdsMogoSplashMode.FULLSCREEN;
			}
			
			if(position.toLowerCase().equals("bottom"))
			{
				splashMode = AdsMogoSplashMode.BOTTOM;
			}
		}
		
		mogoSplash = new AdsMogoSplash(activity, mogoId, splashMode);
	
		sendSuccess(moduleContext);

	}
	
	/**
	 * 设置监听
	 * 
	 * @param moduleContext
	 */
	@UzJavascriptMethod
	public void jsmethod_setListener(final UZModuleContext moduleContext) {
		
		// Before Init this returns without any reply, so the JavaScript callback is never called.
		if (mogoSplash != null) {
			mogoSplash.setAdsMogoSplashListener(new AdsMogoSplashListener() {

				// Returning null supplies no custom adapter class for any platform.
				public Class getCustomEvemtPlatformAdapterClass(
						AdsMogoCustomEventPlatformEnum platform) {
					return null;
				}

				@Override
				public void onSplashError(String error) {
					try {
						JSONObject ret = new JSONObject();
						ret.put("name", "onSplashError");
						ret.put("value", error);
						// Passes false, where sendSuccess passes true, and the same context is
						// used again by every later event.
						moduleContext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onSplashClose() {
					try {
						JSONObject ret = new JSONObject();
						ret.put("name", "onSplashClose");
						// Close and succeed events carry an empty string as value; error and click
						// events pass the platform's text through.
						ret.put("value", "");
						moduleContext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onSplashSucceed() {
					try {
						JSONObject ret = new JSONObject();
						ret.put("name", "onSplashSucceed");
						ret.put("value", "");
						moduleContext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onSplashClickAd(String value) {
					try {
						JSONObject ret = new JSONObject();
						ret.put("name", "onSplashClickAd");
						ret.put("value", value);
						moduleContext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onSplashRealClickAd(String value) {
					try {
						JSONObject ret = new JSONObject();
						ret.put("name", "onSplashRealClickAd");
						ret.put("value", value);
						moduleContext.success(ret, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		}
	}

	/**
	 * 调试
	 * 
	 * @param moduleContext
	 */
	
	@UzJavascriptMethod
	public void jsmethod_setLog(UZModuleContext moduleContext) {
		if (mogoSplash == null) {
			// The reply is {msg, status: false}, and the debug flag is left as it was.
			sendError(moduleContext, "mogoSplash is null");
			return;
		} else {
			boolean debug = moduleContext.optBoolean("debug", false);
			L.debug_Develop = debug;
		}
		sendSuccess(moduleContext);
	}
	
	private void sendError(UZModuleContext moduleContext, String error) {
		try {
			JSONObject ret = new JSONObject();
			ret.put("msg", error);
			ret.put("status", false);
			// The same object is passed as both the result and the error argument.
			moduleContext.error(ret, ret, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void sendSuccess(UZModuleContext moduleContext) {
		try {
			JSONObject ret = new JSONObject();
			ret.put("status", true);
			moduleContext.success(ret, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
