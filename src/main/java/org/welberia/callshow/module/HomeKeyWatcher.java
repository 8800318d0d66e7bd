/*
 * Listens for the system's close-system-dialogs broadcast and reports a Home key press or the
 * recent-apps key to one listener, chosen by the broadcast's "reason" extra. A flag guards
 * register and unregister, so calling either twice does nothing, and unregistering before
 * registering does nothing. The receiver is active only between the two calls.
 */
package org.welberia.callshow.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 按下Home键以及之后回到键的回调.
 */
public final class HomeKeyWatcher {

    Context          context;
    HomeKeyReceiver  receiver;
    IntentFilter     filter;
    HomeKeyListener  listener;
    boolean          registered;

    public HomeKeyWatcher(Context context) {
        this.registered = false;
        this.context = context;
        this.receiver = new HomeKeyReceiver(this);
        this.filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    /**
     * The listener can be replaced at any time; setting null silences reports.
     */
    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (!registered) {
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    static final class HomeKeyReceiver extends BroadcastReceiver {
        private HomeKeyWatcher watcher;

        private HomeKeyReceiver(HomeKeyWatcher watcher) {
            this.watcher = watcher;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String value = intent.getAction();
            if (value.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                // Any other reason, or a missing extra, is ignored.
                value = intent.getStringExtra("reason");
                if (value != null && this.watcher.listener != null) {
                    if (value.equals("homekey")) {
                        this.watcher.listener.onHomeKey();
                    } else if (value.equals("recentapps")) {
                        this.watcher.listener.onRecentApps();
                    }
                }
            }

        }
    }

    public interface HomeKeyListener {
        void onHomeKey();

        void onRecentApps();
    }
}
