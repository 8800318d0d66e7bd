/*
 * Supplies the H5 activities card, whose JSON comes from H5ActivitiesManager. b() allows the card
 * only when it is enabled in config, the interval since the last show has passed, the optional
 * show cap is not reached and non-empty JSON exists. a(int) records a show for card 502, and
 * a(String) opens HomeActivity and then the activity page. b() reads the time and count that
 * a(int) writes, so both must keep the same keys.
 */
package com.fennomex.camera.lite.locker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.augeapps.a.a_2.a_3.a_4;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.activites.ActivitiesActivity;
import com.fennomex.camera.lite.activites.HomeActivity;
import com.fennomex.camera.lite.ad.loader.AdDisplayStore;
import com.fennomex.camera.lite.globalprop.GlobalProp;
import com.fennomex.camera.lite.h5.H5ActivitiesManager;
import com.fennomex.camera.lite.util.AppPreferences;

public final class H5ActivitiesCardProvider extends a_4 {

    /**
     * Used for config and show-count lookups; the activities themselves are launched through
     * CameraApp.getApp().
     */
    final Context context;

    public H5ActivitiesCardProvider(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final String a() {
        return H5ActivitiesManager.getCardJson();
    }

    @Override
    public final void a(int cardId) {
        // Only card id 502 is recorded; any other id has no effect.
        if (cardId == 502) {
            H5ActivitiesManager.onCardShown();
            AppPreferences.getInstance().putLong("LockerH5ActivitiesCardLastShowTime", System.currentTimeMillis());
            AdDisplayStore.recordShow(context, AdDisplayStore.H5_CARD_COUNT, AdDisplayStore.H5_CARD_DATE);
        }
    }

    @Override
    public final void a(String jumpUrl) {
        try {
            //打开应用
            Intent intent = new Intent(CameraApp.getApp(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CameraApp.getApp().startActivity(intent);
            // jumpUrl is split as "title,link". With fewer than two parts, split[1] throws and the
            // catch swallows it, after HomeActivity has already been started.
            String[] split = jumpUrl.split(",");
            String title = split[0];
            String link = split[1];
            Intent detail = new Intent(CameraApp.getApp(), ActivitiesActivity.class);
            detail.putExtra("title", title);
            detail.putExtra("link", link);
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CameraApp.getApp().startActivity(detail);
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean b() {
        boolean show = GlobalProp.getInstance(CameraApp.getApp()).getInt("card.h5.activities.enable", 0) == 1;
        if (show) {
            long lastShowTime = AppPreferences.getInstance().getLong("LockerH5ActivitiesCardLastShowTime");
            long period = System.currentTimeMillis() - lastShowTime;
            // The interval is in seconds, default 7200 (two hours); a negative configured value
            // falls back to the default.
            int interval = GlobalProp.getInstance(context).getInt("card.h5.activities.show.interval", 60 * 60 * 2);
            if (interval < 0) {
                interval = 60 * 60 * 2;
            }
            // 1000L makes the product long, so a large interval cannot overflow int; the default
            // needs 7,200,000 ms since the last show.
            show = period >= interval * 1000L;
            if (show) {
                int maxNum = GlobalProp.getInstance(context).getInt("card.h5.activities.show.max.num", 0);
                if (maxNum < 0) {
                    maxNum = 0;
                }
                // A cap of 0, including a negative value clamped to 0, means the show count is
                // unlimited.
                if (maxNum > 0 && AdDisplayStore.getShowCount(context, AdDisplayStore.H5_CARD_COUNT) >= maxNum) {
                    show = false;
                } else {
                    // load activities card json
                    if (TextUtils.isEmpty(H5ActivitiesManager.getCardJson())) {
                        show = false;
                    }
                }
            }
        }
        return show;
    }

    @Override
    public final boolean e() {
        return super.e();
    }
}
