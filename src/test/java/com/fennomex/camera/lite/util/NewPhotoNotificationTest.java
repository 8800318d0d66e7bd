/*
 * Builds the new-photo notification from an empty photo list and hands it to the result
 * continuation as an already-finished Bolts task. It then uses Robolectric's notification shadow
 * to check that the notification was posted and that its content intent opens the gallery screen
 * with its source tagged.
 */
package com.fennomex.camera.lite.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fennomex.camera.lite.activites.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import bolts.Task;

@RunWith(RobolectricTestRunner.class)
public class NewPhotoNotificationTest {

    @Test
    public void newPhotoNoticeIsPostedAndOpensTheGallery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The callable runs straight on the test thread, so the notification exists before the
        // continuation sees it.
        Notification notification = (Notification) new NewPhotoNotificationCallable(Collections.emptyList(), "2 new photos", "Tap to see").call();

        new NewPhotoResultContinuation().then(Task.forResult(notification));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The continuation is expected to post under id 273. Under any other id this returns null
        // and the next line fails with a NullPointerException.
        Notification posted = shadowOf(manager).getNotification(273);
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("new_page_notify", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("from_source"));
    }
}
