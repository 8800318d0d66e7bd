/*
 * Holds the store cards that StoreCardProvider rotates through. loadCards requests a feed and, on
 * success, replaces the card list and makes the first card current if none is. getCardsJson turns
 * the current card into a one-element JSON array for card 503. It returns an empty string while
 * there is no instance or no current card, creating the instance or requesting cards in those
 * cases.
 */
package com.fennomex.camera.lite.locker;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.globalprop.GlobalProp;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;
import com.fennomex.camera.lite.store.net.FeedLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoreCardManager {
    /**
     * Shared instance, created by getCardsJson or StoreCardProvider; StoreCardProvider also
     * changes cards, shownIds and currentCard directly.
     */
    public static StoreCardManager instance;
    public StoreBaseBean currentCard;
    List<StoreBaseBean> cards = new ArrayList<>();
    /**
     * Ids already shown in the current rotation; StoreCardProvider clears the set once every card
     * has been shown.
     */
    Set<Integer> shownIds = new HashSet<>();

    public StoreCardManager() {
        loadCards();
    }

    public final void loadCards() {
        FeedLoader feedLoader = new FeedLoader(CameraApp.getApp());
        feedLoader.listener = new FeedLoader.FeedCallback() {
            @Override
            public final void onSuccess(FeedLoader.FeedResult result) {
                // An empty or missing result, or an error, leaves the old list in place. A new
                // list does not reset currentCard or shownIds, so the rotation continues by id
                // across reloads.
                if (result.items != null && !result.items.isEmpty()) {
                    cards.clear();
                    cards.addAll(result.items);
                    if (currentCard == null && cards.size() > 0) {
                        currentCard = cards.get(0);
                        shownIds.add(currentCard.id);
                    }
                }
            }

            @Override
            public final void onError(int errorCode) {
            }
        };
        // A non-positive configured count falls back to 10.
        int count = GlobalProp.getInstance(CameraApp.getApp()).getInt("card.store.request.max", 10);
        feedLoader.loadFeed(1, count > 0 ? count : 10, System.currentTimeMillis(), true);
    }

    public static String getCardsJson() {
        if (instance != null) {
            if (instance.currentCard == null) {
                instance.loadCards();
            } else {
                StoreBaseBean currentCard = instance.currentCard;

                JSONArray array = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", 503);
                    jsonObject.put("name", "locker_store_card");
                    jsonObject.put("title", currentCard.title);
                    jsonObject.put("subtitle", currentCard.des);
                    jsonObject.put("bigicon", currentCard.preview);
                    // Encodes the card as "type,id", which StoreCardProvider.a(String) splits and
                    // parses back into two ints.
                    jsonObject.put("jumpurl", currentCard.type + "," + currentCard.id);
                    jsonObject.put("position", 2);
                    array.put(jsonObject);
                } catch (JSONException e) {
                }

                return array.toString();
            }
        } else {
            instance = new StoreCardManager();
        }
        return "";
    }


}
