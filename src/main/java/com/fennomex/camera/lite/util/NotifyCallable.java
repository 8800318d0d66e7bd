/*
 * Posts a prepared notification under the fixed id 274 when called, swallowing any exception from
 * the manager and always returning null.
 */
package com.fennomex.camera.lite.util;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.concurrent.Callable;

public final class NotifyCallable implements Callable {
    final NotificationManager manager;
    final int notificationId;
    final Notification notification;

    public NotifyCallable(NotificationManager manager, Notification notification) {
        this.manager = manager;
        // The id is not a constructor argument, so every instance replaces the notification last
        // posted under 274.
        this.notificationId = 274;
        this.notification = notification;
    }

    @Override
    public final Object call() throws Exception {
        return doNotify();
    }

    private Void doNotify() throws Exception {
        try {
            manager.notify(notificationId, notification);
        } catch (Exception e) {
        }

        return null;
    }
}
