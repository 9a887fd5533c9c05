package com.ralnevio.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles the messages that clients send to AdService's Messenger.
 */
final class IncomingHandler extends Handler {

    private final AdService service;

    IncomingHandler(final AdService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case AdService.MSG_ATTACH_SERVICE:
                if (!service.clients.contains(msg.replyTo)) service.clients.add(msg.replyTo);
                AdService.access$3400(service, msg, AdService.MSG_ATTACH_SERVICE);
                break;
            case AdService.MSG_DETACH_SERVICE:
                service.clients.remove(msg.replyTo);
                if (service.clients.isEmpty()) {
                    AdService.access$3300(service, msg);
                } else {
                    AdService.access$3400(service, msg, AdService.MSG_DETACH_SERVICE);
                }
                break;
            case AdConstants.MSG_IS_PACKAGE_INSTALLED:
                final boolean installed = AdService.access$3600(service, msg.getData().getString("packageName"));
                AdService.access$3400(service, msg, installed ? 1 : 0);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
