/*
 * Stage at which a VastError was raised; LOAD is the only one.
 */
package com.adsmogo.interstitial.video.vast;

public enum VastEventType {
    LOAD
}
