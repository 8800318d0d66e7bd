/*
 * Tests watermark styles, watermark removal and the square view on the edit screen's own layout,
 * without starting the edit screen. setUp inflates activity_edit into a plain AppCompatActivity.
 * It links a WatermarkEditController, its recycler adapter and a WatermarkRemover to the preview
 * and square views, then shows the red/blue test photo. The tests click style items by index and
 * read back the bitmap the remover draws, the selected position, the dialog and activity opened,
 * and the booleans that the controller's back and save handlers return.
 */
package com.fennomex.camera.lite.edit.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.PageHost;
import com.fennomex.camera.lite.edit.instagram.InstagramEditView;
import com.fennomex.camera.lite.util.WatermarkRemover;
import com.fennomex.camera.lite.views.EditWaterMarkStyleView;
import com.fennomex.camera.lite.widget.ConfirmDialog;
import com.fennomex.camera.lite.widget.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import org.njord.account.ui.view.LoginActivity;

/**
 * The watermark parts wired as the edit screen wires them in its full menu mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkTest {
    private AppCompatActivity activity;
    private PhotoView previewView;
    private InstagramEditView instagramView;
    private RecyclerView waterMarkList;
    private EditMenuWaterMarkRecyclerAdapter adapter;
    private WatermarkEditController controller;
    private WatermarkRemover remover;
    private Bitmap photo;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        activity.setContentView(R.layout.activity_edit);
        previewView = activity.findViewById(R.id.edit_preview);
        instagramView = activity.findViewById(R.id.instagram_view);
        waterMarkList = activity.findViewById(R.id.editRvListWaterMark);
        // The list needs a layout manager before it lays out children, and the tests click those
        // children by index.
        waterMarkList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new EditMenuWaterMarkRecyclerAdapter(activity);
        waterMarkList.setAdapter(adapter);
        controller = new WatermarkEditController(activity, activity.findViewById(R.id.edit_menu_list), waterMarkList,
                (EditWaterMarkStyleView) activity.findViewById(R.id.editWaterMarkView), adapter, previewView);
        controller.menuRecycler = waterMarkList;
        // createItems supplies the style list, which the first test expects to hold four items.
        adapter.setItems(EditMenuWaterMarkRecyclerAdapter.createItems());
        // The remover and controller refer to each other: the remover is built with the
        // controller, and the controller's host is set to the remover at the end.
        remover = new WatermarkRemover(activity, controller);
        remover.photoView = previewView;
        remover.instagramView = instagramView;
        previewView.setFromEdit(true);
        // Touches on the preview and watermark clicks on the square view both go to the remover.
        previewView.setDownListner(remover);
        instagramView.setWaterOnClickListener(remover);
        controller.instagramView = instagramView;
        instagramView.setWaterMarkUtils(remover);
        controller.host = remover;
        photo = PageHost.photo();
        // The preview shows the 400x300 red/blue photo, and idling lets its layout and drawing
        // run.
        previewView.updateBitmap(photo);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theChosenStyleIsDrawnAndRemovalAsksToSignInWhoseOkOpensTheLogin() {
        // Idling after show() lets the list lay out its children, so getChildAt returns them.
        controller.show();
        ShadowLooper.idleMainLooper();
        assertEquals(4, adapter.getItemCount());

        // the place style, whose text falls back to "Place" with no weather data, in the bottom right
        waterMarkList.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // (250, 20), near the top of the blue half, stays pure blue, while (300, 280), near the
        // bottom right of the 400x300 photo, changes; this places the mark at the bottom right.
        Bitmap saved = remover.getWatermarkBitmap(photo);
        assertEquals(Color.BLUE, saved.getPixel(250, 20));
        assertNotEquals(Color.BLUE, saved.getPixel(300, 280));

        // removing it needs credits, and nobody is signed in
        waterMarkList.getChildAt(0).performClick();
        // Commits the login_dialog fragment so it can be found by tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        ConfirmDialog login = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("login_dialog");
        // The selection stays on item 1 while sign-in is pending.
        assertEquals(1, adapter.getSelectedPosition());
        ((AlertDialog) login.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The login start is read from the application's shadow.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSquareViewCentresThePhotoOnWhite() {
        // Fitting the 400x300 photo into 200x200 halves it to 200x150, leaving 25-pixel white
        // bands above and below. (100, 5) falls in the top band, and x = 50 and x = 150 on the
        // middle row fall in the red and blue halves.
        instagramView.setBitmap(photo);
        Bitmap square = instagramView.getBitmap(200, 200);
        assertEquals(Color.WHITE, square.getPixel(100, 5));
        assertEquals(Color.RED, square.getPixel(50, 100));
        assertEquals(Color.BLUE, square.getPixel(150, 100));
    }
    @Test
    public void backDiscardsANewStyleAndSaveKeepsIt() {
        controller.show();
        ShadowLooper.idleMainLooper();
        // After a new pick, handleBack returns true and the selection goes back to item 1. Once
        // back has run, handleButtonSave returns false.
        waterMarkList.getChildAt(2).performClick();
        assertEquals(true, controller.handleBack());
        assertEquals(1, adapter.getSelectedPosition());
        assertEquals(false, controller.handleButtonSave());

        // Second round: save returns true and keeps item 2, back then returns false, and showing
        // the list again leaves 2 selected.
        controller.show();
        ShadowLooper.idleMainLooper();
        waterMarkList.getChildAt(2).performClick();
        assertEquals(true, controller.handleButtonSave());
        assertEquals(false, controller.handleBack());
        controller.show();
        assertEquals(2, adapter.getSelectedPosition());
    }
}
