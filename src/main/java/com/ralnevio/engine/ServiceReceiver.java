/*
 * Passes the publisher id and the enabled flag from an ACTION_SERVICE_CONTROL intent to the
 * service's updateAdTask; intents with any other action are ignored.
 */
package com.ralnevio.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the control broadcast into an update of the service's ad task.
 */
final class ServiceReceiver extends BroadcastReceiver {

    private final AdService service;

    ServiceReceiver(final AdService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (AdConstants.ACTION_SERVICE_CONTROL.equals(intent.getAction())) {
            // A missing enabled extra reads as false, and a missing publisher id reads as null.
            service.updateAdTask(intent.getStringExtra(AdConstants.KEY_PUB_ID),
                    intent.getBooleanExtra(AdConstants.KEY_SDK_ENABLED, false));
        }
    }
}
