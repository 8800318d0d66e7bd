/*
 * Supplies the store card (id 503), whose JSON comes from StoreCardManager. b() allows it when it
 * is enabled, the interval since the last show has passed, the optional cap is not reached and the
 * manager returns JSON. a(int) advances the manager to the next unshown card, requests the feed
 * again and records the show. a(String) opens the app and then the detail page for the card's type
 * and id.
 */
package com.fennomex.camera.lite.locker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.augeapps.a.a_2.a_3.a_4;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.activites.HomeActivity;
import com.fennomex.camera.lite.activites.StoreDetailActivity;
import com.fennomex.camera.lite.ad.loader.AdDisplayStore;
import com.fennomex.camera.lite.globalprop.GlobalProp;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;
import com.fennomex.camera.lite.util.AppPreferences;

public final class StoreCardProvider extends a_4 {
    final Context context;

    public StoreCardProvider(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final String a() {
        return StoreCardManager.getCardsJson();
    }

    @Override
    public final void a(int cardId) {
        if (cardId == 503) {
            // Makes current the first card, in list order, whose id has not been shown. Example:
            // with ids 7, 8, 9 and only 7 shown, 8 becomes current; after 9 no id is left, so the
            // set is cleared and 7 becomes current again.
            if (StoreCardManager.instance != null) {
                boolean nextCard = false;
                for (int i = 0; i < StoreCardManager.instance.cards.size(); i++) {
                    StoreBaseBean card = StoreCardManager.instance.cards.get(i);
                    if (StoreCardManager.instance.shownIds.contains(card.id)) {
                        continue;
                    }
                    StoreCardManager.instance.currentCard = card;
                    StoreCardManager.instance.shownIds.add(card.id);

                    nextCard = true;
                    break;
                }

                // all shown already
                if (!nextCard) {
                    StoreCardManager.instance.shownIds.clear();
                    // With an empty list nothing is picked, and currentCard keeps its previous
                    // value.
                    if (StoreCardManager.instance.cards.size() > 0) {
                        StoreCardManager.instance.currentCard = StoreCardManager.instance.cards.get(0);
                        StoreCardManager.instance.shownIds.add(StoreCardManager.instance.currentCard.id);
                    }
                }
            } else {
                StoreCardManager.instance = new StoreCardManager();
            }

            // The feed is requested again on every recorded show; a successful load replaces the
            // list but keeps currentCard.
            StoreCardManager.instance.loadCards();

            AppPreferences.getInstance().putLong("LockerStoreCardLastShowTime", System.currentTimeMillis());
            AdDisplayStore.recordShow(context, AdDisplayStore.STORE_CARD_COUNT, AdDisplayStore.STORE_CARD_DATE);
        }
    }

    @Override
    public final void a(String jumpUrl) {
        try {
            //打开应用
            Intent intent = new Intent(CameraApp.getApp(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CameraApp.getApp().startActivity(intent);
            String[] split = jumpUrl.split(",");
            // jumpUrl is "type,id" as built by StoreCardManager. A non-numeric part or a missing
            // id throws, and the catch swallows it after HomeActivity has already started.
            int type = Integer.valueOf(split[0]);
            int id = Integer.valueOf(split[1]);
            Intent detail = new Intent(StoreDetailActivity.createIntent(CameraApp.getApp(), type, id, "home_page"));
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CameraApp.getApp().startActivity(detail);
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean b() {
        boolean show = GlobalProp.getInstance(CameraApp.getApp()).getInt("card.store.enable", 0) == 1;
        if (show) {
            long lastShowTime = AppPreferences.getInstance().getLong("LockerStoreCardLastShowTime");
            long period = System.currentTimeMillis() - lastShowTime;
            // The interval is in seconds, default 7200, and a negative value falls back to it; the
            // long product means the default needs 7,200,000 ms since the last show.
            int interval = GlobalProp.getInstance(context).getInt("card.store.show.interval", 60 * 60 * 2);
            if (interval < 0) {
                interval = 60 * 60 * 2;
            }
            show = period >= interval * 1000L;
            if (show) {
                int maxNum = GlobalProp.getInstance(context).getInt("card.store.show.max.num", 0);
                if (maxNum < 0) {
                    maxNum = 0;
                }
                // A cap of 0 means the show count is unlimited.
                if (maxNum > 0 && AdDisplayStore.getShowCount(context, AdDisplayStore.STORE_CARD_COUNT) >= maxNum) {
                    show = false;
                } else {
                    // load store card json
                    if (TextUtils.isEmpty(StoreCardManager.getCardsJson())) {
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
