/*
 * Starts the floating window's service with its options packed as the intent extras "expanded",
 * "x" and "y".
 */
package com.fennomex.camera.lite.window;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The floating-shortcut window's service: started with its options.
 */
public class FloatWindowService extends Service {

    /** The window's options: whether it opens expanded, and its position (-1 = default). */
    public static class Options {
        public final boolean expanded;
        public final int x;
        public final int y;

        public Options(boolean expanded, int x, int y) {
            this.expanded = expanded;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Every call sends a new start intent, so options can be changed on a running service through
     * the same path.
     */
    public static void start(Context context, Options options) {
        Intent intent = new Intent(context, FloatWindowService.class);
        intent.putExtra("expanded", options.expanded);
        intent.putExtra("x", options.x);
        intent.putExtra("y", options.y);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null lets clients only start the service, never bind to it.
        return null;
    }
}
