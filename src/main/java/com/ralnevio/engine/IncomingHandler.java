/*
 * Dispatches each Message by its what code on the main looper. Attach registers msg.replyTo in the
 * service's client list. Detach removes it and, once the list is empty, hands off to
 * replyAndStopSelf. The package query is answered with 1 or 0.
 */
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
        // Bound to the main looper, so messages are handled on the main thread even when the
        // handler is built on another thread.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case AdService.MSG_ATTACH_SERVICE:
                // The contains check stops a repeated attach from adding the same Messenger twice,
                // so a single detach removes it.
                if (!service.clients.contains(msg.replyTo)) service.clients.add(msg.replyTo);
                service.reply(msg, AdService.MSG_ATTACH_SERVICE);
                break;
            case AdService.MSG_DETACH_SERVICE:
                service.clients.remove(msg.replyTo);
                if (service.clients.isEmpty()) {
                    service.replyAndStopSelf(msg);
                } else {
                    service.reply(msg, AdService.MSG_DETACH_SERVICE);
                }
                break;
            case AdConstants.MSG_IS_PACKAGE_INSTALLED:
                final boolean installed = service.isPackageInstalled(msg.getData().getString("packageName"));
                // Passes 1 or 0 in the place where the other branches pass their message code.
                service.reply(msg, installed ? 1 : 0);
                break;
            // Codes not listed fall through to Handler's default handling.
            default:
                super.handleMessage(msg);
        }
    }
}
