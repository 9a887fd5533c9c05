/*
 * Immutable error record used inside the package; AdLoadFailure exposes its code and message.
 */
package com.adsmogo.interstitial.video.vast;

final class VastError {

    final VastEventType eventType;
    final VastErrorCode code;
    final String message;

    VastError(VastEventType eventType, VastErrorCode code, String message) {
        this.eventType = eventType;
        this.code = code;
        this.message = message;
    }
}
