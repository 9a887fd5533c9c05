/*
 * Gives listeners only the code and message of the VastError it wraps; only code in this package
 * can construct one.
 */
package com.adsmogo.interstitial.video.vast;

import android.content.Context;

/**
 * What listeners get when a VAST load fails.
 */
public final class AdLoadFailure {

    private final VastError error;

    AdLoadFailure(Context context, VastError error) {
        this.error = error;
    }

    public VastErrorCode getErrorCode() {
        return error.code;
    }

    public String getMessage() {
        return error.message;
    }
}
