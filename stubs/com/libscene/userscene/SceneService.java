package com.libscene.userscene;

import android.content.Context;

// Stand-in for the scene SDK's SceneService: the host app switches the SDK's user-scene detection
// on or off; the choice is kept in the SDK's own preferences. No scene is detected here.
public final class SceneService {

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("libscene_userscene", Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }
}
