/*
 * Told when a batch of moment items has been checked.
 */
package com.fennomex.camera.lite.moment.callback;

public interface MomentCallback {
    void onComplete();
}
