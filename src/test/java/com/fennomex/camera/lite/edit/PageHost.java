/*
 * Test helper that shows a single EditViewItem in an EditViewContainer on a Robolectric-built
 * activity and acts as that page's EditItemListener. A test gets a bitmap from photo() and then
 * calls show(). show() registers this host as the listener, makes the page the container's only
 * item, opens it by its menu id and drains the main looper. When the page delivers a bitmap,
 * onEditBitmapReady stores it in result and closes the container. Each cancel adds one to cancels.
 */
package com.fennomex.camera.lite.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;

import com.fennomex.camera.lite.edit.base.EditItemListener;
import com.fennomex.camera.lite.edit.base.EditViewItem;
import com.fennomex.camera.lite.edit.main.EditViewContainer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Hosts one edit page in an EditViewContainer on a plain activity, the photo decoded from a file
 * as the edit screen decodes it, and records what the page hands back.
 */
public class PageHost implements EditItemListener {
    /**
     * setupActivity takes the activity through create, start and resume, so the container is
     * attached to a live window.
     */
    public final Activity activity = Robolectric.setupActivity(FragmentActivity.class);
    public final EditViewContainer container = new EditViewContainer(activity, null);
    /**
     * Null until the page calls onEditBitmapReady; after that it holds the last bitmap delivered.
     */
    public Bitmap result;
    public int cancels;

    public PageHost() {
        activity.setContentView(container);
    }

    /** A 400x300 photo file (left half red, right half blue), decoded immutable. */
    public static Bitmap photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 200, 300, paint);
        // PNG is lossless, so the red and blue halves decode to exactly Color.RED and Color.BLUE,
        // which later tests compare pixel for pixel.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public void show(EditViewItem page, Bitmap bitmap) {
        page.setListener(this);
        container.setEditViewList(Collections.singletonList(page));
        container.showEditView(page.getMenuId(), bitmap);
        // Runs the work the page posted while opening, so its views are laid out before the test
        // touches them.
        ShadowLooper.idleMainLooper();
    }

    @Override
    public void onEditMenuClick(int menuId) {
    }

    @Override
    public void onEditCancel() {
        cancels++;
    }

    @Override
    public void onEditBitmapReady(Bitmap bitmap) {
        result = bitmap;
        // Closes the page once it has delivered its bitmap.
        container.hideEditView();
    }

    @Override
    public void onItemSelected(int menuItem) {
    }

    @Override
    public void onEditReset() {
    }
}
