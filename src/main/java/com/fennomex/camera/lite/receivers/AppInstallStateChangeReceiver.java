/*
 * On any broadcast, whatever its action or extras, it rebuilds the share target list through
 * SocialShareTargets.loadShareTargets.
 */
package com.fennomex.camera.lite.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennomex.camera.lite.util.SocialShareTargets;

public class AppInstallStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SocialShareTargets.loadShareTargets(context);
    }
}
