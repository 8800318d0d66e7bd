/*
 * Lazily creates one shared reader of scene.prop and reports whether its enable key is 1.
 */
package com.fennomex.camera.lite.globalprop;

import android.content.Context;

import org.interlaken.common.prop.PropFileBase;

public class SceneProp extends PropFileBase {

    private static volatile SceneProp instance;

    private SceneProp(Context context) {
        super(context, "scene.prop");
    }

    /**
     * Double-checked locking on the volatile field builds one instance, and later callers'
     * contexts are ignored.
     */
    public static SceneProp getInstance(Context context) {
        if (instance == null) {
            synchronized (SceneProp.class) {
                if (instance == null) {
                    instance = new SceneProp(context);
                }
            }
        }
        return instance;
    }

    public final boolean isEnabled() {
        // A missing key gives 0, so this is false unless enable is exactly 1.
        return getInt("enable", 0) == 1;
    }

}
