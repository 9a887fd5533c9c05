/*
 * Result of parsing one Ad, filled in by VastParser through the package-private fields. The
 * wrapper flag is fixed at construction, and isInvalid flags a Wrapper whose tag URL is null or
 * empty.
 */
package com.adsmogo.interstitial.video.vast;

/**
 * One VAST Ad: an InLine with its media URL, or a Wrapper pointing at the next document.
 */
public final class VastResponse {

    private final boolean wrapper;
    String vastTagUrl;
    String mediaUrl;
    String errorUrl;

    VastResponse(boolean wrapper) {
        this.wrapper = wrapper;
    }

    boolean isWrapper() {
        return wrapper;
    }

    String getVastTagUrl() {
        return vastTagUrl;
    }

    /**
     * An empty string counts as absent, so a blank MediaFile does not block a later non-blank one.
     */
    boolean hasMediaUrl() {
        return mediaUrl != null && mediaUrl.length() > 0;
    }

    /** A wrapper that names no next document. */
    boolean isInvalid() {
        return wrapper && (vastTagUrl == null || vastTagUrl.length() == 0);
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
