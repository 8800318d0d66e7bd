/*
 * On any broadcast it first clears the stored path in AppPreferences, then has StorageUtils set up
 * storage paths again for the given context. The intent itself is not read.
 */
package com.fennomex.camera.lite.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.StorageUtils;

public class MediaStateChangedListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences.getInstance().setPath((String) null);
        StorageUtils.initStoragePaths(context);
    }
}
