// Stand-in for the call-show SDK's config: keeps its on/off switch in preferences.
package org.welberia.callshow;

import android.content.Context;

public class CallShowConfig {
    private static final String PREFS = "call_show_config";
    private static final String KEY_ENABLED = "call_show_enabled";

    public static boolean isCallShowEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    public static void setCallShowEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
