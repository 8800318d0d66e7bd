package org.galvalor.stark.stats;

import android.content.Context;
import android.util.Log;

import org.galvalor.stark.stats.events.EventBuilder;

// Stand-in for the native ad SDK's EventReporter: writes ad events to the log.
public final class EventReporter {

    public static void report(Context context, EventBuilder event) {
        Log.d("AdEvent", event.toString());
    }
}
