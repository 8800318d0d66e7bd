package com.fennomex.camera.lite.h5;

/**
 * The H5 activities card that the lock screen may offer, as card JSON ("" = no card). No activities
 * feed is loaded in this app, so there is no card; a shown card is offered once.
 */
public final class H5ActivitiesManager {
    private static String cardJson = "";

    public static String getCardJson() {
        return cardJson;
    }

    public static void onCardShown() {
        cardJson = "";
    }
}
