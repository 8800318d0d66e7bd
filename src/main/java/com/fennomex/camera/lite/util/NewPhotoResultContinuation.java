/*
 * Posts the Notification produced by the preceding bolts task under id 273, replacing any
 * notification already shown with that id; a null result posts nothing.
 */
package com.fennomex.camera.lite.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import bolts.Task;

import com.fennomex.camera.lite.CameraApp;

public final class NewPhotoResultContinuation implements bolts.Continuation {
    @Override
    public final Object then(Task task) throws Exception {
        if (task.getResult() == null) {
            return null;
        }
        NotificationManager manager = (NotificationManager) CameraApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(273, (Notification) task.getResult());
        return null;
    }
}
