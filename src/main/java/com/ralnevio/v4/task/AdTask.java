/*
 * Concrete EngineTask that keeps the context it was built with.
 */
package com.ralnevio.v4.task;

import android.content.Context;

public class AdTask extends EngineTask {

    final Context context;

    public AdTask(final Context context) {
        this.context = context;
    }
}
