/*
 * Builds a custom-layout Notification from a PushNotice when call() runs, returning it as the task
 * result or null. Icon and background bitmaps are fetched synchronously through Glide. Title and
 * subtitle colours come from optional keys in the notice's JSON extra. The notice type picks which
 * screen a tap opens, and the result is forced to maximum priority with sound and vibration
 * cleared.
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
import com.fennomex.camera.lite.activites.ActivitiesListActivity;
import com.fennomex.camera.lite.push.PushNotice;
import com.fennomex.camera.lite.store.StoreDetailActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 活动通知
 */
public final class ActivityNoticeCallable implements Callable {
    /**
     * Supplies the image URLs, texts, JSON extra, type and target id, all read inside
     * buildNotification.
     */
    final PushNotice notice;

    public ActivityNoticeCallable(PushNotice notice) {
        this.notice = notice;
    }

    @Override
    public final Object call() throws Exception {
        // Returns null when the target id is not an integer, otherwise the built Notification;
        // exceptions thrown by the builder propagate to the caller.
        return buildNotification();
    }

    private Notification buildNotification() throws Exception {
        Context context = CameraApp.getAppContext();
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.store_notification_view);
        try {
            // get() blocks this thread until the image is downloaded and decoded at full size, and
            // skipMemoryCache keeps the bitmap out of Glide's memory cache. Both loads share one
            // try, so a failed icon also skips the background, and either failure leaves those
            // views unchanged.
            Bitmap iconBitmap = Glide.with(context).load(notice.iconUrl)
                    .asBitmap().skipMemoryCache(true)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            remoteView.setImageViewBitmap(R.id.notice_icon, iconBitmap);

            Bitmap backgroundBitmap = Glide.with(context).load(notice.backgroundUrl)
                    .asBitmap().skipMemoryCache(true)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            remoteView.setImageViewBitmap(R.id.img_bg, backgroundBitmap);

        } catch (InterruptedException ignored) {
        } catch (Exception ignored) {
        }
        // Fallback colour, kept on any failure: an unparsable or null extra, a missing key
        // (optString then gives an empty string) or a bad colour string. A title_color of
        // "#FF8800" would replace it.
        int mTextColor = context.getResources().getColor(R.color.colorPrimaryDark);
        try {
            JSONObject jsonObject = new JSONObject(notice.extra);
            String textColor = jsonObject.optString("title_color");
            mTextColor = Color.parseColor(textColor);
        } catch (Exception e) {
        }
        remoteView.setTextColor(R.id.notice_title, mTextColor);
        remoteView.setTextViewText(R.id.notice_title, notice.title);

        mTextColor = context.getResources().getColor(R.color.colorHighlighter);
        try {
            JSONObject jsonObject = new JSONObject(notice.extra);
            String textColor = jsonObject.optString("sub_title_color");
            mTextColor = Color.parseColor(textColor);
        } catch (Exception e) {
        }

        remoteView.setTextColor(R.id.notice_describe, mTextColor);
        remoteView.setTextViewText(R.id.notice_describe, notice.content);

        PendingIntent contentIntent = null;
        int id = -1;
        try {
            // Even type -100, which ignores id, needs a numeric targetId: null or "abc" makes the
            // method return null, so nothing is built.
            id = Integer.parseInt(notice.targetId);
        } catch (NumberFormatException e) {
            return null;
        }

        // Types other than the four listed leave contentIntent null, so the notification carries
        // no tap action.
        switch (notice.type) {
            case -100:
                Intent pushIntent = ActivitiesListActivity.getStartIntent(context);
                contentIntent = PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;

            case 100000:
            case 200000:
            case 400000:
                Intent startIntent = StoreDetailActivity.getStartIntent(context, notice.type, id, "notice_ui");

                contentIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                break;
            default:
                break;
        }

        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(CameraApp.getAppContext())
                .setContentTitle(notice.title).setContentText(notice.content);
        builder.mContentIntent = contentIntent;

        Notification notification = builder.setContent(remoteView)
                .setSmallIcon(R.drawable.notification_small_icon).b().build();
        // Notification.priority exists from API level 16, hence the check.
        if (Build.VERSION.SDK_INT > 15) {
            notification.priority = Notification.PRIORITY_MAX;
        }
        // Clearing both fields leaves the notification without a sound or vibration pattern of its
        // own.
        notification.sound = null;
        notification.vibrate = null;
        return notification;
    }
}
