/*
 * Checks that a media-mounted broadcast, handled by MediaStateChangedListener, drops the stored
 * save path and detects storage again. AppPreferences and the static StorageUtils paths are seeded
 * with a stale "/old/card" first. The assertions can then tell a replaced value from leftover
 * state.
 */
package com.fennomex.camera.lite.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaStateChangedListenerTest {

    @Test
    public void mountBroadcastClearsTheSavedPathAndFindsTheStorage() {
        Context context = RuntimeEnvironment.getApplication();
        // A mounted state makes the primary external directory available to the rescan.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPreferences.getInstance().setPath("/old/card");
        // A static field shared across the app; seeding it shows whether the receiver overwrote
        // it.
        StorageUtils.secondaryStoragePath = "/old/card";

        Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/card"));
        assertEquals(MediaStateChangedListener.class.getName(),
                context.getPackageManager().queryBroadcastReceivers(mounted, 0).get(0).activityInfo.name);
        // Robolectric registers manifest receivers without their <data> scheme, so it delivers
        // the broadcast only without the file: Uri.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        shadowOf(Looper.getMainLooper()).idle();

        // The saved path preference is empty after the broadcast.
        assertNull(AppPreferences.getInstance().getString("StoragePath"));
        // Whichever static path is set must now be the external storage directory, not
        // "/old/card".
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
                StorageUtils.primaryStoragePath != null ? StorageUtils.primaryStoragePath : StorageUtils.secondaryStoragePath);
    }
}
