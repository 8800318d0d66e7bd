/*
 * Checks that a package-added broadcast makes the app rebuild its list of image share targets.
 * installShareApp registers a fake activity in Robolectric's package manager that accepts image
 * sends. SocialShareTargets can then find that activity when the receiver rescans.
 */
package com.fennomex.camera.lite.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.fennomex.camera.lite.util.SocialShareTargets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInstallStateChangeReceiverTest {

    private static void installShareApp(Context context, String packageName) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void packageAddedRebuildsTheShareTargetsPreferredFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        installShareApp(context, "org.example.notes");
        installShareApp(context, "com.whatsapp");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.whatsapp"));
        // Confirms that the manifest routes ACTION_PACKAGE_ADDED to this receiver before anything
        // is sent.
        assertEquals(AppInstallStateChangeReceiver.class.getName(),
                context.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name);

        // Robolectric registers manifest receivers without their <data> scheme, so it delivers
        // the broadcast only without the package: Uri.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        shadowOf(Looper.getMainLooper()).idle();

        // Both fake apps are found, and the package installed second is listed first, so the
        // ordering puts preferred packages ahead of install order.
        assertEquals(2, SocialShareTargets.getInstance().getImageTargets().size());
        assertEquals("com.whatsapp", SocialShareTargets.getInstance().getImageTargets().get(0).packageName);
    }
}
