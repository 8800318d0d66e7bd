/*
 * Lazily creates one shared reader of lachesis.prop, with no accessors beyond those of the base
 * class.
 */
package com.fennomex.camera.lite.globalprop;

import android.content.Context;

import org.interlaken.common.prop.PropFileBase;

public class LachesisProp extends PropFileBase {

    private static volatile LachesisProp instance;

    private LachesisProp(Context context) {
        super(context, "lachesis.prop");
    }

    /**
     * Double-checked locking on the volatile field builds the instance once, and only the first
     * caller's context is used.
     */
    public static LachesisProp getInstance(Context context) {
        if (instance == null) {
            synchronized (LachesisProp.class) {
                if (instance == null) {
                    instance = new LachesisProp(context);
                }
            }
        }
        return instance;
    }

}
