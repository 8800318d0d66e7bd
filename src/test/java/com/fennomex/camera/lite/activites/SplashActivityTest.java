/*
 * Covers the three ways the splash screen can go, depending on the stored terms flag and the
 * OpenGL ES version the device reports. Before each test the activity manager is made to report
 * version 3.0. The first-start test waits for the terms panel, taps start and checks the stored
 * flag, the launcher-shortcut broadcast and the move to Home. The second-start test presets the
 * flag and expects Home without the button, and the last test lowers the version and expects only
 * a toast.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.ClickThrottle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // reqGlEsVersion holds the major version in the upper 16 bits and the minor version in the
        // lower 16, so 0x30000 is 3.0.
        setGlEsVersion(0x30000);
    }

    /**
     * Replaces the configuration info that the shadowed activity manager hands back, so later
     * reads of the GL ES version see the given value.
     */
    private static void setGlEsVersion(int version) {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = version;
        shadowOf((ActivityManager) CameraApp.getContext().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
    }

    @Test
    public void firstStartShowsTheTermsAndStartStoresThemAsksForTheShortcutAndOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of main-looper time pass before the start panel and terms text are
        // expected to be shown, with no screen started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, splash.startContainer.getVisibility());
        assertEquals(View.VISIBLE, splash.privacyTerms.getVisibility());
        assertTrue(splash.privacyTerms.getText().length() > 0);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ClickThrottle.reset();
        splash.findViewById(R.id.startBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertTrue(AppPreferences.getInstance().isPrivacyTermsAccepted());
        List<Intent> sent = shadowOf(CameraApp.getApp()).getBroadcastIntents();
        // The shortcut request is taken as the last broadcast sent, so broadcasts sent earlier
        // during start-up don't affect the check.
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GalleryActivity.class.getName(), target.getComponent().getClassName());
        // the launcher is another app: it may start only an exported activity
        assertTrue(target.resolveActivityInfo(splash.getPackageManager(), 0).exported);
        assertEquals(splash.getString(R.string.app_gallery_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondStartGoesFromTheAnimationToHomeWithoutTheButton() {
        // commit writes the flag before the activity is built, so the splash starts with the terms
        // already accepted, the same state the first-start test stored by tapping start.
        AppPreferences.getInstance().sharedPreferences.edit().putBoolean("PrivacyTermsAccepted", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only 1.5 seconds of looper time is given here, since this path has no button to wait
        // for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, splash.startContainer.getVisibility());
        // hidden at the end of the splash animation, which then opens Home
        assertEquals(View.INVISIBLE, splash.logoContainer.getVisibility());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutOpenGlEs2ItOnlySaysSo() {
        // 0x10001 is version 1.1, below 2.0. The splash must show the unsupported-version toast,
        // keep the start panel gone and start nothing.
        setGlEsVersion(0x10001);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(splash.getString(R.string.unsupported_opengles_version), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, splash.startContainer.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
