/*
 * Exercises the share screen on a small saved JPEG: preview sizing, sending to an installed app,
 * going home, and deleting the photo behind a confirm dialog. open writes a 40x30 JPEG to the
 * given file, starts the screen for it with the EDIT source, then idles the main looper so work
 * posted during start-up runs. addShareApp registers an app that answers ACTION_SEND for images
 * and reloads SocialShareTargets so the share row lists it; CaptureScreensTest reuses it for the
 * age share.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.util.SocialShareTargets;
import com.fennomex.camera.lite.widget.ConfirmDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonShareActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CommonShareActivity open(File photo) throws Exception {
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x30 bitmap gives a landscape 4:3 photo, which the preview size check relies on.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CommonShareActivity activity = Robolectric.buildActivity(CommonShareActivity.class,
                CommonShareActivity.newIntent(RuntimeEnvironment.getApplication(), photo.getPath(),
                        CommonShareActivity.ShareSource.EDIT)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Installs an app that takes shared images: the share row's first cell. */
    static ComponentName addShareApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName app = new ComponentName("com.example.app", "com.example.app.Share");
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        packages.addIntentFilterForActivity(app, filter);
        // Share targets are reloaded after the app is installed, so share rows built afterwards
        // include it.
        SocialShareTargets.loadShareTargets(context);
        return app;
    }

    @Test
    public void showsThePhotoAndSendsItToTheTappedAppThenGoesHome() throws Exception {
        ComponentName app = addShareApp();

        File photo = folder.newFile("saved.jpg");
        CommonShareActivity activity = open(photo);
        // the preview is sized to the photo: landscape 40x30 keeps its ratio
        assertEquals(activity.mImageView.getLayoutParams().width * 3 / 4, activity.mImageView.getLayoutParams().height);
        // The image loads asynchronously, so the loop waits up to 100 x 50 ms = 5 s, idling the
        // main looper between sleeps so the loaded drawable gets set.
        for (int i = 0; i < 100 && activity.mImageView.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A ratio of 40/30, about 1.33, within 0.1 shows the drawable keeps the photo's landscape
        // proportions.
        assertEquals(40f / 30, (float) activity.mImageView.getDrawable().getIntrinsicWidth()
                / activity.mImageView.getDrawable().getIntrinsicHeight(), 0.1f);

        RecyclerView row = activity.mShareRecyclerView;
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 300);
        assertEquals(2, row.getAdapter().getItemCount()); // the app, then "more"
        // Tapping the first cell sends the photo straight to that app: the intent names its
        // component instead of going through a chooser.
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(app, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The photo goes as a file URI in EXTRA_STREAM.
        assertEquals(Uri.fromFile(photo), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(com.fennomex.camera.lite.R.id.imgShareHome).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Going home also finishes the share screen.
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
    }

    @Test
    public void deleteRemovesThePhotoOnlyAfterItsConfirm() throws Exception {
        File photo = folder.newFile("saved.jpg");
        CommonShareActivity activity = open(photo);
        // Reset so the throttle does not ignore the delete click.
        ClickThrottle.reset();
        activity.mDeleteBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is shown as a fragment tagged deletedialog.
        ConfirmDialog confirm = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("deletedialog");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds pass without confirming and the file is still there, so nothing is deleted
        // before the confirm.
        assertTrue(photo.exists());

        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(photo.exists());
        // Right after deletion the screen is still open to show the result.
        assertFalse(activity.isFinishing());
        // the result shows a moment, then the screen of the deleted photo closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }
}
