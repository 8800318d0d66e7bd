/*
 * Robolectric tests of call-state reporting and the home-key watcher. Each call test feeds raw
 * telephony states to a CallStateMonitor, whose CallEventListener callback appends event names to
 * a list, so the exact order of start, stop and aborted can be asserted as one string. Part of
 * that work reaches the main thread only after a background lookup, so the tests step the main
 * looper by hand. The home-key test sends real broadcasts through the application context and
 * drains the looper before asserting.
 */
package org.welberia.callshow.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welberia.callshow.model.RecordInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallEventsTest {

    @Test
    public void ringingThenIdleReportsAnAbortedCall() throws Exception {
        final List<String> events = new ArrayList<>();
        // A one-slot array lets the anonymous listener hand the aborted RecordInfo back to the
        // test method.
        final RecordInfo[] aborted = new RecordInfo[1];
        CallStateMonitor monitor = new CallStateMonitor(RuntimeEnvironment.getApplication());
        monitor.callback = new CallEventListener() {
            public void onRecordStart() { events.add("start"); }
            public void onRecordStop() { events.add("stop"); }
            public void onRecordFinished(RecordInfo info) { events.add("finished"); }
            public void onRecordAborted(RecordInfo info) { events.add("aborted"); aborted[0] = info; }
        };

        monitor.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // the caller lookup runs in the background, then the state is applied on the main thread
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            // The loop tries up to 100 times, 20 ms apart (about 2 s), idling the main looper each
            // time, and stops as soon as the first event arrives.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // IDLE is sent only after the loop has seen an event. If all 100 tries pass with none, it
        // is sent anyway and the assertion below fails.
        monitor.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "5550100");

        // A call that ends while still ringing is expected to give start, stop and aborted, with
        // no finished event.
        assertEquals("[start, stop, aborted]", events.toString());
        assertEquals("5550100", aborted[0].number);
        // The number comes from the ringing state, and known is expected to be false for this
        // number.
        assertFalse(aborted[0].known);
    }

    @Test
    public void callRejectedBeforeTheLookupEndsIsReportedAsAborted() throws Exception {
        final List<String> events = new ArrayList<>();
        CallStateMonitor monitor = new CallStateMonitor(RuntimeEnvironment.getApplication());
        monitor.callback = new CallEventListener() {
            public void onRecordStart() { events.add("start"); }
            public void onRecordStop() { events.add("stop"); }
            public void onRecordFinished(RecordInfo info) { events.add("finished"); }
            public void onRecordAborted(RecordInfo info) { events.add("aborted"); }
        };

        monitor.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // IDLE follows at once, before the background lookup can end, yet the same three events
        // are expected in the same order.
        monitor.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "5550100");
        // This loop waits for all three events rather than the first, again for up to 100 × 20 ms.
        for (int i = 0; i < 100 && events.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[start, stop, aborted]", events.toString());
    }

    @Test
    public void homeKeyBroadcastReachesTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> keys = new ArrayList<>();
        HomeKeyWatcher watcher = new HomeKeyWatcher(context);
        watcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            public void onHomeKey() { keys.add("home"); }
            public void onRecentApps() { keys.add("recent"); }
        });
        watcher.register();

        // Both broadcasts use the close-system-dialogs action. The watcher must map the reason
        // homekey to onHomeKey and recentapps to onRecentApps.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        // Delivery is posted to the main looper, so it is drained before unregister. The expected
        // order then follows the send order.
        shadowOf(Looper.getMainLooper()).idle();
        watcher.unregister();

        assertEquals("[home, recent]", keys.toString());
    }
}
