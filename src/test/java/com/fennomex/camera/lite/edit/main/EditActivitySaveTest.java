/*
 * Robolectric tests of how the edit screen saves and how it is left, each driving a real
 * EditActivity started with an ImagePath and an EDIT_MODE extra. openDecoded writes a solid red
 * 300x200 PNG and polls until the save button is clickable, which is the sign that decoding has
 * finished. saveAndWait clicks save and polls until the activity is finishing. The tests then read
 * what the activity left behind: the next started activity and its extras, the result code and
 * intent, toasts, and dialog fragments found by tag.
 */
package com.fennomex.camera.lite.edit.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.TestPhotos;

import com.fennomex.camera.lite.activites.CommonShareActivity;
import com.fennomex.camera.lite.activites.SettingActivity;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.ClickThrottle;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivitySaveTest {
    /**
     * Gives each test a fresh directory for its photo files, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EditActivity openDecoded(int mode) throws Exception {
        File photo = folder.newFile("p.png");
        TestPhotos.solid(photo, 300, 200, Color.RED);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, new Intent()
                .putExtra("ImagePath", photo.getPath()).putExtra("EDIT_MODE", mode)
                .putExtra("isFromImageDetail", true)).setup().get();
        // Polls at most 100 times, 50 ms apart, for about five seconds in all. The sleep gives
        // background decoding real time, and each idle runs the work it posted back to the main
        // thread.
        for (int i = 0; i < 100 && !activity.saveBtn.isClickable(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static void saveAndWait(EditActivity activity) throws Exception {
        // Resets ClickThrottle before each save or back press in these tests, so state left by an
        // earlier click does not carry into this one.
        ClickThrottle.reset();
        activity.saveBtn.performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            // Each round advances the main looper by 500 ms, so delayed posts run as well as
            // immediate ones.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }

    private static void rotateRightFromTheMenu(EditActivity activity) {
        // Opens menu item 14, clicks the second child of tool_options and confirms with OK; the
        // helper's name marks that child as rotate right.
        activity.onEditMenuClick(14);
        ShadowLooper.idleMainLooper();
        ((ViewGroup) activity.findViewById(R.id.tool_options)).getChildAt(1).performClick();
        activity.findViewById(R.id.edit_control_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aToolsChangeInTheFullMenuIsSavedAndOpensSharingWithThePath() throws Exception {
        EditActivity activity = openDecoded(-1);
        rotateRightFromTheMenu(activity);
        // After OK the main layout is showing again before the save starts.
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());
        saveAndWait(activity);

        // The share screen gets the saved file's path under imagePath, and the caller gets the
        // same path under result.
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
        String saved = share.getStringExtra("imagePath");
        Bitmap bitmap = BitmapFactory.decodeFile(saved);
        // A 300x200 photo turned a quarter turn saves as 200 wide and 300 high.
        assertEquals(200, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(saved, Shadows.shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void backAfterAChangeAsksToDiscardAndCancelsOnConfirm() throws Exception {
        EditActivity activity = openDecoded(-1);
        rotateRightFromTheMenu(activity);
        ClickThrottle.reset();
        // With an unapplied change, back must not finish; executePendingTransactions commits the
        // dialog fragment so findFragmentByTag can see it.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DiscardChangesDialog");
        assertFalse(activity.isFinishing());

        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the discard finishes the screen with RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void backInAnOpenToolDropsItsChangeAndASecondBackClosesWithoutAsking() throws Exception {
        EditActivity activity = openDecoded(-1);
        activity.onEditMenuClick(14);
        ShadowLooper.idleMainLooper();
        ((ViewGroup) activity.findViewById(R.id.tool_options)).getChildAt(1).performClick();
        ClickThrottle.reset();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The first back closes the tool without applying the change: the main layout returns and
        // editBitmap is still 300 wide, not the rotated 200.
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());
        assertEquals(300, activity.editBitmap.getWidth());
        assertFalse(activity.isFinishing());

        ClickThrottle.reset();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        // With nothing changed, the second back finishes at once and no discard dialog is added.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DiscardChangesDialog"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingToAMissingSdCardAsksForTheSaveLocationInSettings() throws Exception {
        // Turns on saving to the SD card, which the test expects to be absent, so save shows the
        // location dialog instead of saving.
        AppPreferences.getInstance().setSaveToSdCard(true);
        EditActivity activity = openDecoded(-1);
        ClickThrottle.reset();
        activity.saveBtn.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sdCardSaveLocationDialog");

        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's positive button opens SettingActivity while the editor stays open.
        assertEquals(SettingActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSquareModeSavesASquarePhoto() throws Exception {
        EditActivity activity = openDecoded(-1);
        // Clicks menu position 0; the next assertion expects this to show instagramView.
        activity.menuList.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.instagramView.getVisibility());
        saveAndWait(activity);

        Bitmap bitmap = BitmapFactory.decodeFile(Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("imagePath"));
        // Equal width and height show the saved photo was made square. Its centre must still be
        // red, within 12 per channel, since the saved file may not keep colours exactly.
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
        assertEquals(255, Color.red(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)), 12);
        assertEquals(0, Color.green(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)), 12);
    }

    @Test
    public void aPhotoThatIsGoneClosesTheEditorWithANote() throws Exception {
        // The path names a file that was never created in the temporary folder, so there is
        // nothing to decode.
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, new Intent()
                .putExtra("ImagePath", new File(folder.getRoot(), "gone.jpg").getPath()).putExtra("EDIT_MODE", -1)).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The editor closes itself and shows the delete_fail text as a toast.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.delete_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSaveClosesTheScreenWithoutSharing() throws Exception {
        EditActivity activity = openDecoded(-1);
        // A recycled bitmap can no longer be drawn or compressed, so the save has nothing valid to
        // write.
        activity.editBitmap.recycle();
        saveAndWait(activity);

        // A failed save still finishes the screen, but it starts no share activity and reports
        // RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void aSingleToolSavesItsResultAtOnce() throws Exception {
        // With EDIT_MODE 14, OK in the tool is expected to save and finish on its own, with no
        // save button press.
        EditActivity activity = openDecoded(14);
        activity.menuList.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // rotate right, then OK
        ((ViewGroup) activity.findViewById(R.id.tool_options)).getChildAt(1).performClick();
        activity.findViewById(R.id.edit_control_ok).performClick();
        // Same bounded polling as saveAndWait, waiting for the screen to finish after the tool's
        // OK.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }

        String saved = Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("imagePath");
        Bitmap bitmap = BitmapFactory.decodeFile(saved);
        // The quarter turn again gives 200 by 300.
        assertEquals(200, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
    }

    @Test
    public void backingOutOfAnArtFilterReturnsToTheMenu() throws Exception {
        EditActivity activity = openDecoded(-1);
        activity.onEditMenuClick(10);
        ShadowLooper.idleMainLooper();
        ((ViewGroup) activity.findViewById(R.id.filter_items)).getChildAt(1).performClick();
        // Commits the dialog fragment so it can be found by its tag and dismissed, which stands in
        // for backing out of the filter.
        activity.getSupportFragmentManager().executePendingTransactions();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ArtFilterDialog")).dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        // After the dismissal the main layout is showing and editContainer is gone.
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());
        assertEquals(View.GONE, activity.editContainer.getVisibility());
    }
}
