// Stand-in for the JS-bridge host's module base class: a module lives in the page of one UZWebView.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    /** The Activity that the page runs in. */
    public Activity getContext() {
        return webView.getContext();
    }
}
