/*
 * Builds, when call() runs, a notification announcing new photos. A custom layout shows the first
 * photo as a thumbnail with the given title and content. A tap opens GalleryActivity with extras
 * marking this notification as the source, and the result goes out at maximum priority with sound
 * and vibration cleared.
 */
package com.fennomex.camera.lite.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.GalleryActivity;
import com.fennomex.camera.lite.gallery.data.GalleryPhoto;

import java.util.List;
import java.util.concurrent.Callable;

public final class NewPhotoNotificationCallable implements Callable {
    /**
     * Raw list whose first element, if any, is cast to GalleryPhoto for its path.
     */
    final List photos;
    final String title;
    final String content;

    public NewPhotoNotificationCallable(List photos, String title, String content) {
        this.photos = photos;
        this.title = title;
        this.content = content;
    }

    @Override
    public final Object call() throws Exception {
        Context context = CameraApp.getAppContext();
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.newphoto_notification_view);
        // The placeholder is set first, so an empty list still shows an image.
        Bitmap errbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gallery_choose_img_no);
        remoteView.setImageViewBitmap(R.id.newphoto1, errbitmap);
        if (photos.size() > 0) {
            // Blocking load of an 80 by 80 thumbnail; a failure is not caught, so call() throws
            // instead of keeping the placeholder.
            Bitmap bitmap = Glide.with(context).load(((GalleryPhoto) photos.get(0)).path)
                    .asBitmap().skipMemoryCache(true)
                    .into(80, 80).get();
            remoteView.setImageViewBitmap(R.id.newphoto1, bitmap);
        }

        int mTextColor = -16777216;
        remoteView.setTextColor(R.id.notice_title, mTextColor);
        remoteView.setTextViewText(R.id.notice_title, title);

        remoteView.setTextColor(R.id.notice_describe, mTextColor);
        remoteView.setTextViewText(R.id.notice_describe, content);

        Intent pushIntent = new Intent(context, GalleryActivity.class);
        // Every extra is fixed, so each notification opens the gallery in the same state.
        pushIntent.putExtra("isFromHomeEdit", true).
                putExtra("EnableCameraIcon", false).
                putExtra("EnableLongPress", true).
                putExtra("from_source", "new_page_notify").
                putExtra("isFromNewPhotoNotification", true);

        // Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier pending intent gets
        // these extras. Android 12 and later require the mutability flag.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(CameraApp.getAppContext())
                .setContentTitle(title).setContentText(content);
        builder.setContentIntent(contentIntent);

        Notification notification = builder.setContent(remoteView)
                .setSmallIcon(R.drawable.notification_small_icon).build();
        // Notification.priority exists from API level 16, hence the check.
        if (Build.VERSION.SDK_INT > 15) {
            notification.priority = Notification.PRIORITY_MAX;
        }
        notification.sound = null;
        notification.vibrate = null;
        return notification;
    }
}
