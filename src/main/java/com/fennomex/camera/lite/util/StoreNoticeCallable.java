/*
 * Builds a store promotion notification from a StoreNoticeItem when call() runs. Layout and flow
 * match ActivityNoticeCallable, but text colours come straight from the item's colour strings, and
 * title and description are taken for the default locale. A tap always opens StoreDetailActivity
 * for the item's type and id, so a notification is returned whenever building does not throw.
 */
package com.fennomex.camera.lite.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.store.StoreDetailActivity;
import com.fennomex.camera.lite.store.model.StoreNoticeItem;

import java.util.Locale;
import java.util.concurrent.Callable;

public final class StoreNoticeCallable implements Callable {
    final StoreNoticeItem item;

    public StoreNoticeCallable(StoreNoticeItem item) {
        this.item = item;
    }

    @Override
    public final Object call() throws Exception {
        return buildNotification();
    }

    private Notification buildNotification() throws Exception {
        Context context = CameraApp.getAppContext();
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.store_notification_view);
        try {
            // Blocking loads at original size; a failure skips any remaining load and leaves those
            // views as the layout defines them.
            Bitmap iconBitmap = Glide.with(context).load(item.iconUrl)
                    .asBitmap().skipMemoryCache(true)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            remoteView.setImageViewBitmap(R.id.notice_icon, iconBitmap);

            Bitmap backgroundBitmap = Glide.with(context).load(item.backgroundUrl)
                    .asBitmap().skipMemoryCache(true)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            remoteView.setImageViewBitmap(R.id.img_bg, backgroundBitmap);

        } catch (InterruptedException ignored) {
        } catch (Exception ignored) {
        }
        // Fallback colour, kept when titleColor is null or not a string Color.parseColor accepts;
        // the exception is only printed.
        int mTextColor = context.getResources().getColor(R.color.colorPrimaryDark);
        try {
            mTextColor = Color.parseColor(item.titleColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        remoteView.setTextColor(R.id.notice_title, mTextColor);
        remoteView.setTextViewText(R.id.notice_title, item.getTitle(Locale.getDefault()));

        // Same fallback rule for the description, with its own default.
        mTextColor = context.getResources().getColor(R.color.colorHighlighter);
        try {
            mTextColor = Color.parseColor(item.descriptionColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        remoteView.setTextColor(R.id.notice_describe, mTextColor);
        remoteView.setTextViewText(R.id.notice_describe, item.getDescription(Locale.getDefault()));

        Intent pushIntent = StoreDetailActivity.getStartIntent(context, item.type, item.id, "notice_ui");

        // Request code 0 with FLAG_UPDATE_CURRENT updates any matching earlier pending intent with
        // this item's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(CameraApp.getAppContext())
                .setContentTitle(item.getTitle(Locale.getDefault())).setContentText(item.getDescription(Locale.getDefault()));
        builder.mContentIntent = contentIntent;

        Notification notification = builder.setContent(remoteView)
                .setSmallIcon(R.drawable.notification_small_icon).b().build();
        // Notification.priority exists from API level 16, hence the check.
        if (Build.VERSION.SDK_INT > 15) {
            notification.priority = Notification.PRIORITY_MAX;
        }
        // Cleared so the notification has no sound or vibration pattern of its own.
        notification.sound = null;
        notification.vibrate = null;
        return notification;
    }
}
