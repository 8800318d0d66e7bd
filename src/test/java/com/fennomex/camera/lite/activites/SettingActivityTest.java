/*
 * Drives the settings screen by clicking its rows and reading what each click starts. Explicit
 * intents are compared by target class and browser intents by their URL, and rows that start
 * nothing are checked through the latest toast. Legal pages are tried first with nothing able to
 * view web pages and then with a browser entry registered in the package manager.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.ClickThrottle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * JUnit builds a new test object for each test method, so this field holds a newly set-up
     * activity every time.
     */
    private final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

    /**
     * Clears the click throttle, clicks the view and then drains the main looper, so several
     * clicks in one test each reach their handler.
     */
    private void click(int id) throws Exception {
        ClickThrottle.reset();
        activity.findViewById(id).performClick();
        // lets ButterKnife's debouncing take clicks again
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns the class name for an explicit intent, the data URL for an implicit one such as
        // a browser view, and null when nothing was started. Each call consumes one started
        // intent.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void rowsOpenCameraAndSystemSettingsAndTheUpdateRowAsksTheChecker() throws Exception {
        click(R.id.camera_setting_btn);
        assertEquals(CameraSettingActivity.class.getName(), next());
        click(R.id.screen_shots_setting);
        assertEquals(SystemSettingActivity.class.getName(), next());
        click(R.id.update);
        assertEquals("No update available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void legalPagesOpenInABrowserOrTellThatThereIsNone() throws Exception {
        click(R.id.privacy_policy);
        // With no activity registered for web URLs, nothing is started and the screen reports this
        // with a toast.
        assertNull(next());
        assertEquals("No browser found", ShadowToast.getTextOfLatestToast());

        // One resolver registered for both exact page URLs lets the activity find a handler for
        // either link. Other URLs still resolve to nothing.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        for (String page : new String[]{"privacypolicy.html", "Terms-of-Service.html"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://static.update.cameraapp.example/docs/" + page));
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        }
        click(R.id.privacy_policy_container);
        assertEquals("http://static.update.cameraapp.example/docs/privacypolicy.html", next());
        click(R.id.terms_of_service);
        assertEquals("http://static.update.cameraapp.example/docs/Terms-of-Service.html", next());
    }
}
