/*
 * Codes that a load failure can carry; the loader tests expect the first two.
 */
package com.adsmogo.interstitial.video.vast;

public enum VastErrorCode {
    UNEXPECTED_LOADING_ERROR, VAST_LOAD_TIMEOUT, UNKNOWN_ERROR
}
