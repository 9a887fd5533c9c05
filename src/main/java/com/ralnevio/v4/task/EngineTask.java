/*
 * Base for engine tasks; setPubId stores the publisher id as given, null included.
 */
package com.ralnevio.v4.task;

/**
 * A task that the AdEngine runs for one publisher id.
 */
public abstract class EngineTask {

    String pubId;

    public void setPubId(final String pubId) {
        this.pubId = pubId;
    }
}
