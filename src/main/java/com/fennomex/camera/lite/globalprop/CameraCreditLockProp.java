/*
 * Lazily creates one shared reader of camera_credit_lock.prop and exposes its store.credit.lock
 * value, limited to -1, 0 or 1.
 */
package com.fennomex.camera.lite.globalprop;

import android.content.Context;

import org.interlaken.common.prop.PropFileBase;

public class CameraCreditLockProp extends PropFileBase {

    private static volatile CameraCreditLockProp instance;

    private CameraCreditLockProp(Context context) {
        super(context, "camera_credit_lock.prop");
    }

    /**
     * Double-checked locking on the volatile field builds the instance once, and only the first
     * caller's context is used.
     */
    public static CameraCreditLockProp getInstance(Context context) {
        if (instance == null) {
            synchronized (CameraCreditLockProp.class) {
                if (instance == null) {
                    instance = new CameraCreditLockProp(context);
                }
            }
        }
        return instance;
    }

    public final int getCreditLock() {
        int lock = getInt("store.credit.lock", 0);

        // Any value outside -1..1 falls back to 0, so 5 or -2 both return 0.
        if (lock > 1 || lock < -1) {
            lock = 0;

        }
        return lock;
    }
}
