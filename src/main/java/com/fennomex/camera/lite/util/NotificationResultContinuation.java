/*
 * Posts the Notification from the preceding bolts task under id 272, the id
 * StoreNoticeResultContinuation also uses, so each replaces the other's notification. A null
 * result posts nothing.
 */
package com.fennomex.camera.lite.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import bolts.Task;

import com.fennomex.camera.lite.CameraApp;

public final class NotificationResultContinuation implements bolts.Continuation {
    @Override
    public final Object then(Task task) throws Exception {
        if (task.getResult() == null) {
            return null;
        }
        NotificationManager manager = (NotificationManager) CameraApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(272, (Notification) task.getResult());
        return null;
    }
}
