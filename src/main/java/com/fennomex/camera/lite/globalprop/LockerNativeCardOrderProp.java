/*
 * Lazily creates one shared reader of locker_native_card_order.prop; callers read its keys through
 * the base class methods.
 */
package com.fennomex.camera.lite.globalprop;

import android.content.Context;

import org.interlaken.common.prop.PropFileBase;

public class LockerNativeCardOrderProp extends PropFileBase {

    private static volatile LockerNativeCardOrderProp instance;

    private LockerNativeCardOrderProp(Context context) {
        super(context, "locker_native_card_order.prop");
    }

    /**
     * Double-checked locking on the volatile field builds one instance, and contexts given on
     * later calls are ignored.
     */
    public static LockerNativeCardOrderProp getInstance(Context context) {
        if (instance == null) {
            synchronized (LockerNativeCardOrderProp.class) {
                if (instance == null) {
                    instance = new LockerNativeCardOrderProp(context);
                }
            }
        }
        return instance;
    }

}
