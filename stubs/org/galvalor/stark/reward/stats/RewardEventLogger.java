/*
 * Writes each reward result or event as one debug log line under tag RewardEvent.
 */
package org.galvalor.stark.reward.stats;

import android.content.Context;
import android.util.Log;

import org.galvalor.stark.reward.RewardError;
import org.galvalor.stark.reward.event.RewardEvent;

// Stand-in for the reward SDK's event logger: writes the reward events to the log.
public final class RewardEventLogger {
    private static final String TAG = "RewardEvent";
    private static final RewardEventLogger instance = new RewardEventLogger();

    public static RewardEventLogger getInstance() {
        return instance;
    }

    public static void log(Context context, RewardEvent event, int resultType, RewardError error) {
        Log.d(TAG, event.sessionId + " " + event.placementId + " result=" + resultType + " " + error);
    }

    public void logEvent(RewardEvent event, int eventId) {
        Log.d(TAG, event.sessionId + " " + event.placementId + " event=" + eventId);
    }
}
