package com.augeapps.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.augeapps.a.a_2.a_3.a_4;
import com.augeapps.battery.a.a_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.galvalor.sdk.activity.DismissActivity;
import org.json.JSONArray;

// Stand-in for the locker SDK's BatteryLocker: the lock screen that the host app switches on.
// Its on/off state is kept in the SDK's own preferences. The host hands it its cards (by card id)
// and its "open the camera" hook; the lock screen (its cards not drawn here) asks the cards
// whether they show, tells the shown ones, passes a tap on a card with the card's jump url, and
// runs the hook from its camera button. With the locker on, a charger plugged in brings up the
// charging lock screen.
public final class BatteryLocker {
    private static final String PREFS = "augeapps_battery_locker";
    private static BatteryLocker instance;
    private final Map<Integer, a_4> cards = new LinkedHashMap<>();
    private final Map<Integer, String> shownJson = new LinkedHashMap<>();
    private final Map<Integer, View> shownViews = new LinkedHashMap<>();
    private a_2 cameraCallback;

    public static synchronized BatteryLocker getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryLocker();
        }
        return instance;
    }

    public static boolean isLockerEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", false);
    }

    public void enableLocker(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }

    public void registerCard(int cardId, a_4 card) {
        cards.put(cardId, card);
    }

    public void setCameraCallback(a_2 callback) {
        cameraCallback = callback;
    }

    /**
     * The lock screen comes up: the ids of the cards that show. Each one's JSON is kept for a tap
     * (a card without JSON draws its own view), then it is told it was shown.
     */
    public List<Integer> showCards() {
        List<Integer> shown = new ArrayList<>();
        shownJson.clear();
        shownViews.clear();
        for (Map.Entry<Integer, a_4> card : cards.entrySet()) {
            if (card.getValue().b()) {
                shownJson.put(card.getKey(), card.getValue().a());
                if (shownJson.get(card.getKey()).isEmpty()) {
                    shownViews.put(card.getKey(), card.getValue().c());
                }
                card.getValue().a(card.getKey());
                shown.add(card.getKey());
            }
        }
        return shown;
    }

    /** The view a shown card without JSON drew, else null. */
    public View shownView(int cardId) {
        return shownViews.get(cardId);
    }

    /** A tap on a shown card: its jump url is the "jumpurl" of its JSON as shown, if it has one. */
    public void tapCard(int cardId) {
        String jumpUrl = null;
        try {
            jumpUrl = new JSONArray(shownJson.get(cardId)).getJSONObject(0).optString("jumpurl", null);
        } catch (Exception e) {
            // a card without JSON draws its own view and reads no url
        }
        cards.get(cardId).a(jumpUrl);
    }

    /** The lock screen's camera button. */
    public boolean openCamera() {
        return cameraCallback != null && cameraCallback.a();
    }

    /** ACTION_POWER_CONNECTED (manifest): the charging lock screen, in the SDK's screen that hosts it. */
    public static final class PowerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isLockerEnabled(context)) {
                context.startActivity(new Intent(context, DismissActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
